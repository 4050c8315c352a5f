/*
 * Holds the fields every server answer shares, read from JSON into subclasses that override
 * getData with their own payload type. isSucess treats only status 1 as success, so a missing
 * status field, which stays 0, counts as failure.
 */
package com.mireto.mobile.gamehall.bean;

import com.mireto.mobile.appsize.BaseBean;

/**
 * Base of every server answer: status 1 is success; request_id is the hash of the request URL.
 */
public class BeanParent extends BaseBean {
	private int status;
	private String errormsg;
	private int request_id;
	private GameList.PageDO pageDO;

	public boolean isSucess() {
		return status == 1;
	}

	/**
	 * The answer's payload; each answer class returns its own.
	 */
	public Object getData() {
		// A base answer carries no payload.
		return null;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	public int getRequest_id() {
		return request_id;
	}

	public void setRequest_id(int request_id) {
		this.request_id = request_id;
	}

	public GameList.PageDO getPageDO() {
		return pageDO;
	}

	public void setPageDO(GameList.PageDO pageDO) {
		this.pageDO = pageDO;
	}
}
