/*
 * A call of the packed HTTP client: i() executes it and gives the response.
 */
package com.telvonix.sdk.d.a;

import java.io.IOException;

import okhttp3.Call;

public final class c {

    private final Call call;

    c(Call call) {
        this.call = call;
    }

    public a0 i() throws IOException {
        return new a0(call.execute());
    }
}
