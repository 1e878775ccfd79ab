/*
 * Reward video slot (type 5) over the network's RewardVideoAd for one placement id. Each load
 * builds a new network ad; a close or a failure releases it.
 */
package com.telvonix.sdk.ad;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * Reward video slot of type 5. Unlike the banner and splash slots, it does not read the placement
 * id from each request's AdId: the constructor fixes it in the inherited posId, and every load
 * uses that id.
 */
public class OppoRewardVideoAdImpl extends OppoAbstractAd {

    private RewardVideoAd mRewardVideoAd;

    OppoRewardVideoAdImpl(String posId) {
        this.posId = posId;
    }

    @Override
    public void loadAd(final TPFSdkInfo info) {
        // Releasing the previous network ad first means a reload never leaves an earlier
        // RewardVideoAd without destroyAd once the reference is replaced.
        destroy();
        mRewardVideoAd = new RewardVideoAd(TPFSdk.getInstance().getContext(), posId);
        mRewardVideoAd.setAdListener(new RewardListener(info));
        mRewardVideoAd.loadAd();
    }

    @Override
    public void showAd(TPFSdkInfo info) {
        // Before a load, and after a close or a failure (both of which call destroy), the field is
        // null, so a show does nothing.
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

    /**
     * Keeps the common event hooks of OppoAdListener and adds the reward and video-complete hooks,
     * each reported with this load's request info.
     */
    private class RewardListener extends OppoAdListener implements IRewardVideoAdListener {

        RewardListener(TPFSdkInfo info) {
            super(OppoRewardVideoAdImpl.this, info);
        }

        @Override
        public void onReward() {
            OppoRewardVideoAdImpl.this.onReward(info);
        }

        @Override
        public void onVideoComplete() {
            onComplete(info);
        }

        @Override
        public void onAdClose() {
            // The close is reported before the network ad is released, so a later showAd does
            // nothing until the next loadAd.
            super.onAdClose();
            destroy();
        }
    }
}
