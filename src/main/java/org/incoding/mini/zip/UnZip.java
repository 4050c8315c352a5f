package org.incoding.mini.zip;

public class UnZip {

	public static boolean readFileToWite(ReportCurrentSize report, ZipFile zip, String entry, String toPath) {
		return false;
	}

	public static boolean upZipFile(ZipFile zip, String toPath, ReportCurrentSize report, UnZipLoop loop) {
		return false;
	}

	public static long getZipReallSize(String path) {
		return 0;
	}

	public static class UnZipLoop {
		public boolean isLoop() {
			return true;
		}

		public void end() {
		}
	}
}
