package com.motorola.gault;

import org.a.c.b.b.b;
import org.codehaus.jackson.c.M;

public class ExposedObjectMapperMappingJacksonHttpMessageConverter extends b {

    private M objectMapper;

    /**
     * Stores the mapper before passing it on, so getObjectMapper returns what was set.
     */
    @Override
    public final void a(final M objectMapper) {
        this.objectMapper = objectMapper;
        super.a(objectMapper);
    }

    public final M getObjectMapper() {
        return objectMapper;
    }
}
