/*
 * Builds the shared HTTP client in layers: a DefaultHttpClient with custom connection setup,
 * wrapped by AuthentingHttpClientWrapper, wrapped in turn by an Apache response cache that stores
 * bodies as files in the app's cache directory.
 */
package com.motorola.gault.inject;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.motorola.gault.AuthentingHttpClientWrapper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.cache.BasicHttpCacheStorage;
import org.apache.http.impl.client.cache.CacheConfig;
import org.apache.http.impl.client.cache.CachingHttpClient;
import org.apache.http.impl.client.cache.FileResourceFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientProvider implements Provider<HttpClient> {

	@Inject
	Application application;

	@Inject
	Injector membersInjector;

	/**
	 * For version 1.2, Android 4.0.4, locale en_US and product foo, the part in parentheses reads
	 * (Linux; U; Android 4.0.4; en_US; foo); the client's default agent follows after a space only
	 * when it is non-null.
	 */
	final String buildUserAgent(final String defaultUserAgent) {
		String versionName;
		try {
			versionName = application.getPackageManager().getPackageInfo(
					application.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		final StringBuilder sb = new StringBuilder();
		sb.append("Gault/");
		sb.append(versionName);
		sb.append(" (");
		sb.append("Linux; U; Android ");
		sb.append(Build.VERSION.RELEASE);
		sb.append("; ");
		sb.append(Locale.getDefault());
		sb.append("; ");
		sb.append(Build.PRODUCT);
		sb.append(")");
		if (defaultUserAgent != null) {
			sb.append(" ");
			sb.append(defaultUserAgent);
		}
		return sb.toString();
	}

	@Override
	public HttpClient get() {
		final AuthentingHttpClientWrapper wrapper = new AuthentingHttpClientWrapper(
				new DefaultHttpClient() {

					// DefaultHttpClient calls this when it first needs a connection manager, so
					// getParams returns the client's own parameters.
					@Override
					protected ClientConnectionManager createClientConnectionManager() {
						final SchemeRegistry schemeRegistry = new SchemeRegistry();
						schemeRegistry.register(new Scheme("http",
								PlainSocketFactory.getSocketFactory(), 80));
						schemeRegistry.register(new Scheme("https",
								createSocketFactory(), 443));
						final HttpParams params = getParams();
						// Connect timeout is 60 000 ms (one minute) and read timeout is 600 000 ms
						// (ten minutes).
						HttpConnectionParams.setConnectionTimeout(params, 60000);
						HttpConnectionParams.setSoTimeout(params, 600000);
						HttpProtocolParams.setUserAgent(params,
								buildUserAgent(HttpProtocolParams
										.getUserAgent(params)));
						// The thread-safe manager lets the single singleton client serve
						// concurrent requests.
						return new ThreadSafeClientConnManager(params,
								schemeRegistry);
					}

					// Calls SSLCertificateSocketFactory.getHttpSocketFactory through reflection
					// with a 60 000 ms handshake timeout and an SSL session cache tied to the
					// application; any exception falls back to the standard factory.
					private SocketFactory createSocketFactory() {
						SocketFactory socketFactory;
						try {
							final Class<?> sslSessionCacheClass = Class
									.forName("android.net.SSLSessionCache");
							final Object sslSessionCache = sslSessionCacheClass
									.getConstructor(Context.class)
									.newInstance(application);
							final Class<?> sslCertificateSocketFactoryClass = Class
									.forName("android.net.SSLCertificateSocketFactory");
							final Method getHttpSocketFactoryMethod = sslCertificateSocketFactoryClass
									.getMethod("getHttpSocketFactory",
											int.class, sslSessionCacheClass);
							socketFactory = (SocketFactory) getHttpSocketFactoryMethod
									.invoke(null, 60000, sslSessionCache);
						} catch (final Exception e) {
							socketFactory = SSLSocketFactory
									.getSocketFactory();
						}
						return socketFactory;
					}

				});
		// The wrapper is built with new, so its injected fields have to be filled here by hand.
		membersInjector.injectMembers(wrapper);
		final CacheConfig params = new CacheConfig();
		params.setSharedCache(false);
		// Responses larger than 256 KiB (262 144 bytes) are not cached.
		params.setMaxObjectSizeBytes(256 * 1024);
		// The body store needs an existing directory; mkdir creates only the last level, and a
		// failure stops client creation.
		if (!new File(application.getCacheDir(), "httpclient-cache").exists()) {
			if (!new File(application.getCacheDir(), "httpclient-cache").mkdir()) {
				throw new RuntimeException(
						"failed to create httpclient cache directory: "
								+ new File(application.getCacheDir(),
										"httpclient-cache").getAbsolutePath());
			}
		}
		final FileResourceFactory storage = new FileResourceFactory(new File(application
				.getCacheDir(), "httpclient-cache"));
		final BasicHttpCacheStorage responseCache = new BasicHttpCacheStorage(params);
		// Requests that the cache cannot answer go on to the authenticating wrapper.
		return new CachingHttpClient(wrapper, storage, responseCache, params);
	}

}
