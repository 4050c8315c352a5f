/*
 * Single-method callback interface; the int it receives is the new count.
 */
package com.mireto.mobile.gamehall.net.apk;

/**
 * Told the number of unfinished downloads when it changes.
 */
public interface DownloadApkSizeChange {

	void hasDownloadChange(int size);
}
