package com.mireto.mobile.gamehall.manage;

import android.support.v4.app.Fragment;
import android.view.View;

import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.net.apk.OnDownloadListener;

public class DownloadRightNowFragment extends Fragment implements OnDownloadListener, View.OnClickListener, View.OnLongClickListener {

	public void resetMode() {
	}

	@Override
	public void onDownloading(DownloadItem item) {
	}

	@Override
	public void onHasupdata() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
