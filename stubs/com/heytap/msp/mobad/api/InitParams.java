/*
 * Stand-in for the ad network's init parameters: whether OUID use is on.
 */
package com.heytap.msp.mobad.api;

public class InitParams {

    private final boolean appOUIDStatus;

    private InitParams(boolean appOUIDStatus) {
        this.appOUIDStatus = appOUIDStatus;
    }

    public static class Builder {
        private boolean appOUIDStatus;

        public Builder setAppOUIDStatus(boolean appOUIDStatus) {
            this.appOUIDStatus = appOUIDStatus;
            return this;
        }

        public InitParams build() {
            return new InitParams(appOUIDStatus);
        }
    }
}
