/*
 * Stand-in for the ad network's reward video listener.
 */
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener extends IBaseAdListener {
    void onReward();

    void onVideoComplete();
}
