/*
 * Ad facade that forwards each public ad call to the shared OppoAdSDK singleton and returns true
 * at once. A true result only means the request was passed on; the outcome arrives later through
 * the SDK's ad callbacks. Creating it with an Activity also sets up the ad SDK for that activity.
 */
package com.telvonix.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultAd;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.util.TPFUtil;

/**
 * 接入oppo广告
 */
public class OppoAd extends TPFDefaultAd {
    private static final String TAG = "TPF.OPPO_AD";

    /**
     * Method names this facade reports as supported through isSupportMethod; any other name gives
     * false.
     */
    private static final String[] SUPPORT_METHODS = {
            "initAd",
            "loadAd",
            "showAd",
            "clickAd",
            "closeAd",
            "destroyAd"
    };

    public OppoAd(Activity activity) {
        super(activity);
        // Registers the protocol and activity listeners and adds hidden containers to the
        // activity's content view, so it must run before any load.
        OppoAdSDK.getInstance().initActivity(activity);
    }

    @Override
    public boolean loadAd(int type, TPFSdkInfo info) {
        TPFLog.d(TAG, "loadAd type=" + type + ",info:" + info.toJson());
        // Loading goes through the permission check first. A null view selects the load path for
        // ad types that need no container.
        OppoAdSDK.getInstance().checkPermission(type, null, info);
        return true;
    }

    /**
     * Overload for ads drawn into a caller-supplied view, which OppoAdSDK accepts only for type 4.
     */
    public boolean loadAd(int type, ViewGroup view, TPFSdkInfo info) {
        TPFLog.d(TAG, "loadAd type=" + type + ",view:" + view + ",info:" + info.toJson());
        OppoAdSDK.getInstance().checkPermission(type, view, info);
        return true;
    }

    @Override
    public boolean showAd(int type, TPFSdkInfo info) {
        TPFLog.d(TAG, "showAd type=" + type + ",info=" + info.toJson());
        OppoAdSDK.getInstance().showAd(type, info);
        return true;
    }

    @Override
    public boolean clickAd(TPFSdkInfo info) {
        OppoAdSDK.getInstance().clickAd(info);
        return true;
    }

    @Override
    public boolean closeAd(int type, TPFSdkInfo info) {
        TPFLog.d(TAG, "closeAd type=" + type + ",info=" + info.toJson());
        OppoAdSDK.getInstance().closeAd(type, info);
        return true;
    }

    @Override
    public boolean destroyAd(int type, TPFSdkInfo info) {
        TPFLog.d(TAG, "destroyAd type=" + type + ",info=" + info.toJson());
        // Only the cached ad for the info's AdId is destroyed; the type is used just for logging.
        OppoAdSDK.getInstance().destroyAd(info);
        return true;
    }

    @Override
    public boolean isSupportMethod(String method) {
        return TPFUtil.contain(SUPPORT_METHODS, method);
    }
}
