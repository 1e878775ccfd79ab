/*
 * Holds the report key and the batch-resend interval, 30 seconds by default.
 */
package com.telvonix.sdk.report;

public final class ReportConfig {
	
	public final String reportKey;
	public long intervalSeconds;
	
	public ReportConfig(String reportKey) {
		this.reportKey = reportKey;
		intervalSeconds = 30;
	}
}
