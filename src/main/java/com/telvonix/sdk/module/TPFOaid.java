/*
 * Keeps the device OAID once the host hands it over (the device id service is the host's).
 * Lookup is supported once an OAID is known.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.listen.IOaidUpdater;

public class TPFOaid {

    private static final TPFOaid instance = new TPFOaid();
    private volatile String oaid;

    public static TPFOaid getInstance() {
        return instance;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public boolean isSupportMethod(String method) {
        return oaid != null;
    }

    public void getOAID(IOaidUpdater updater) {
        updater.onOaidUpdate(oaid);
    }
}
