/*
 * Stand-in for the ad network's interstitial listener.
 */
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener extends IBaseAdListener {
    void onAdFailed(String message);
}
