/*
 * Ties an adapter's pool to its host's lifecycle: the host calls onStart, onPause and onEnd, and
 * each is passed on to mPool.
 */
package com.mireto.mobile.gamehall.net.apk;

import android.widget.BaseAdapter;

/**
 * A list adapter whose rows follow downloads through its pool.
 */
public abstract class LoadApkBaseAdapter extends BaseAdapter {
	public LoadApkSinglePool mPool = new LoadApkSinglePool();

	public void onStart() {
		mPool.onStart();
	}

	public void onPause() {
		mPool.onPause();
	}

	public void onEnd() {
		mPool.endPool();
	}
}
