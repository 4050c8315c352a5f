/*
 * Draws one short horizontal line per pager page, centered, with the current page in green. It
 * takes the page count and current item from the pager each time it draws. setViewPager triggers a
 * redraw, and so does any scroll in its view tree, through the listener added on attach and
 * removed on detach, so the pager's page listener is left free for its owner.
 */
package com.mireto.mobile.gamehall.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mireto.mobile.gamehall.commont.R;

/**
 * A line a page of its pager, the current one highlighted. It redraws when the pager scrolls, so
 * the pager's page listener stays its owner's.
 */
public class LinePageIndicator extends View implements ViewTreeObserver.OnScrollChangedListener {
	private ViewPager mViewPager;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stroke is half the point_wh dimension thick.
		mPaint.setStrokeWidth(getResources().getDimension(R.dimen.point_wh) / 2);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before detaching, so the tree observer keeps no reference to this view.
		getViewTreeObserver().removeOnScrollChangedListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onScrollChanged() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a pager with an adapter has been set.
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		float line = getResources().getDimension(R.dimen.point_wh) * 2;
		float left = (getWidth() - count * line * 1.5f) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(getResources().getColor(i == mViewPager.getCurrentItem() ? R.color.nt_nomal_green : R.color.nt_line_gray));
			float x = left + i * line * 1.5f;
			canvas.drawLine(x, y, x + line, y, mPaint);
		}
	}
}
