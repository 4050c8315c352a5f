/*
 * Two empty response types, RealTime and pushGift, that add nothing to BeanParent.
 */
package com.mireto.mobile.gamehall.bean;

public class PushBean {

	public static class RealTime extends BeanParent {
	}

	public static class pushGift extends BeanParent {
	}
}
