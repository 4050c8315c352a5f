/*
 * A plain holder that pairs a section number (flag) with its label (tag), read and written through
 * getters and setters.
 */
package com.mireto.mobile.gamehall.homepagetopcontrol;

/**
 * Which section screen to open (flag) and its label (tag).
 */
public class ControlBean {
	private int flag;
	private String tag;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
