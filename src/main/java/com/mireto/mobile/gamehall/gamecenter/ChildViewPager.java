/*
 * A ViewPager that only has the layout-inflation constructor and adds no behavior of its own.
 */
package com.mireto.mobile.gamehall.gamecenter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager inside a scrolling list.
 */
public class ChildViewPager extends ViewPager {

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
