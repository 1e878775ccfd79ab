/*
 * Splash slot (type 1) over the network's SplashAd; the placement id is the request's AdId. The
 * splash closes through next(), called when it is dismissed and on each resume of the activity: a
 * pause (the user left through the ad) clears canJump, so the close waits for the next resume.
 */
package com.telvonix.sdk.ad;

import com.heytap.msp.mobad.api.ad.SplashAd;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;

public class OppoSplashAdImpl extends OppoAbstractAd {

    private SplashAd mSplashAd;
    private TPFSdkInfo info;
    private boolean canJump = true;

    @Override
    public void loadAd(final TPFSdkInfo info) {
        destroy();
        this.info = info;
        posId = info.getString("AdId");
        mSplashAd = new SplashAd(TPFSdk.getInstance().getContext(), posId);
        mSplashAd.setAdListener(new OppoAdListener(this, info) {
            @Override
            public void onAdClose() {
                next();
            }
        });
        mSplashAd.loadAd();
    }

    @Override
    public void showAd(TPFSdkInfo info) {
        if (mSplashAd != null) {
            mSplashAd.showAd();
        }
    }

    void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }

    /**
     * Closes a splash that is still there, unless the activity was paused since; then the close
     * waits for the next call.
     */
    void next() {
        if (mSplashAd == null) {
            return;
        }
        if (canJump) {
            onClose(info);
            destroy();
        } else {
            canJump = true;
        }
    }

    @Override
    int getAdType() {
        return 1;
    }

    @Override
    public void destroy() {
        if (mSplashAd != null) {
            mSplashAd.destroyAd();
            mSplashAd = null;
        }
    }
}
