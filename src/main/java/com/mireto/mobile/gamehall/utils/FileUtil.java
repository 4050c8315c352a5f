/*
 * Two static helpers: a recursive delete and an MD5 hex digest of text.
 */
package com.mireto.mobile.gamehall.utils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtil {

	/**
	 * Deletes the folder at path with all it holds.
	 */
	public static void delAllFile(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delAllFile(child.getAbsolutePath());
			}
		}
		// Children are deleted first because a non-empty folder cannot be deleted; a failed delete
		// is not reported.
		file.delete();
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// %032x pads with zeros, so the result is always 32 hex digits, even when the digest
			// starts with zero bytes.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return String.valueOf(text.hashCode());
		}
	}
}
