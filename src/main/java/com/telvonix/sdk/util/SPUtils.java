/*
 * Reads the SDK's stored preferences from the application's SharedPreferences.
 */
package com.telvonix.sdk.util;

import android.content.Context;

import com.telvonix.sdk.TPFSdk;

public class SPUtils {

    public static final String NAME = "tpf_sdk";
    private static final SPUtils instance = new SPUtils();

    public static SPUtils getInstance() {
        return instance;
    }

    /**
     * The application comes from the Activity given to TPFSdk.init, so this only works after init.
     * An absent key gives defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        return TPFSdk.getInstance().getApplication()
                .getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
