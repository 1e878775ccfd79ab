/*
 * Base class for one ad slot, identified by posId, that turns each lifecycle event into a result
 * reported to the SDK through onAdResult. Subclasses supply the ad type number plus load, show and
 * destroy logic, and call the onReady, onShow, onClick and other hooks from their network
 * listeners. Each hook pairs a fixed result code with a message and goes through sendCallback,
 * which builds the info object and the JSON payload. click, close and setAdContainer do nothing
 * unless a subclass overrides them.
 */
package com.telvonix.sdk.ad;

import android.view.ViewGroup;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OppoAbstractAd {

    private static final String TAG = "TPF.OPPO_AD";
    /**
     * Placement id set by subclasses. It is reported as AdId in every callback and stays null
     * until set.
     */
    String posId;

    abstract int getAdType();

    /**
     * 广告准备好
     */
    void onReady(TPFSdkInfo info) {
        TPFLog.d(TAG, getAdType() + "ad ready");
        // Success events always pass error code 0; only onFail and onError forward the caller's
        // code.
        sendCallback(10030, "ad ready", 0, info);
    }

    void onReady(TPFSdkInfo info, JSONObject object) {
        TPFLog.d(TAG, getAdType() + "ad ready");
        sendCallback(10030, "ad ready", 0, info, object);
    }

    /**
     * 广告显示时调用
     */
    void onShow(TPFSdkInfo info) {
        TPFLog.d(TAG, getAdType() + "ad show");
        sendCallback(10031, "ad show", 0, info);
    }

    /**
     * 广告被点击时调用
     */
    void onClick(TPFSdkInfo info) {
        TPFLog.d(TAG, getAdType() + "ad click");
        sendCallback(10032, "ad click", 0, info);
    }

    /**
     * 广告播放完成时调用
     */
    void onComplete(TPFSdkInfo info) {
        TPFLog.d(TAG, getAdType() + "ad complete");
        sendCallback(10033, "ad complete", 0, info);
    }

    /**
     * 广告被关闭时调用
     */
    void onClose(TPFSdkInfo info) {
        TPFLog.d(TAG, getAdType() + "ad close");
        sendCallback(10035, "ad close", 0, info);
    }

    /**
     * 广告加载失败时调用
     */
    void onFail(String data, int errCode, TPFSdkInfo info) {
        // Load failure and general error use different result codes, 10037 and 10036, so receivers
        // can tell them apart. The data text is both logged and sent as the message.
        TPFLog.e(TAG, getAdType() + "ad load fail:" + data);
        sendCallback(10037, data, errCode, info);
    }

    /**
     * 广告出错时调用
     */
    void onError(String data, int errCode, TPFSdkInfo info) {
        TPFLog.e(TAG, getAdType() + "ad ad error:" + data);
        sendCallback(10036, data, errCode, info);
    }

    /**
     * 广告播放奖励时调用
     */
    void onReward(TPFSdkInfo info) {
        TPFLog.d(TAG, posId + " onReward");
        sendCallback(10034, "ad reward", 0, info);
    }

    private void sendCallback(int code, String message, int errcode, TPFSdkInfo info) {
        sendCallback(code, message, errcode, info, null);
    }

    /**
     * Builds two payloads. The first is a TPFSdkInfo holding the error code as a string and the
     * message. The second is a JSON object with AdId, AdType, AdResult, a numeric SdkErrCode,
     * optional AdContent and the caller's CpExtra. info must not be null because CpExtra is read
     * from it. For onClick this sends code 10032, message "ad click" and SdkErrCode 0.
     */
    private void sendCallback(int code, String message, int errcode, TPFSdkInfo info, JSONObject object) {
        TPFSdkInfo tpfInfo = new TPFSdkInfo();
        tpfInfo.put("SdkErrCode", Integer.toString(errcode));
        tpfInfo.put("SdkErrMsg", message);

        JSONObject adObject = new JSONObject();
        try {
            adObject.put("AdId", posId);
            adObject.put("AdType", getAdType());
            adObject.put("AdResult", message);
            adObject.put("SdkErrCode", errcode);

            if (object != null) {
                // Extra content is stored as its JSON text, not as a nested object.
                adObject.put("AdContent", object.toString());
            }
            adObject.put("CpExtra", info.getString("CpExtra"));
        } catch (JSONException e) {
            // If building the JSON fails, the callback is still sent with whatever fields were
            // already added.
            e.printStackTrace();
        }
        TPFSdk.getInstance().onAdResult(code, message, tpfInfo, adObject);
    }

    public abstract void loadAd(TPFSdkInfo info);

    /**
     * Ignored by default; a subclass that renders into a supplied view overrides it.
     */
    public void setAdContainer(ViewGroup container) {
    }

    public abstract void showAd(TPFSdkInfo info);

    public void click(TPFSdkInfo info) {
    }

    public void close(TPFSdkInfo info) {
    }

    public abstract void destroy();

}
