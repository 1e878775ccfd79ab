/*
 * Reports the network's common ad events for one request through a slot's hooks; a failure also
 * releases the slot's network ad. Slots override what differs, such as the close.
 */
package com.telvonix.sdk.ad;

import com.heytap.msp.mobad.api.listener.IBaseAdListener;
import com.telvonix.sdk.constant.TPFSdkInfo;

class OppoAdListener implements IBaseAdListener {

    private final OppoAbstractAd ad;
    final TPFSdkInfo info;

    OppoAdListener(OppoAbstractAd ad, TPFSdkInfo info) {
        this.ad = ad;
        this.info = info;
    }

    @Override
    public void onAdReady() {
        ad.onReady(info);
    }

    @Override
    public void onAdShow() {
        ad.onShow(info);
    }

    @Override
    public void onAdClick() {
        ad.onClick(info);
    }

    @Override
    public void onAdClose() {
        ad.onClose(info);
    }

    @Override
    public void onAdFailed(int code, String message) {
        ad.onFail(message, code, info);
        ad.destroy();
    }
}
