/*
 * Receives the device OAID from TPFOaid.
 */
package com.telvonix.sdk.listen;

public interface IOaidUpdater {
    void onOaidUpdate(String oaid);
}
