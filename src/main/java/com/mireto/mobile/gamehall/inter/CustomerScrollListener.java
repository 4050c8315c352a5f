package com.mireto.mobile.gamehall.inter;

import android.widget.AbsListView;

/**
 * A list adapter that follows its list's scrolling.
 */
public interface CustomerScrollListener extends AbsListView.OnScrollListener {
}
