/*
 * Stand-in for the ad network's SDK entry point (the ad service is not to be had). Init succeeds
 * for a non-empty app id and fails otherwise; the answer comes at once through the listener.
 */
package com.heytap.msp.mobad.api;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {

    private static final MobAdManager instance = new MobAdManager();
    private InitParams initParams;

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        initParams = params;
        if (appId == null || appId.isEmpty()) {
            listener.onFailed("empty app id");
        } else {
            listener.onSuccess();
        }
    }

    public void exit(Context context) {
        initParams = null;
    }
}
