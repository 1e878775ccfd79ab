/*
 * Interstitial slot (type 3) that wraps the network's InterstitialAd for one placement id. The ad
 * object and its listener are created on a load and reused until a close, a failure or destroy
 * releases them. Each listener event calls the matching base hook. showAd does nothing while no
 * network ad is held.
 */
package com.telvonix.sdk.ad;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;

public class OppoInterstitialAdImpl extends OppoAbstractAd {

    private InterstitialAd mInterstitialAd;

    OppoInterstitialAdImpl(String posId) {
        this.posId = posId;
    }

    @Override
    public void loadAd(final TPFSdkInfo info) {
        // The listener captures the info from the load that created it, so reloads before it is
        // released report that request's CpExtra.
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(TPFSdk.getInstance().getContext(), posId);
            mInterstitialAd.setAdListener(new IInterstitialAdListener() {
                @Override
                public void onAdReady() {
                    OppoInterstitialAdImpl.super.onReady(info);
                }

                @Override
                public void onAdClose() {
                    OppoInterstitialAdImpl.super.onClose(info);
                    // The network ad is released after each close.
                    destroy();
                }

                @Override
                public void onAdShow() {
                    OppoInterstitialAdImpl.super.onShow(info);
                }

                @Override
                public void onAdFailed(String message) {
                }

                @Override
                public void onAdFailed(int code, String message) {
                    // A failure reports the network's code and message through the load-failure
                    // hook, then releases the ad.
                    OppoInterstitialAdImpl.super.onFail(message, code, info);
                    destroy();
                }

                @Override
                public void onAdClick() {
                    OppoInterstitialAdImpl.super.onClick(info);

                }
            });
        }
        // Every call requests a new ad, whether or not the object was just created.
        mInterstitialAd.loadAd();
    }

    @Override
    public void showAd(TPFSdkInfo info) {
        // mInterstitialAd is created by loadAd and cleared by destroy.
        if (mInterstitialAd != null) {
            mInterstitialAd.showAd();
        }
    }

    @Override
    int getAdType() {
        // Type 3 matches the interstitial case in OppoAdSDK.loadAd and is reported as AdType.
        return 3;
    }

    @Override
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
            mInterstitialAd = null;
        }
    }

}
