package com.mireto.mobile.gamehall.gamecenter;

import android.support.v4.app.Fragment;

public class TuijianAlbumFragment extends Fragment {

	public static Fragment newInstance() {
		return new TuijianAlbumFragment();
	}
}
