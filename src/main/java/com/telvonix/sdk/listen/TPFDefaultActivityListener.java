/*
 * The host Activity's events as TPFSdk passes them on; each does nothing unless overridden.
 */
package com.telvonix.sdk.listen;

public class TPFDefaultActivityListener {

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
