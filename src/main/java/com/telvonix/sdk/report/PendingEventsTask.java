/*
 * Sends up to 100 stored, not-in-flight events as one batch. It deletes those rows unless the
 * string form of k() starts with 5. An IOException or a null or empty query result leaves the
 * table unchanged.
 */
package com.telvonix.sdk.report;

import com.telvonix.sdk.d.a.a0;
import com.telvonix.sdk.net.report.BatchEventRequest;
import com.telvonix.sdk.storage.EventDatabase;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PendingEventsTask implements Runnable{
	
	@Override
	public void run() {
		Map<String, Object> map = EventDatabase.getInstance().queryEvents();
		if (map == null) {
			return;
		}
		
		JSONArray array = (JSONArray) map.get("array");
		// The ids match the array entries in order, so exactly the rows that were sent get
		// deleted.
		List<Long> idList = (List<Long>) map.get("id");
		if (array.length() == 0) {
			return;
		}
		BatchEventRequest request = new BatchEventRequest(array);
		try (a0 response = OkHttpUtil.getOkHttpClient().a(request.buildRequest()).i()) {
			if (!String.valueOf(response.k()).startsWith("5")) {
				EventDatabase.getInstance().deleteEvents(idList);
			}
		} catch(IOException e) {
			TPFLog.e("TPF.PushTimer",e.getMessage());
		}
	}
}
