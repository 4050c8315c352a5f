/*
 * Reads the integer extra "homepage_key" from the launching intent and, based on it, fills the
 * caller's fragment list and tab-label list with the pages for one home-page section. It also sets
 * that section's title through bindTitle. For keys 5 and 6 it also configures the header buttons.
 * The two lists are filled in step, so a label always follows the fragment it names.
 */
package com.mireto.mobile.gamehall.homepagetopcontrol;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.mireto.mobile.gamehall.fm.BigGame;
import com.mireto.mobile.gamehall.fm.BigGame_hot;
import com.mireto.mobile.gamehall.fm.SubActivityFragment;
import com.mireto.mobile.gamehall.fm.SubFragment;
import com.mireto.mobile.gamehall.gamecenter.TuijianAlbumFragment;
import com.mireto.mobile.gamehall.onlinegames_new.OnlieGame;

import java.util.ArrayList;

public class HomePageTopControl extends SubActivityFragment {

	
	@Override
	public void initFraments(ArrayList<Fragment> listFragments,
			ArrayList<String> tagLists) {
		Intent in = getIntent();
		// A missing extra gives -1, which matches no branch, so both lists stay empty and no title
		// is bound.
		int homepage_key = in.getIntExtra("homepage_key", -1);
		// Keys 0, 1 and 8 add a single fragment and no label. Each SubFragment gets its own
		// setTags number (1 to 9, then 11), which is the only thing telling those pages apart
		// here.
		if(homepage_key==0)
		{
			SubFragment selectedChoiceFragment = new SubFragment();
			selectedChoiceFragment.setTags(1);
			listFragments.add(selectedChoiceFragment);
			bindTitle("最新");
		}else if(homepage_key==1)
		{
			SubFragment selectedChoiceFragment = new SubFragment();
			selectedChoiceFragment.setTags(2);
			listFragments.add(selectedChoiceFragment);
			bindTitle("最热");
		}else if(homepage_key==2)
		{
			SubFragment selectedChoiceFragment = new SubFragment();
			selectedChoiceFragment.setTags(3);
			listFragments.add(selectedChoiceFragment);
			// Each label is appended right after its fragment, so tagLists index i names
			// listFragments index i.
			tagLists.add("必备游戏");
			SubFragment selectedChoiceFragment1 = new SubFragment();
			selectedChoiceFragment1.setTags(4);
			listFragments.add(selectedChoiceFragment1);
			tagLists.add("必备软件");
			bindTitle("必备");
		}else if(homepage_key==3)
		{
			SubFragment selectedChoiceFragment = new SubFragment();
			selectedChoiceFragment.setTags(5);
			listFragments.add(selectedChoiceFragment);
			tagLists.add("周排行");
			SubFragment selectedChoiceFragment1 = new SubFragment();
			selectedChoiceFragment1.setTags(6);
			listFragments.add(selectedChoiceFragment1);
			tagLists.add("月排行");
			SubFragment selectedChoiceFragment2 = new SubFragment();
			selectedChoiceFragment2.setTags(7);
			listFragments.add(selectedChoiceFragment2);
			tagLists.add("总排行");
			bindTitle("排行");
		}else if(homepage_key==4)
		{
			
		}else if(homepage_key==5)
		{
			// Keys 5 and 6 also set the header: back and download are shown and search is hidden.
			showBack(true);
			showSearch(false);
			showDownload(true);
			OnlieGame selectedChoiceFragment = new OnlieGame(1);
			listFragments.add(selectedChoiceFragment);
			tagLists.add("最新上架");
			OnlieGame selectedChoiceFragment1 = new OnlieGame(2);
			listFragments.add(selectedChoiceFragment1);
			tagLists.add("最热下载");
			bindTitle("网游专区");
		}else if(homepage_key==6)
		{
			showBack(true);
			showSearch(false);
			showDownload(true);
			BigGame selectedChoiceFragment = new BigGame();
			listFragments.add(selectedChoiceFragment);
			tagLists.add("最新上架");
			BigGame_hot selectedChoiceFragment1 = new BigGame_hot();
			// BigGame_hot and the key-7 SubFragments get an intent-type string that the other
			// fragments do not.
			selectedChoiceFragment1.setinetntType("bigameintent");
			listFragments.add(selectedChoiceFragment1);
			tagLists.add("最热下载");
			bindTitle("大型游戏");
		}else if(homepage_key==7)
		{
			SubFragment selectedChoiceFragment = new SubFragment();
			selectedChoiceFragment.setTags(8);
			selectedChoiceFragment.setinetntType("pojieintent");
			listFragments.add(selectedChoiceFragment);
			tagLists.add("最新发布");
			SubFragment selectedChoiceFragment1 = new SubFragment();
			selectedChoiceFragment1.setTags(9);
			selectedChoiceFragment1.setinetntType("pojieintent");
			listFragments.add(selectedChoiceFragment1);
			tagLists.add("最热下载");
			bindTitle("破解游戏");
		}else if(homepage_key==8)
		{
			// TuijianAlbumFragment is built through its static factory instead of a constructor.
			Fragment selectedChoiceFragment = TuijianAlbumFragment.newInstance();
			listFragments.add(selectedChoiceFragment);
			bindTitle("专题游戏");
		}else if(homepage_key==9)
		{
			// Key 9 adds one labelled page but calls no bindTitle.
			SubFragment selectedChoiceFragment = new SubFragment();
			selectedChoiceFragment.setTags(11);
			listFragments.add(selectedChoiceFragment);
			tagLists.add("大家都在下载");
		}
	}

}
