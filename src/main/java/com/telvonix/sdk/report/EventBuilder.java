/*
 * Builds each report event as JSON from its inputs, plus the time it was made and the OAID.
 */
package com.telvonix.sdk.report;

import com.telvonix.sdk.constant.TPFSdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every builder passes its JSON through stamp, so each event also has the time it was made and the
 * OAID from EventTracker.
 */
public final class EventBuilder {

    static JSONObject fromInfo(TPFSdkInfo info) {
        return stamp(info.toJson());
    }

    static JSONObject fromKeyValue(String key, String value) {
        return stamp(put(new JSONObject(), key, value));
    }

    static JSONObject fromForeground(boolean onForeground) {
        return stamp(put(new JSONObject(), "foreground", onForeground));
    }

    static JSONObject fromTypedInfo(String type, TPFSdkInfo info) {
        // This writes into the info's own JSON copy, so a "type" key already in the info is
        // replaced by the given type.
        return stamp(put(info.toJson(), "type", type));
    }

    static JSONObject fromType(String type) {
        return stamp(put(new JSONObject(), "type", type));
    }

    private static JSONObject stamp(JSONObject event) {
        // The time is epoch milliseconds, taken when the event is built rather than when it is
        // sent.
        put(event, "time", System.currentTimeMillis());
        return put(event, "oaid", EventTracker.getOaid());
    }

    private static JSONObject put(JSONObject event, String key, Object value) {
        try {
            // A JSONException here is printed and swallowed, so the event is returned without that
            // key instead of failing the caller.
            event.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return event;
    }
}
