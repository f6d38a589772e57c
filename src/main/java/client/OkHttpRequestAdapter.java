/*
 * Adapts an immutable okhttp3 Request to signpost's mutable HttpRequest. The signer reads the
 * method, URL, headers and body through it. Each URL or header change swaps in a rebuilt request,
 * so callers must take the signed request from unwrap() after signing.
 */
package client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.http.HttpRequest;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Lets oauth-signpost read and sign an okhttp3.Request. The request is immutable, so every change
 * builds a new one; {@link #unwrap()} returns the latest.
 */
public class OkHttpRequestAdapter implements HttpRequest {

    private Request request;

    public OkHttpRequestAdapter(Request request) {
        this.request = request;
    }

    @Override
    public String getMethod() {
        return request.method();
    }

    @Override
    public String getRequestUrl() {
        return request.url().toString();
    }

    @Override
    public void setRequestUrl(String url) {
        request = request.newBuilder().url(url).build();
    }

    @Override
    public void setHeader(String name, String value) {
        // header() replaces any earlier value of the same name, so signing again overwrites the
        // Authorization header rather than adding a second one.
        request = request.newBuilder().header(name, value).build();
    }

    @Override
    public String getHeader(String name) {
        return request.header(name);
    }

    @Override
    public Map<String, String> getAllHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // A repeated header keeps only the one value that request.header returns for its name.
        for (String name : request.headers().names()) {
            headers.put(name, request.header(name));
        }
        return headers;
    }

    @Override
    public InputStream getMessagePayload() throws IOException {
        RequestBody body = request.body();
        if (body == null) {
            return null;
        }
        // The body is copied into a buffer so signpost can read form parameters without consuming
        // the RequestBody; a large body is held fully in memory.
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return new ByteArrayInputStream(buffer.readByteArray());
    }

    @Override
    public String getContentType() {
        RequestBody body = request.body();
        MediaType type = body == null ? null : body.contentType();
        return type == null ? request.header("Content-Type") : type.toString();
    }

    @Override
    public Object unwrap() {
        return request;
    }
}
