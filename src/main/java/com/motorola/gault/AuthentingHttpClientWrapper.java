package com.motorola.gault;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.motorola.gault.helper.UserHelper;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Hands every request to the wrapped client, signed in with the email and password the user
 * logged in with (HTTP basic authentication). Without a signed-in user no request is sent.
 */
public class AuthentingHttpClientWrapper implements HttpClient {

    /**
     * A provider, because the helpers behind UserHelper need the REST template that needs this client.
     */
    @Inject
    Provider<UserHelper> userHelperProvider;

    private final HttpClient wrapped;

    public AuthentingHttpClientWrapper(HttpClient wrapped) {
        this.wrapped = wrapped;
    }

    private <R extends HttpRequest> R signIn(R request) {
        UserHelper userHelper = userHelperProvider.get();
        String email = userHelper.getEmail();
        String password = userHelper.getPassword();
        if (email == null || password == null) {
            throw new NotLoggedInException();
        }
        request.setHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(email, password), "UTF-8", false));
        return request;
    }

    @Override
    public HttpParams getParams() {
        return wrapped.getParams();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return wrapped.getConnectionManager();
    }

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return wrapped.execute(signIn(request));
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
        return wrapped.execute(signIn(request), context);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
        return wrapped.execute(target, signIn(request));
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        return wrapped.execute(target, signIn(request), context);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException {
        return wrapped.execute(signIn(request), handler);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context)
            throws IOException {
        return wrapped.execute(signIn(request), handler, context);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler) throws IOException {
        return wrapped.execute(target, signIn(request), handler);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler,
            HttpContext context) throws IOException {
        return wrapped.execute(target, signIn(request), handler, context);
    }
}
