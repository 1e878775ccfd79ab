/*
 * Single shared hub for event reporting. submit queues an EventUploadTask on the two-thread
 * executor, while one scheduler thread runs the periodic PendingEventsTask and the heartbeat.
 * inFlightIds marks rows from insert until the send finishes, so batch reads skip them. The paused
 * flag only silences the heartbeat.
 */
package com.telvonix.sdk.report;

import com.telvonix.sdk.d.a.a0;
import com.telvonix.sdk.net.report.EventRequest;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * @description: 事件分发处理
 */
public final class EventDispatcher {
	
	public static final EventDispatcher INSTANCE = new EventDispatcher();
	
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	
	private final ExecutorService executor = new EventExecutor();
	
	private final ConcurrentHashMap<Long, Boolean> inFlightIds = new ConcurrentHashMap<>();
	
	private volatile boolean paused;
	private volatile boolean heartbeatStarted;
	
	private EventDispatcher() {
	}
	
	/**
	 * Returns the live key view of the map, so later marks and removals show through it.
	 */
	public Set<Long> getInFlightIds() {
		return inFlightIds.keySet();
	}
	
	public void markInFlight(long id) {
		inFlightIds.put(id, true);
	}
	
	public void markDone(long id) {
		inFlightIds.remove(id);
	}
	
	void startReporting(ReportConfig config) {
		// The first batch runs after 5 seconds and then every intervalSeconds.
		scheduler.scheduleAtFixedRate(new PendingEventsTask(), 5,
						config.intervalSeconds, TimeUnit.SECONDS);
	}
	
	public void submit(JSONObject event) {
		executor.execute(new EventUploadTask(event));
	}
	
	void startHeartbeat() {
		resume();
		// The flag keeps repeated foreground calls from stacking heartbeats; later calls only
		// clear paused.
		if (!heartbeatStarted) {
			heartbeatStarted = true;
			scheduler.scheduleAtFixedRate(new HeartbeatTask(), 0, 1, TimeUnit.MINUTES);
		}
	}
	
	void resume() {
		paused = false;
	}
	
	void pause() {
		paused = true;
	}
	
	private class HeartbeatTask implements Runnable {
		
		@Override
		public void run() {
			// A paused tick sends nothing and is not made up later; the task stays scheduled and
			// sends again once paused is cleared.
			if (paused) {
				return;
			}
			EventRequest request = new EventRequest(EventBuilder.fromType("heart"));
			try (a0 response = OkHttpUtil.getOkHttpClient().a(request.buildRequest()).i()){
				TPFLog.d("TPF.HEART", "heartbeat:" + response.n());
			} catch(IOException e) {
				TPFLog.e("TPF.HEART",e.getMessage());
			}
		}
	}
}
