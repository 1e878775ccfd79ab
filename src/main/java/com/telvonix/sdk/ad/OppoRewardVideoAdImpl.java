/*
 * Reward video slot (type 5) over the network's RewardVideoAd for one placement id. Each load
 * builds a new network ad; a close or a failure releases it.
 */
package com.telvonix.sdk.ad;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;

public class OppoRewardVideoAdImpl extends OppoAbstractAd {

    private RewardVideoAd mRewardVideoAd;

    OppoRewardVideoAdImpl(String posId) {
        this.posId = posId;
    }

    @Override
    public void loadAd(final TPFSdkInfo info) {
        destroy();
        mRewardVideoAd = new RewardVideoAd(TPFSdk.getInstance().getContext(), posId);
        mRewardVideoAd.setAdListener(new IRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                onReady(info);
            }

            @Override
            public void onAdShow() {
                onShow(info);
            }

            @Override
            public void onAdClick() {
                onClick(info);
            }

            @Override
            public void onReward() {
                OppoRewardVideoAdImpl.super.onReward(info);
            }

            @Override
            public void onVideoComplete() {
                onComplete(info);
            }

            @Override
            public void onAdClose() {
                onClose(info);
                destroy();
            }

            @Override
            public void onAdFailed(int code, String message) {
                onFail(message, code, info);
                destroy();
            }
        });
        mRewardVideoAd.loadAd();
    }

    @Override
    public void showAd(TPFSdkInfo info) {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.showAd();
        }
    }

    @Override
    int getAdType() {
        return 5;
    }

    @Override
    public void destroy() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
            mRewardVideoAd = null;
        }
    }
}
