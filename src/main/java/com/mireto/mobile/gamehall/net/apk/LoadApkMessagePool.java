/*
 * Keeps one static, synchronized registry of pools and passes each download item to every pool in
 * it. Registration ignores duplicates, so a pool hears an item only once per broadcast.
 */
package com.mireto.mobile.gamehall.net.apk;

import com.mireto.mobile.gamehall.bean.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each download's state on to every registered pool.
 */
public class LoadApkMessagePool {
	private static final List<LoadApkSinglePool> mPools = new ArrayList<LoadApkSinglePool>();

	public static synchronized void addPool(LoadApkSinglePool pool) {
		if (!mPools.contains(pool)) {
			mPools.add(pool);
		}
	}

	public static synchronized void removePool(LoadApkSinglePool pool) {
		mPools.remove(pool);
	}

	/**
	 * A paused download's last word, once its game was continued as a new download, is not told.
	 */
	public static void publicDownloadItemState(DownloadItem item) {
		DownloadItem current = LoadApkManager.getItem(item.getGame());
		if (current != null && current != item) {
			return;
		}
		List<LoadApkSinglePool> pools;
		synchronized (LoadApkMessagePool.class) {
			// The copy is taken under the lock and the loop runs without it, so a pool may be
			// added or removed, even from inside publicDownload, without disturbing the loop.
			pools = new ArrayList<LoadApkSinglePool>(mPools);
		}
		for (LoadApkSinglePool pool : pools) {
			pool.publicDownload(item);
		}
	}
}
