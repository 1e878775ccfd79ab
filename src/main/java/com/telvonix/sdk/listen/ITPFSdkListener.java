/*
 * The host's listener, given to TPFSdk.init; it receives every ad result.
 */
package com.telvonix.sdk.listen;

import com.telvonix.sdk.constant.TPFSdkInfo;

import org.json.JSONObject;

public interface ITPFSdkListener {
    void onAdResult(int code, String msg, TPFSdkInfo info, JSONObject adInfo);
}
