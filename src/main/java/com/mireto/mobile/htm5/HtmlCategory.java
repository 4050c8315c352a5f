/*
 * Sub-activity fragment that keeps the superclass's own pages, adds one Htmlfragment page and sets
 * the title to "Html5游戏".
 */
package com.mireto.mobile.htm5;

import android.support.v4.app.Fragment;

import com.mireto.mobile.gamehall.fm.SubActivityFragment;

import java.util.ArrayList;

/**
 * Html5游戏专题
 * 
 * 
 */
public class HtmlCategory extends SubActivityFragment {

	@Override
	public void initFraments(ArrayList<Fragment> listFragments,ArrayList<String> tagLists) {
		super.initFraments(listFragments,tagLists);
		listFragments.add(new Htmlfragment());
		bindTitle("Html5游戏");
	}

}
