/*
 * The README's example: a host game's Activity, doing the game's part and no more. It starts the
 * SDK, forwards its lifecycle and permission results, agrees to the protocol, loads and shows an
 * interstitial ad and a native ad in a view of its own, tracks one event and prints every ad result.
 */
package com.telvonix.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.telvonix.sdk.FacadeRegistry;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.ad.OppoAd;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.ITPFSdkListener;
import com.telvonix.sdk.report.EventTracker;

import org.json.JSONObject;

public class ExampleActivity extends Activity implements ITPFSdkListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout nativeAdView = new FrameLayout(this);
        setContentView(nativeAdView);

        TPFSdkInfo config = new TPFSdkInfo();
        config.put("Oppo_Ad_AppID", "example-app");
        config.put("Report_Url", "http://127.0.0.1:8765/report");
        TPFSdk.getInstance().init(this, config, this);
        OppoAd ad = (OppoAd) FacadeRegistry.getInstance().createFacade(1);
        TPFSdk.getInstance().onAgreeProtocol();

        ad.loadAd(3, request("interstitial-1"));
        ad.showAd(3, request("interstitial-1"));
        ad.loadAd(4, nativeAdView, request("native-1"));
        ad.showAd(4, request("native-1"));
        EventTracker.trackEvent("level_up", "2");
    }

    private static TPFSdkInfo request(String adId) {
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("AdId", adId);
        return info;
    }

    @Override
    public void onAdResult(int code, String msg, TPFSdkInfo info, JSONObject adInfo) {
        System.out.println("ad result " + code + " " + msg + " " + adInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TPFSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TPFSdk.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TPFSdk.getInstance().onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TPFSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
