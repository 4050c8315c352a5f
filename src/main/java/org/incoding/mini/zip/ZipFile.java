/*
 * Wraps a zip path and reads the names and sizes of its entries once, on first use, keeping them
 * for all later calls; entryExists searches that cached list by exact name.
 */
package org.incoding.mini.zip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;

/**
 * A zip file on disk and the entries of its central directory, read once by headers().
 */
public class ZipFile {
	private String mPath;
	private List<ZipEntry> mEntries;

	public ZipFile(String path) {
		mPath = path;
	}

	public String getPath() {
		return mPath;
	}

	/**
	 * The entries of the file; a missing or broken file has none.
	 */
	public List<ZipEntry> headers() {
		// The list is created before the read, so an archive that fails to open leaves an empty
		// list cached, and later calls never retry.
		if (mEntries == null) {
			mEntries = new ArrayList<ZipEntry>();
			try {
				java.util.zip.ZipFile zip = new java.util.zip.ZipFile(mPath);
				try {
					Enumeration<? extends ZipEntry> e = zip.entries();
					while (e.hasMoreElements()) {
						mEntries.add(e.nextElement());
					}
				} finally {
					zip.close();
				}
			} catch (IOException e) {
			}
		}
		return mEntries;
	}

	public boolean entryExists(String name) {
		for (ZipEntry entry : headers()) {
			if (entry.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
