/*
 * Builds a section screen's pager and tabs from what a subclass adds in initFraments. initFraments
 * runs inside onCreate after the views are bound, so subclasses may call bindTitle, showBack and
 * showDownload there. Tabs and pages are linked both ways: a tap on a tab moves the pager, and a
 * page change recolors the tabs through selectTab. The back button finishes the screen, and the
 * download button opens DownloadManageActivity.
 */
package com.mireto.mobile.gamehall.fm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.manage.DownloadManageActivity;

import java.util.ArrayList;

/**
 * A section screen: title bar, a tab per label and a pager with one fragment per page. Subclasses
 * fill the pages and labels in initFraments.
 */
public class SubActivityFragment extends FragmentActivity implements View.OnClickListener {
	TextView sub_title, sub_back, sub_download;
	LinearLayout sub_tabs;
	ViewPager sub_pager;
	/**
	 * Filled only by initFraments during onCreate; afterwards the pager adapter reads it by
	 * position, so its order is the page order.
	 */
	ArrayList<Fragment> listFragments = new ArrayList<Fragment>();
	ArrayList<String> tagLists = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_fragment);
		sub_title = (TextView) findViewById(R.id.sub_title);
		sub_back = (TextView) findViewById(R.id.sub_back);
		sub_download = (TextView) findViewById(R.id.sub_download);
		sub_tabs = (LinearLayout) findViewById(R.id.sub_tabs);
		sub_pager = (ViewPager) findViewById(R.id.sub_pager);
		sub_back.setOnClickListener(this);
		sub_download.setOnClickListener(this);

		// Must come after the findViewById calls, because subclasses set the title and button
		// visibility from here.
		initFraments(listFragments, tagLists);

		// A tab per label; the labels may be fewer than the pages, and with none there is no strip.
		for (int i = 0; i < tagLists.size(); i++) {
			TextView tab = new TextView(this);
			// Zero width with weight 1 splits the strip's width equally: with three tabs, each
			// gets a third.
			tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			tab.setGravity(Gravity.CENTER);
			tab.setText(tagLists.get(i));
			// A final copy of the index, because the click listener cannot capture the loop
			// variable.
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sub_pager.setCurrentItem(position);
				}
			});
			sub_tabs.addView(tab);
		}
		sub_tabs.setVisibility(tagLists.size() == 0 ? View.GONE : View.VISIBLE);
		// Pages are served straight from listFragments, so the page count is that list's size,
		// whatever the number of labels.
		sub_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return listFragments.get(position);
			}

			@Override
			public int getCount() {
				return listFragments.size();
			}
		});
		sub_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Colors the first tab before any page change fires; with no tabs it does nothing.
		selectTab(0);
	}

	private void selectTab(int position) {
		// Only tabs are recolored. A page past the last label has no tab, so selecting it leaves
		// every tab gray.
		for (int i = 0; i < sub_tabs.getChildCount(); i++) {
			((TextView) sub_tabs.getChildAt(i)).setTextColor(getResources().getColor(
					i == position ? R.color.nt_nomal_green : R.color.nt_text_gray));
		}
	}

	/**
	 * Adds the pages of this screen and, by index, their tab labels.
	 */
	public void initFraments(ArrayList<Fragment> listFragments, ArrayList<String> tagLists) {
	}

	/**
	 * Usable only from initFraments onward, since sub_title is null until onCreate binds it.
	 */
	public void bindTitle(String title) {
		sub_title.setText(title);
	}

	public void showBack(boolean show) {
		sub_back.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * No search screen exists, so there is no search button to show.
	 */
	public void showSearch(boolean show) {
	}

	public void showDownload(boolean show) {
		sub_download.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sub_back) {
			finish();
		} else if (v.getId() == R.id.sub_download) {
			startActivity(new Intent(this, DownloadManageActivity.class));
		}
	}
}
