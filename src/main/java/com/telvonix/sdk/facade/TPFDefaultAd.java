/*
 * Base of the ad facades that FacadeRegistry builds: every call answers false until a facade
 * overrides it.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;

public class TPFDefaultAd {

    /**
     * FacadeRegistry builds each facade with the current Activity.
     */
    public TPFDefaultAd(Activity activity) {
    }

    public boolean loadAd(int type, TPFSdkInfo info) {
        return false;
    }

    public boolean showAd(int type, TPFSdkInfo info) {
        return false;
    }

    public boolean clickAd(TPFSdkInfo info) {
        return false;
    }

    public boolean closeAd(int type, TPFSdkInfo info) {
        return false;
    }

    public boolean destroyAd(int type, TPFSdkInfo info) {
        return false;
    }

    public boolean isSupportMethod(String method) {
        return false;
    }
}
