/*
 * Tracks one download's progress in mutable fields that the loading code writes and the UI reads.
 * Only loop is volatile, so a stop request set on one thread is seen by the load loop running on
 * another.
 */
package com.mireto.mobile.gamehall.bean;

/**
 * One download: its game, the bytes loaded of the total, and whether it may go on (loop).
 */
public class DownloadItem {
	private GameBeans.Game game;
	private long loadSize;
	private long totalSize;
	private volatile boolean loop;
	private int kb;
	private long tmpSize;

	/**
	 * The loaded share, 0 to 1.
	 */
	public float getPercentage() {
		// A total of zero or less gives 0 instead of dividing; for example, 3 MB loaded of 12 MB
		// gives 0.25.
		return totalSize <= 0 ? 0 : loadSize * 1f / totalSize;
	}

	public GameBeans.Game getGame() {
		return game;
	}

	public void setGame(GameBeans.Game game) {
		this.game = game;
	}

	public long getLoadSize() {
		return loadSize;
	}

	public void setLoadSize(long loadSize) {
		this.loadSize = loadSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public boolean isLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public int getKb() {
		return kb;
	}

	public void setKb(int kb) {
		this.kb = kb;
	}

	public long getTmpSize() {
		return tmpSize;
	}

	public void setTmpSize(long tmpSize) {
		this.tmpSize = tmpSize;
	}
}
