/*
 * Keeps its own reference to the ObjectMapper passed to setObjectMapper while still handing it to
 * the Spring converter, so callers can read it back through getObjectMapper.
 */
package com.motorola.gault;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.codehaus.jackson.map.ObjectMapper;

public class ExposedObjectMapperMappingJacksonHttpMessageConverter extends MappingJacksonHttpMessageConverter {

    private ObjectMapper objectMapper;

    @Override
    public final void setObjectMapper(final ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
        super.setObjectMapper(objectMapper);
    }

    public final ObjectMapper getObjectMapper() {
        return objectMapper;
    }
}
