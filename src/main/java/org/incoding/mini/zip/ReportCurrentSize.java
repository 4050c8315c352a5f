/*
 * Keeps a running byte total for an unpacking and calls its listener after every addition, passing
 * itself so the listener can read the total with getTongjie_size(); reset() zeroes the total and
 * returns the same object for chaining.
 */
package org.incoding.mini.zip;

/**
 * Counts the bytes an unpacking has written and hands the count to its listener at each write.
 */
public class ReportCurrentSize {
	private onReport mReport;
	private long tongjie_size = 0;

	public ReportCurrentSize(onReport report) {
		mReport = report;
	}

	public ReportCurrentSize reset() {
		tongjie_size = 0;
		return this;
	}

	public long getTongjie_size() {
		return tongjie_size;
	}

	public void addSize(int len) {
		tongjie_size += len;
		if (mReport != null) {
			mReport.onReportOut(this);
		}
	}

	public interface onReport {
		void onReportOut(ReportCurrentSize currentSize);
	}
}
