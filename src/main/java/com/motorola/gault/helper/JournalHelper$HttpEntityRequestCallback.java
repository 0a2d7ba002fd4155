package com.motorola.gault.helper;

import java.io.IOException;

import org.a.c.a.e;
import org.a.c.b.f;
import org.a.c.c;
import org.a.c.d;
import org.a.c.l;
import org.a.e.a.k;

/**
 * Extends the Accept-header callback with writing a request entity. The entity's headers are
 * copied into the request, and the body goes to the first converter that accepts its type.
 */
class JournalHelper$HttpEntityRequestCallback extends JournalHelper$AcceptHeaderRequestCallback {
	final JournalHelper helper2;
    private final c<Object> entity;


    @SuppressWarnings("rawtypes")
    public JournalHelper$HttpEntityRequestCallback(JournalHelper journalHelper, Object requestBody, Class<?> entityType) {
        super(journalHelper, entityType);
        helper2 = journalHelper;
        // A body that is already a c is used as is. Other bodies are wrapped, and null falls back
        // to c.a.
        if (requestBody instanceof c) {
            this.entity = (c<Object>) requestBody;
        } else if (requestBody != null) {
            this.entity = new c<Object>(requestBody);
        } else {
            this.entity = c.a;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void a(e outputMessage) throws IOException {
        // The Accept header is set before the entity headers and body are written.
        super.a(outputMessage);

        if (!entity.c()) {
            // No body: copy the entity headers into the request and send an
            // empty content length if none is set.
            d httpHeaders = outputMessage.b();
            d entityHeaders = entity.a();

            if (!entityHeaders.isEmpty()) {
                httpHeaders.putAll(entityHeaders);
            }

            long contentLength = httpHeaders.b();
            // -1 means no content length was set, so a request without a body declares a length of
            // 0.
            if (contentLength == -1) {
                httpHeaders.a(0);
            }
        } else {
            Object requestBody = entity.b();
            // The converter is chosen by the body's runtime class, not by entityType.
            Class<?> requestType = requestBody.getClass();
            d httpHeaders = entity.a();
            l requestContentType = httpHeaders.c();
            for (f messageConverter : helper2.restTemplate.b()) {
                if (messageConverter.b(requestType, requestContentType)) {
                    // The entity headers are copied before the converter writes the body.
                    if (!httpHeaders.isEmpty()) {
                        outputMessage.b().putAll(httpHeaders);
                    }

                    f<Object> objectMessageConverter = messageConverter;
                    objectMessageConverter.a(requestBody, requestContentType, outputMessage);
                    return;
                }
            }
            // The error names the request type, and the content type when one was given.
            String message = "Could not write request: no suitable HttpMessageConverter found for request type [" +
                    requestType.getName() + "]";
            if (requestContentType != null) {
                message += " and content type [" + requestContentType + "]";
            }
            throw new k(message);
        }

    }
}
