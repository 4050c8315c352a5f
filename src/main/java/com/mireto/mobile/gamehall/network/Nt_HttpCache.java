/*
 * Stores HTTP response bodies as files and reads them back when the device is offline. Each file
 * sits under Constant.jsonPath and is named by Md5FileNameGenerator from the URL. Nt_HttpClient
 * drives the cycle: needCache decides whether to read, then getCache reads and saveCache writes.
 * getData and writeDate work separately on app-private files through the application context.
 * Failed reads give "" and failed writes are only printed, so callers never see exceptions from
 * the file system.
 */
package com.mireto.mobile.gamehall.network;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.comment.CommentConfig;
import com.mireto.mobile.gamehall.log.Nt_Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

public class Nt_HttpCache {
	/**
	 * A single shared generator gives the same file name for the same URL, so saveCache and
	 * getCache always meet on one file.
	 */
	private static final Md5FileNameGenerator mGenerator = new Md5FileNameGenerator();
	public static final String LOCAL_HOST = "local://";

	/**
	 * The cache is used only when the network is down; the url argument is not consulted, so every
	 * URL is treated alike.
	 */
	public static boolean needCache(String url) {
		return !GameHallApplication.isNeworkEnable();
	}

	/**
	 * Returns "" both when nothing is cached and when reading fails, so callers cannot tell a
	 * missing entry from an empty stored body.
	 */
	public static String getCache(String url) {
		String result = "";
		if (exsitUrl(url)) {
			result = getUrlContent(url);
			if (CommentConfig.DEBUG_CACHE) {
				Nt_Log.Log_V(Nt_HttpCache.class, "request cachelog url-->" + url);
				Nt_Log.Log_V(Nt_HttpCache.class, "request cachelog content-->" + result);
			}
		}
		return result;
	}

	public static void saveCache(String url, String result) {
		writeUrlContent(url, result);
		if (CommentConfig.DEBUG_CACHE) {
			Nt_Log.Log_V(Nt_HttpCache.class, "save cachelog url-->" + url);
			Nt_Log.Log_V(Nt_HttpCache.class, "save cachelog content-->" + result);
		}
	}

	/**
	 * Only a plain prefix test; a null url throws NullPointerException.
	 */
	public static boolean request_local(String url) {
		return url.startsWith(LOCAL_HOST);
	}

	public static String generatorUrlName(String url) {
		return mGenerator.generate(url);
	}

	/**
	 * Any exception while reading is swallowed and turned into "", matching the empty result for a
	 * missing file.
	 */
	public static String getUrlContent(String url) {
		String urlpath = getUrlContentPath(url);
		if (urlpath.equals("")) {
			return "";
		}

		File file = new File(urlpath);
		if (!file.exists()) {
			return "";
		}

		try {
			return FileUtils.readFileToString(new File(urlpath));
		} catch (IOException e) {
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Overwrites any earlier file for the same URL. NoSuchMethodError is an Error, not an
	 * Exception, so it needs its own catch to be kept from reaching the caller.
	 */
	private static void writeUrlContent(String url, String content) {
		String urlpath = getUrlContentPath(url);
		if (urlpath.equals("")) {
			return;
		}
		try {
			FileUtils.writeStringToFile(new File(urlpath), content, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	public static boolean exsitUrl(String url) {
		boolean b = false;
		String urlpath = getUrlContentPath(url);
		if (urlpath.equals("")) {
			return b;
		}
		File file = new File(urlpath);
		b = (file != null && file.exists());
		return b;
	}

	/**
	 * "" means no cache directory is configured, and every caller checks for it before touching
	 * the file system. The name is joined directly to jsonPath, so jsonPath must end with a
	 * separator for the file to land inside that directory.
	 */
	private static String getUrlContentPath(String url) {
		return Constant.jsonPath == null ? "" : Constant.jsonPath + generatorUrlName(url);
	}

	/**
	 * Reads a whole app-private file into a buffer sized by available() and decodes it with the
	 * platform default charset; a missing file gives "".
	 */
	static String getData(String path) {
		String szString = "";
		InputStream inputStream = null;
		try {
			inputStream = GameHallApplication.getGlobeContext().openFileInput(path);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return "";
		}
		try {
			byte[] szBuf = new byte[inputStream.available()];
			inputStream.read(szBuf);
			inputStream.close();
			szString = new String(szBuf);
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return szString;

	}

	/**
	 * MODE_PRIVATE replaces any earlier content. The method returns true only when write, flush
	 * and close all succeeded.
	 */
	static boolean writeDate(String path, String result) {
		boolean isSuccess = false;
		FileOutputStream fos = null;
		try {
			fos = GameHallApplication.getGlobeContext().openFileOutput(path, Context.MODE_PRIVATE);
			fos.write(result.getBytes());
			fos.flush();
			fos.close();
			isSuccess = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return isSuccess;
	}
}
