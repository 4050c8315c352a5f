/*
 * Makes an empty view as tall as content_margin_nomal, sized with AbsListView params so it can be
 * added to a list as a header.
 */
package com.mireto.mobile.weight;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.mireto.mobile.gamehall.commont.R;

/**
 * The top of a game list: a margin above its first row.
 */
public class Listview_top {

	public static View listviewtop(Activity activity) {
		View top = new View(activity);
		top.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				activity.getResources().getDimensionPixelSize(R.dimen.content_margin_nomal)));
		return top;
	}
}
