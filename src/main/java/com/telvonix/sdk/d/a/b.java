/*
 * The packed HTTP client: a thin layer over OkHttp, under the one-letter names the SDK calls.
 * a(request) gives a call for the request.
 */
package com.telvonix.sdk.d.a;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class b {

    private final OkHttpClient client = new OkHttpClient();

    public c a(Request request) {
        return new c(client.newCall(request));
    }
}
