/*
 * Stand-in for the ad network's banner ad: its view is a plain placeholder.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IBaseAdListener;

public class BannerAd extends BaseAd<IBaseAdListener> {

    private final View adView;

    public BannerAd(Context context, String posId) {
        super(posId);
        adView = new View(context);
        adView.setBackgroundColor(Color.DKGRAY);
    }

    public View getAdView() {
        return adView;
    }
}
