/*
 * Creates the REST client, which sends requests through the injected HttpClient and converts
 * bodies with the two named Jackson mappers.
 */
package com.motorola.gault.inject;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.motorola.gault.ExposedObjectMapperMappingJacksonHttpMessageConverter;

import java.util.Arrays;

import org.apache.http.client.HttpClient;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.http.MediaType;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class RestTemplateProvider implements Provider<RestTemplate> {

	@Inject
	HttpClient httpClient;

	@Inject
	@Named("smileObjectMapper")
	ObjectMapper smileObjectMapper;

	@Inject
	@Named("jsonObjectMapper")
	ObjectMapper jsonObjectMapper;

	@Override
	public RestTemplate get() {
		final RestTemplate restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory(
				httpClient));
		final MappingJacksonHttpMessageConverter smileMessageConverter = new ExposedObjectMapperMappingJacksonHttpMessageConverter();
		// This converter claims only application/x-json-smile, so binary and text JSON bodies go
		// to separate converters.
		smileMessageConverter.setSupportedMediaTypes(Arrays.asList(MediaType.parseMediaType("application/x-json-smile")));
		smileMessageConverter.setObjectMapper(smileObjectMapper);
		// Indexes 0 and 1 put both converters ahead of RestTemplate's defaults, and RestTemplate
		// uses the first converter that accepts the type and media type, so Smile is tried before
		// JSON.
		restTemplate.getMessageConverters().add(0, smileMessageConverter);
		final MappingJacksonHttpMessageConverter jsonMessageConverter = new ExposedObjectMapperMappingJacksonHttpMessageConverter();
		// The JSON converter keeps its default media types.
		jsonMessageConverter.setObjectMapper(jsonObjectMapper);
		restTemplate.getMessageConverters().add(1, jsonMessageConverter);
		return restTemplate;
	}

}
