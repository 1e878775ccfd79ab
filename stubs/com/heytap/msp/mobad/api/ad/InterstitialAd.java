/*
 * Stand-in for the ad network's interstitial ad.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd extends BaseAd<IInterstitialAdListener> {

    public InterstitialAd(Context context, String posId) {
        super(posId);
    }
}
