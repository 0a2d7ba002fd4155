package com.motorola.gault.helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.a.c.a.e;
import org.a.c.b.f;
import org.a.c.l;
import org.a.e.a.g;

/**
 * Sends the media types of every converter that accepts entityType.
 */
class JournalHelper$AcceptHeaderRequestCallback implements g {
	final JournalHelper helper;
	JournalHelper$AcceptHeaderRequestCallback(JournalHelper journalHelper, Class<?> entityType)
    {
        super();
        helper = journalHelper;
        this.entityType = entityType;
    }
	private final Class<?> entityType;

    @Override
    @SuppressWarnings("unchecked")
    public void a(e outputMessage) throws IOException {
        // With no entity type, or when no converter matches, the header is not written.
        if (entityType != null) {
            List<l> allSupportedMediaTypes = new ArrayList<l>();
            for (f messageConverter : helper.restTemplate.b()) {
                if (messageConverter.a(entityType, (l) null)) {
                    for (l supportedMediaType : (List<l>) messageConverter.b()) {
                        if (supportedMediaType.e() != null) {
                            supportedMediaType = new l(
                                    supportedMediaType.a(), supportedMediaType.c());
                        }
                        allSupportedMediaTypes.add(supportedMediaType);
                    }
                }
            }
            // The collected list is passed to l.a before it is written into the request headers.
            if (!allSupportedMediaTypes.isEmpty()) {
                l.a(allSupportedMediaTypes);
                outputMessage.b().a(allSupportedMediaTypes);
            }
        }
    }
}
