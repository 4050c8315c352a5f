/*
 * Extracts one named entry, or a whole archive, to disk by reading through java.util.zip.ZipFile
 * and copying each entry in 8192-byte chunks in write(). Each chunk is added to the
 * ReportCurrentSize counter. Before each chunk an UnZipLoop is checked, so another thread can stop
 * the work. Both unpack methods return false instead of throwing when the archive cannot be opened
 * or read.
 */
package org.incoding.mini.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;

/**
 * Unpacks zip files, counting the bytes written; an UnZipLoop stops an unpacking between writes.
 */
public class UnZip {

	/**
	 * Writes one entry of the zip to the file toPath.
	 */
	public static boolean readFileToWite(ReportCurrentSize report, ZipFile zip, String entry, String toPath) {
		try {
			java.util.zip.ZipFile file = new java.util.zip.ZipFile(zip.getPath());
			try {
				ZipEntry zipEntry = file.getEntry(entry);
				// An entry name that is not in the archive gives false without creating any file.
				return zipEntry != null && write(file, zipEntry, new File(toPath), report, null);
			} finally {
				file.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Unpacks every entry of the zip under the folder toPath; false when it fails or is stopped.
	 */
	public static boolean upZipFile(ZipFile zip, String toPath, ReportCurrentSize report, UnZipLoop loop) {
		try {
			java.util.zip.ZipFile file = new java.util.zip.ZipFile(zip.getPath());
			try {
				// The entry list comes from the wrapper's cached headers(), while the bytes are
				// read from the archive opened here. The first failed or stopped entry ends the
				// loop, and files already written stay on disk.
				for (ZipEntry entry : zip.headers()) {
					File to = new File(toPath, entry.getName());
					if (entry.isDirectory()) {
						to.mkdirs();
					} else if (!write(file, entry, to, report, loop)) {
						return false;
					}
				}
				return true;
			} finally {
				file.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	private static boolean write(java.util.zip.ZipFile file, ZipEntry entry, File to, ReportCurrentSize report,
			UnZipLoop loop) throws IOException {
		to.getParentFile().mkdirs();
		InputStream in = file.getInputStream(entry);
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				// Checked after a read and before its write, so a stop leaves the target file
				// holding only the chunks already written.
				if (loop != null && !loop.isLoop()) {
					return false;
				}
				out.write(buffer, 0, len);
				if (report != null) {
					report.addSize(len);
				}
			}
			return true;
		} finally {
			out.close();
			in.close();
		}
	}

	/**
	 * The size of the zip's entries once unpacked.
	 */
	public static long getZipReallSize(String path) {
		long size = 0;
		for (ZipEntry entry : new ZipFile(path).headers()) {
			// getSize() is -1 when the size is unknown, so such entries add nothing: sizes 100, -1
			// and 50 sum to 150. A file that cannot be read has no headers and gives 0.
			if (entry.getSize() > 0) {
				size += entry.getSize();
			}
		}
		return size;
	}

	public static class UnZipLoop {
		/**
		 * volatile so that an end() from another thread is seen by the unpacking loop at its next
		 * chunk; once ended, it stays ended.
		 */
		private volatile boolean loop = true;

		public boolean isLoop() {
			return loop;
		}

		public void end() {
			loop = false;
		}
	}
}
