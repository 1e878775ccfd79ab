/*
 * POSTs one event as JSON to the report URL in the SDK config (Report_Url), with the report key.
 */
package com.telvonix.sdk.net.report;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.report.EventTracker;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class EventRequest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final JSONObject event;

    public EventRequest(JSONObject event) {
        this.event = event;
    }

    public Request buildRequest() {
        return post(event.toString());
    }

    static Request post(String body) {
        return new Request.Builder()
                .url(TPFSdk.getInstance().getTpfConfig().getString("Report_Url"))
                .header("Report-Key", EventTracker.getReportKey())
                .post(RequestBody.create(body, JSON))
                .build();
    }
}
