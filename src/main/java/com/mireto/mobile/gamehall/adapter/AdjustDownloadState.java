package com.mireto.mobile.gamehall.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.net.apk.LoadApkSinglePool;

/**
 * Sets a game's download button from its state: its label, and its progress while it downloads.
 */
public class AdjustDownloadState {

	public static void adjustDownloadState(GameBeans.Game game, ProgressBar progress, TextView text,
			LoadApkSinglePool pool) {
		DownloadItem item = pool.queryDownloadItem(game);
		int percent = item == null ? 0 : (int) (item.getPercentage() * 100);
		progress.setProgress(percent);
		progress.setVisibility(View.VISIBLE);
		String state = game.getState() == null ? "1" : game.getState();
		if ("2".equals(state)) {
			text.setText(R.string.gcenter_str_waiting);
		} else if ("3".equals(state)) {
			text.setText(percent + "%");
		} else if ("4".equals(state)) {
			text.setText(R.string.gcenter_str_continue);
		} else if ("5".equals(state)) {
			progress.setVisibility(View.INVISIBLE);
			text.setText("安装");
		} else if ("6".equals(state)) {
			progress.setVisibility(View.INVISIBLE);
			text.setText("打开");
		} else if ("7".equals(state)) {
			progress.setVisibility(View.INVISIBLE);
			text.setText("更新");
		} else {
			progress.setVisibility(View.INVISIBLE);
			text.setText("下载");
		}
	}
}
