/*
 * Two callbacks: onDownloading carries one item, while onHasupdata only signals that something
 * changed and carries none.
 */
package com.mireto.mobile.gamehall.net.apk;

import com.mireto.mobile.gamehall.bean.DownloadItem;

/**
 * Told by a LoadApkSinglePool of its downloads' progress.
 */
public interface OnDownloadListener {

	void onDownloading(DownloadItem item);

	/**
	 * Some registered download changed since the last call.
	 */
	void onHasupdata();
}
