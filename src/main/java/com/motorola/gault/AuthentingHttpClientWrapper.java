package com.motorola.gault;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.motorola.gault.helper.UserHelper;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Hands every request to the wrapped client, signed in (HTTP Basic) with the email and password
 * that {@link UserHelper} holds. While nobody is signed in a request goes out without credentials,
 * and if the server asks for them it fails with {@link NotLoggedInException}. A signed-in request
 * that the server refuses returns its 401 response to the caller.
 */
public class AuthentingHttpClientWrapper implements HttpClient {

    private final HttpClient wrapped;

    /**
     * A provider, because UserHelper needs JournalHelper, which needs the REST template built on
     * this client.
     */
    @Inject
    Provider<UserHelper> userHelperProvider;

    public AuthentingHttpClientWrapper(final HttpClient wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final HttpParams getParams() {
        return wrapped.getParams();
    }

    @Override
    public final ClientConnectionManager getConnectionManager() {
        return wrapped.getConnectionManager();
    }

    @Override
    public final HttpResponse execute(final HttpHost target, final HttpRequest request, final HttpContext context)
            throws IOException {
        final UserHelper userHelper = userHelperProvider.get();
        final boolean signedIn = userHelper.isLoggedIn();
        if (signedIn) {
            request.setHeader(BasicScheme.authenticate(
                    new UsernamePasswordCredentials(userHelper.getEmail(), userHelper.getPassword()), "UTF-8", false));
        }
        final HttpResponse response = wrapped.execute(target, request, context);
        if (!signedIn && response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
            EntityUtils.consume(response.getEntity());
            throw new NotLoggedInException();
        }
        return response;
    }

    @Override
    public final HttpResponse execute(final HttpHost target, final HttpRequest request) throws IOException {
        return execute(target, request, (HttpContext) null);
    }

    @Override
    public final HttpResponse execute(final HttpUriRequest request, final HttpContext context) throws IOException {
        final URI uri = request.getURI();
        return execute(new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme()), request, context);
    }

    @Override
    public final HttpResponse execute(final HttpUriRequest request) throws IOException {
        return execute(request, (HttpContext) null);
    }

    @Override
    public final <T> T execute(final HttpHost target, final HttpRequest request,
            final ResponseHandler<? extends T> responseHandler, final HttpContext context) throws IOException {
        final HttpResponse response = execute(target, request, context);
        try {
            return responseHandler.handleResponse(response);
        } finally {
            EntityUtils.consume(response.getEntity());
        }
    }

    @Override
    public final <T> T execute(final HttpHost target, final HttpRequest request,
            final ResponseHandler<? extends T> responseHandler) throws IOException {
        return execute(target, request, responseHandler, null);
    }

    @Override
    public final <T> T execute(final HttpUriRequest request, final ResponseHandler<? extends T> responseHandler,
            final HttpContext context) throws IOException {
        final HttpResponse response = execute(request, context);
        try {
            return responseHandler.handleResponse(response);
        } finally {
            EntityUtils.consume(response.getEntity());
        }
    }

    @Override
    public final <T> T execute(final HttpUriRequest request, final ResponseHandler<? extends T> responseHandler)
            throws IOException {
        return execute(request, responseHandler, null);
    }
}
