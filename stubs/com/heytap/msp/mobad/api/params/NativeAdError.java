/*
 * Stand-in for the ad network's native ad error.
 */
package com.heytap.msp.mobad.api.params;

public class NativeAdError {

    public final int code;
    private final String msg;

    public NativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
