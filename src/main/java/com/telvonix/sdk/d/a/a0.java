/*
 * A response of the packed HTTP client: k() is the status code, n() the status message, and it
 * closes.
 */
package com.telvonix.sdk.d.a;

import java.io.Closeable;

import okhttp3.Response;

public final class a0 implements Closeable {

    private final Response response;

    a0(Response response) {
        this.response = response;
    }

    public int k() {
        return response.code();
    }

    public String n() {
        return response.message();
    }

    @Override
    public void close() {
        response.close();
    }
}
