/*
 * Stand-in for the ad network's init listener.
 */
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String error);
}
