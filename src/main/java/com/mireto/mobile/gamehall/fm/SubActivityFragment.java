package com.mireto.mobile.gamehall.fm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

public class SubActivityFragment extends FragmentActivity {

	public void initFraments(ArrayList<Fragment> listFragments, ArrayList<String> tagLists) {
	}

	public void bindTitle(String title) {
	}

	public void showBack(boolean show) {
	}

	public void showSearch(boolean show) {
	}

	public void showDownload(boolean show) {
	}
}
