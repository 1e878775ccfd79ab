/*
 * The SDK's start. The host Activity calls init with its config and its listener, forwards its
 * lifecycle and permission results, and tells the SDK when the user agrees to the protocol. The
 * modules reach the activity, the application and the config from here, set their activity and
 * protocol listeners here, and hand their ad results to the host through onAdResult.
 */
package com.telvonix.sdk;

import android.app.Activity;
import android.app.Application;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.ITPFAgreeProtocolListener;
import com.telvonix.sdk.listen.ITPFSdkListener;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class TPFSdk {

    private static TPFSdk instance;

    private Activity activity;
    private TPFSdkInfo tpfConfig;
    private ITPFSdkListener sdkListener;
    /**
     * Every listener set is kept, since the ad module and the report module each set one.
     */
    private final List<TPFDefaultActivityListener> activityListeners = new CopyOnWriteArrayList<>();
    private ITPFAgreeProtocolListener agreeProtocolListener;
    private boolean agreed;

    private TPFSdk() {
    }

    public static TPFSdk getInstance() {
        if (instance == null) {
            synchronized (TPFSdk.class) {
                if (instance == null) {
                    instance = new TPFSdk();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, TPFSdkInfo config, ITPFSdkListener listener) {
        this.activity = activity;
        this.tpfConfig = config;
        this.sdkListener = listener;
        FacadeRegistry.getInstance().loadConfig(activity);
    }

    public Activity getContext() {
        return activity;
    }

    public Application getApplication() {
        return activity.getApplication();
    }

    public TPFSdkInfo getTpfConfig() {
        return tpfConfig;
    }

    public void onAdResult(int code, String msg, TPFSdkInfo info, JSONObject adInfo) {
        if (sdkListener != null) {
            sdkListener.onAdResult(code, msg, info, adInfo);
        }
    }

    public void setActivityListener(TPFDefaultActivityListener listener) {
        activityListeners.add(listener);
    }

    /**
     * A listener set after the user has agreed is called at once.
     */
    public void setAgreeProtocolListener(ITPFAgreeProtocolListener listener) {
        agreeProtocolListener = listener;
        if (agreed) {
            listener.onAgree();
        }
    }

    /**
     * Called by the host when the user agrees to the protocol.
     */
    public void onAgreeProtocol() {
        agreed = true;
        if (agreeProtocolListener != null) {
            agreeProtocolListener.onAgree();
        }
    }

    public void onPause() {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onPause();
        }
    }

    public void onResume() {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onResume();
        }
    }

    public void onDestroy() {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onDestroy();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
