/*
 * Stand-in for the ad network's splash ad.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IBaseAdListener;

public class SplashAd extends BaseAd<IBaseAdListener> {

    public SplashAd(Context context, String posId) {
        super(posId);
    }
}
