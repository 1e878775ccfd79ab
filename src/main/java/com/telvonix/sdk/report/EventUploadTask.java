/*
 * Stores one event and then tries to upload it at once. The row is deleted or kept according to
 * the reply, and the id is always released from the in-flight set at the end, so PendingEventsTask
 * can resend a kept row.
 */
package com.telvonix.sdk.report;

import com.telvonix.sdk.d.a.a0;
import com.telvonix.sdk.net.report.EventRequest;
import com.telvonix.sdk.storage.EventDatabase;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;

import org.json.JSONObject;

/**
 * @description: 事件上传任务
 */
public class EventUploadTask implements Runnable{
	
	private final JSONObject event;
	
	public EventUploadTask(JSONObject event) {
		this.event = event;
	}
	
	@Override
	public void run() {
		String content = event.toString();
		long id = EventDatabase.getInstance().insertEvent(content);
		TPFLog.d("TPF.EventTask","insert id = "+id);
		EventRequest request = new EventRequest(event);
		try (a0 response = OkHttpUtil.getOkHttpClient().a(request.buildRequest()).i()) {
			// The row is kept when the string form of k() starts with 5 or the insert returned -1;
			// an IOException also keeps it.
			if (String.valueOf(response.k()).startsWith("5") || id == -1) {
			
			}else{
				EventDatabase.getInstance().deleteEvent(id);
			}
		} catch(IOException e) {
			TPFLog.e("TPF.EventTask",e.getMessage());
		}
		EventDispatcher.INSTANCE.markDone(id);
	}
}
