/*
 * Carries one GiftBean as the data payload, narrowing getData's return type from Object.
 */
package com.mireto.mobile.gamehall.bean;

/**
 * The detail answer of one gift.
 */
public class GiftInfoBean extends BeanParent {
	private GiftBean data;

	@Override
	public GiftBean getData() {
		return data;
	}

	public void setData(GiftBean data) {
		this.data = data;
	}
}
