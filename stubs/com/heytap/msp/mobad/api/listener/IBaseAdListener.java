/*
 * Stand-in for the ad network's ad listener: the events every ad form reports. For a splash,
 * onAdClose means the splash was dismissed.
 */
package com.heytap.msp.mobad.api.listener;

public interface IBaseAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String message);
}
