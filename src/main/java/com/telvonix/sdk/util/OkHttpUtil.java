/*
 * Holds the one HTTP client that the report module shares.
 */
package com.telvonix.sdk.util;

import com.telvonix.sdk.d.a.b;

public class OkHttpUtil {

    private static final b client = new b();

    public static b getOkHttpClient() {
        return client;
    }
}
