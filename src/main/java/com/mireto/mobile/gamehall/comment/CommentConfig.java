/*
 * Shared constants: a string code for each state a download button can show, plus switches for
 * startup and debug output.
 */
package com.mireto.mobile.gamehall.comment;

/**
 * Pipa普通配置文件
 */
public class CommentConfig {
	/**
	 * 点击下载
	 */
	public static final String DOWNLOAD_CLICK_DOWNLODG = "1";
	/**
	 * 等待下载
	 */
	public static final String DOWNLOAD_WAITE = "2";
	/**
	 * 下载中
	 */
	public static final String DOWNLOAD_DOWNLOADING = "3";
	/**
	 * 继续下载
	 */
	public static final String DOWNLOAD_CONTINUE = "4";
	/**
	 * 安装
	 */
	public static final String DOWNLOAD_INSTALL = "5";
	/**
	 * 打开
	 */
	public static final String DOWNLOAD_OPEN = "6";
	/**
	 * 更新
	 */
	public static final String DOWNLOAD_UPDATA = "7";
	/**
	 * Only IS_INIT, DEBUG_JPUSH_MODE and DEBUG are non-final, so they can be switched at run time;
	 * every flag from DEBUG_NETWORK down is fixed at false, so code guarded by them never runs.
	 */
	public static boolean IS_INIT = false;
	public static boolean DEBUG_JPUSH_MODE = false;
	public static boolean DEBUG = false;
	public static final boolean DEBUG_NETWORK = false;
	public static final boolean DEBUG_PRELOADING = false;
	public static final boolean DEBUG_CACHE = false;
	public static final boolean DEBUG_DOWNLOAD_SPEED = false;
	public static final boolean DEBUG_DOWNLOADING = false;
	public static final boolean DEBUG_PUSH = false;
	public static final boolean DEBUG_PIPA_INSTALL = false;
	public static final boolean DEBUG_REQUEST_GONGLUE = false;

}
