/*
 * Maps a game's state string to what its download button shows and what a tap on it does, sharing
 * one LoadApkSinglePool with the list adapter. getState links each game to the pool, either
 * through the live DownloadItem from LoadManager or through the game alone. adjustDownloadState
 * then paints the progress and label, and onClick stops, installs, runs or starts the download.
 */
package com.mireto.mobile.gamehall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.comment.CommentConfig;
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
		// getPercentage gives a value from 0 to 1, so 0.456 becomes 45 after the int cast; with no
		// item in the pool the percent is 0.
		int percent = item == null ? 0 : (int) (item.getPercentage() * 100);
		progress.setProgress(percent);
		progress.setVisibility(View.VISIBLE);
		// Any state not matched below falls to the last branch, which hides the progress and shows
		// the download label.
		String state = game.getState() == null ? CommentConfig.DOWNLOAD_CLICK_DOWNLODG : game.getState();
		if (CommentConfig.DOWNLOAD_WAITE.equals(state)) {
			text.setText(R.string.gcenter_str_waiting);
		} else if (CommentConfig.DOWNLOAD_DOWNLOADING.equals(state)) {
			text.setText(percent + "%");
		} else if (CommentConfig.DOWNLOAD_CONTINUE.equals(state)) {
			text.setText(R.string.gcenter_str_continue);
		} else if (CommentConfig.DOWNLOAD_INSTALL.equals(state)) {
			progress.setVisibility(View.INVISIBLE);
			text.setText("安装");
		} else if (CommentConfig.DOWNLOAD_OPEN.equals(state)) {
			progress.setVisibility(View.INVISIBLE);
			text.setText("打开");
		} else if (CommentConfig.DOWNLOAD_UPDATA.equals(state)) {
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
			// The item is pointed at this Game instance, so updates made through the pool reach
			// the object the list displays.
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
		// Queued and running downloads both stop on a tap; paused ones fall to the last branch and
		// start again.
		if (CommentConfig.DOWNLOAD_WAITE.equals(state) || CommentConfig.DOWNLOAD_DOWNLOADING.equals(state)) {
			LoadManager.stopLoadApk(game);
		} else if (CommentConfig.DOWNLOAD_INSTALL.equals(state)) {
			DeviceUtils.installGame(context, game);
		} else if (CommentConfig.DOWNLOAD_OPEN.equals(state)) {
			DeviceUtils.run(game);
		} else {
			// The game is registered first, so the pool already tracks it when loadApk starts the
			// download.
			pool.regGame(game);
			LoadManager.loadApk(game, context);
		}
	}
}
