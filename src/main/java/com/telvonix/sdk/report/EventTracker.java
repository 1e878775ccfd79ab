/*
 * Static entry points that turn SDK events into JSON through EventBuilder and hand them to
 * EventDispatcher for upload. setConfig stores the key that getReportKey returns and starts the
 * periodic batch resend. It also installs an activity listener that pauses or resumes the
 * heartbeat and records lifecycle events.
 */
package com.telvonix.sdk.report;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.IOaidUpdater;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.module.TPFOaid;
import com.telvonix.sdk.net.login.TPFLogin;

/**
 * @description: 事件跟踪、上报
 */
public final class EventTracker {
	
	private static ReportConfig config;
	
	/**
	 * Stays empty until the callback in trackAppStart stores a value; it is volatile so readers on
	 * other threads see that write.
	 */
	private static volatile String oaid = "";
	
	
	public static String getReportKey() {
		return config != null ? config.reportKey : "";
	}
	
	public static void setConfig(ReportConfig cfg) {
		config = cfg;
		// Each call schedules one more periodic batch task and adds one more activity listener.
		EventDispatcher.INSTANCE.startReporting(config);
		TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
			@Override
			public void onPause() {
				EventDispatcher.INSTANCE.pause();
				trackLifecycleEvent("tpf_pause");
			}
			
			@Override
			public void onResume() {
				EventDispatcher.INSTANCE.resume();
				trackLifecycleEvent("tpf_resume");
			}
		});
	}
	
	/**
	 * 普通事件追踪
	 *
	 * @param event 构造的事件实体
	 */
	public static void trackInfo(TPFSdkInfo event) {
		EventDispatcher.INSTANCE.submit(EventBuilder.fromInfo(event));
	}
	
	/**
	 * 普通字符串事件追踪
	 *
	 * @param key   string key
	 * @param value string value
	 */
	public static void trackEvent(String key, String value) {
		EventDispatcher.INSTANCE.submit(EventBuilder.fromKeyValue(key, value));
	}
	
	/**
	 * 前后台切换事件追踪
	 *
	 * @param onForeground 是否在前台
	 */
	public static void trackForeground(boolean onForeground) {
		// The foreground case also starts the one-minute heartbeat the first time it runs; the
		// background case only pauses it, and the foreground event is submitted either way.
		if(onForeground) {
			EventDispatcher.INSTANCE.startHeartbeat();
		} else {
			EventDispatcher.INSTANCE.pause();
		}
		EventDispatcher.INSTANCE.submit(EventBuilder.fromForeground(onForeground));
	}
	
	public static String getOaid() {
		return oaid;
	}
	
	/**
	 * 登录事件追踪
	 *
	 * @param event 构造的事件实体
	 */
	public static void trackLogin(TPFSdkInfo event) {
		EventDispatcher.INSTANCE.submit(EventBuilder.fromTypedInfo("login_track", event));
	}
	
	/**
	 * 注册事件追踪
	 */
	public static void trackRegister() {
		EventDispatcher.INSTANCE.submit(EventBuilder.fromType("register"));
	}
	
	/**
	 * 用户操作事件追踪
	 */
	public static void trackUserEvent(TPFSdkInfo event) {
		EventDispatcher.INSTANCE.submit(EventBuilder.fromTypedInfo("user_event", event));
	}
	
	private static void trackLifecycleEvent(String eventClass) {
		// Lifecycle events are sent only for a logged-in user, all under eventId tpf_1000, with
		// the lifecycle name used as both type and class.
		if(TPFLogin.getInstance().isLogin()) {
			TPFSdkInfo event = new TPFSdkInfo();
			event.put("eventId", "tpf_1000");
			event.put("eventType", eventClass);
			event.put("eventClass", eventClass);
			EventTracker.trackUserEvent(event);
		}
	}
	
	/**
	 * App 启动事件追踪
	 */
	public static void trackAppStart() {
		// When lookup is supported, app_start is submitted from the callback after oaid is stored,
		// so oaid is already set when the event is built; otherwise app_start is sent at once.
		if(TPFOaid.getInstance().isSupportMethod("")) {
			TPFOaid.getInstance().getOAID(new IOaidUpdater() {
				@Override
				public void onOaidUpdate(String id) {
					oaid = id;
					EventDispatcher.INSTANCE.submit(EventBuilder.fromType("app_start"));
				}
			});
		} else {
			EventDispatcher.INSTANCE.submit(EventBuilder.fromType("app_start"));
		}
	}
}
