package com.mireto.mobile.gamehall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.net.LoadManager;
import com.mireto.mobile.gamehall.net.apk.LoadApkSinglePool;
import com.mireto.mobile.gamehall.utils.DeviceUtils;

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

	/**
	 * Reads the game's download state and follows it in the pool.
	 */
	public static void getState(GameBeans.Game game, LoadApkSinglePool pool) {
		DownloadItem item = LoadManager.getItemState(game);
		if (item != null) {
			item.setGame(game);
			pool.regDownload(item);
		} else {
			pool.regGame(game);
		}
	}

	/**
	 * The button downloads, pauses, continues, installs or opens its game by the game's state.
	 */
	public static void onClick(Context context, GameBeans.Game game, LoadApkSinglePool pool) {
		String state = game.getState();
		if ("2".equals(state) || "3".equals(state)) {
			LoadManager.stopLoadApk(game);
		} else if ("5".equals(state)) {
			DeviceUtils.installGame(context, game);
		} else if ("6".equals(state)) {
			DeviceUtils.run(game);
		} else {
			pool.regGame(game);
			LoadManager.loadApk(game, context);
		}
	}
}
