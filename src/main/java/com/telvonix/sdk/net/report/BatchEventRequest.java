/*
 * POSTs a batch of stored events as one JSON array, the same way as EventRequest.
 */
package com.telvonix.sdk.net.report;

import okhttp3.Request;

import org.json.JSONArray;

public class BatchEventRequest {

    private final JSONArray events;

    public BatchEventRequest(JSONArray events) {
        this.events = events;
    }

    public Request buildRequest() {
        return EventRequest.post(events.toString());
    }
}
