/*
 * Stand-in for the ad network's ad forms (the ad service is not to be had). A load answers ready,
 * or failed for an empty placement id; a show answers shown unless the ad was destroyed since its
 * last load. What a person does with a shown ad arrives as calls on the listener.
 */
package com.heytap.msp.mobad.api.ad;

import com.heytap.msp.mobad.api.listener.IBaseAdListener;

public class BaseAd<L extends IBaseAdListener> {

    private final String posId;
    private L listener;
    private boolean destroyed;

    BaseAd(String posId) {
        this.posId = posId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        destroyed = false;
        if (posId == null || posId.isEmpty()) {
            listener.onAdFailed(-1, "empty posId");
        } else {
            listener.onAdReady();
        }
    }

    public void showAd() {
        if (!destroyed) {
            listener.onAdShow();
        }
    }

    public void destroyAd() {
        destroyed = true;
    }
}
