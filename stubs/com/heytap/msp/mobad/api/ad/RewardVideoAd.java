/*
 * Stand-in for the ad network's reward video ad.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

public class RewardVideoAd extends BaseAd<IRewardVideoAdListener> {

    public RewardVideoAd(Context context, String posId) {
        super(posId);
    }
}
