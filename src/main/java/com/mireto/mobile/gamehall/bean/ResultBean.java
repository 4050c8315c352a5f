/*
 * Holds a gift code claim's answer: a status number, the remaining count kept as text, and the
 * code itself, through plain getters and setters.
 */
package com.mireto.mobile.gamehall.bean;

/**
 * The gift code claim's answer: status 1 new code, 2 claimed before, 0 none left, -6 failure; len
 * is the remaining count.
 */
public class ResultBean {
	private int status;
	/**
	 * Kept as a String and never parsed here, so a caller that needs a number must convert it.
	 */
	private String len;
	private String code;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLen() {
		return len;
	}

	public void setLen(String len) {
		this.len = len;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
