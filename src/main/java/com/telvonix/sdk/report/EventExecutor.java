/*
 * Runs event upload tasks on two numbered, non-daemon threads fed by an unbounded queue.
 */
package com.telvonix.sdk.report;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class EventExecutor extends ThreadPoolExecutor {
	
	private static final int CORE_POOL_SIZE = 2;
	private static final long KEEP_ALIVE_IN_SECONDS = 30;
	
	/**
	 * Core and maximum size are both 2, so extra tasks wait in the unbounded LinkedBlockingQueue,
	 * and no thread is ever added beyond two.
	 */
	public EventExecutor() {
		super(
						CORE_POOL_SIZE,
						CORE_POOL_SIZE,
						KEEP_ALIVE_IN_SECONDS,
						TimeUnit.SECONDS,
						new LinkedBlockingQueue<>(),
						new EventThreadFactory());
	}
	
	private static final class EventThreadFactory implements ThreadFactory {
		private final AtomicInteger threadCounter = new AtomicInteger(0);
		private final ThreadGroup group = new ThreadGroup("tpf_event_group");
		
		@Override
		public Thread newThread(Runnable r) {
			// Threads share one group, are numbered from 0, and are forced to non-daemon, normal
			// priority whatever the creating thread uses.
			Thread thread=new Thread(group, r, "tpf_event_thread-pool-" + threadCounter.getAndIncrement());
			if (thread.isDaemon()) {
				thread.setDaemon(false);
			}
			if (thread.getPriority() != Thread.NORM_PRIORITY) {
				thread.setPriority(Thread.NORM_PRIORITY);
			}
			return thread;
		}
	}
}
