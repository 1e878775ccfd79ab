/*
 * Stand-in for the ad network's native ad. A load answers with one valid ad built from the
 * placement id, or fails for an empty placement id.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.Collections;
import java.util.List;

public class NativeAd {

    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * In this stub the answer arrives before loadAd returns and is built locally, whereas the ad
     * network's NativeAd requests its ads from its ad service.
     */
    public void loadAd() {
        if (posId == null || posId.isEmpty()) {
            listener.onAdFailed(new NativeAdError(-1, "empty posId"));
            return;
        }
        INativeAdData data = new INativeAdData() {
            public boolean isAdValid() { return true; }
            public String getClickBnText() { return "Open"; }
            public String getTitle() { return "Ad " + posId; }
            public String getDesc() { return "Native ad " + posId; }
            public List<INativeAdFile> getImgFiles() { return Collections.emptyList(); }
            public List<INativeAdFile> getIconFiles() { return Collections.emptyList(); }
            public INativeAdFile getLogoFile() { return null; }
            public void onAdShow(View view) { }
            public void onAdClick(View view) { }
        };
        listener.onAdSuccess(Collections.singletonList(data));
    }

    public void destroyAd() {
    }
}
