package org.incoding.mini.zip;

public class ReportCurrentSize {

	public ReportCurrentSize(onReport report) {
	}

	public ReportCurrentSize reset() {
		return this;
	}

	public long getTongjie_size() {
		return 0;
	}

	public interface onReport {
		void onReportOut(ReportCurrentSize currentSize);
	}
}
