/*
 * Banner slot (type 2) over the network's BannerAd; the placement id is the request's AdId. The
 * banner is drawn into the container OppoAdSDK added hidden: show makes the container visible,
 * close hides it again and destroy takes the banner out of it.
 */
package com.telvonix.sdk.ad;

import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;

public class OppoBannerAdImpl extends OppoAbstractAd {

    private final ViewGroup mBannerContainer;
    private BannerAd mBannerAd;

    OppoBannerAdImpl(ViewGroup bannerContainer) {
        this.mBannerContainer = bannerContainer;
    }

    @Override
    public void loadAd(final TPFSdkInfo info) {
        destroy();
        posId = info.getString("AdId");
        mBannerAd = new BannerAd(TPFSdk.getInstance().getContext(), posId);
        mBannerAd.setAdListener(new OppoAdListener(this, info) {
            @Override
            public void onAdClose() {
                close(info);
            }
        });
        mBannerContainer.addView(mBannerAd.getAdView());
        mBannerAd.loadAd();
    }

    @Override
    public void showAd(TPFSdkInfo info) {
        if (mBannerAd != null) {
            mBannerContainer.setVisibility(View.VISIBLE);
            mBannerAd.showAd();
        }
    }

    @Override
    public void close(TPFSdkInfo info) {
        mBannerContainer.setVisibility(View.GONE);
        onClose(info);
    }

    @Override
    int getAdType() {
        return 2;
    }

    @Override
    public void destroy() {
        if (mBannerAd != null) {
            mBannerContainer.removeView(mBannerAd.getAdView());
            mBannerAd.destroyAd();
            mBannerAd = null;
        }
    }
}
