/*
 * Builds the download manager list from two tables: the unfinished downloads, and the downloaded
 * games whose state is still "install". The adapter draws both sections, unfinished first, over
 * one combined position range, and sends clicks back to onClick and onLongClick here. Download
 * progress comes in through onDownloading and onHasupdata and is posted through mHandler. The
 * adapter's pool follows the fragment: started on resume, paused on pause, ended on destroy.
 */
package com.mireto.mobile.gamehall.manage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mireto.mobile.gamehall.adapter.AdjustDownloadState;
import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans.Game;
import com.mireto.mobile.gamehall.comment.CommentConfig;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.db.DownloadRightNowContract;
import com.mireto.mobile.gamehall.db.DownloadSuccessContract;
import com.mireto.mobile.gamehall.net.LoadManager;
import com.mireto.mobile.gamehall.net.apk.LoadApkManager;
import com.mireto.mobile.gamehall.net.apk.OnDownloadListener;
import com.mireto.mobile.gamehall.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The download manager's list: the unfinished downloads, then the downloaded games not yet
 * installed. It acts on the views that DownloadRightNowAdapter tags: pause and continue, install
 * and open, delete one, and a long press into multi-select to delete the selected.
 */
public class DownloadRightNowFragment extends Fragment implements OnDownloadListener, View.OnClickListener, View.OnLongClickListener {
	ListView mListView;
	View mEditBar;
	DownloadRightNowAdapter mAdapter;
	List<DownloadItem> mDownloadingItems;
	List<Game> mDownloadOkItems = new ArrayList<Game>();
	/**
	 * Bound to the thread that creates the fragment; the work that download callbacks post runs
	 * there.
	 */
	Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.manage_fragment_downloadrightnow, container, false);
		mListView = (ListView) view.findViewById(R.id.manage_list);
		mEditBar = view.findViewById(R.id.manage_edit_bar);
		view.findViewById(R.id.manage_all).setOnClickListener(this);
		view.findViewById(R.id.manage_delete).setOnClickListener(this);
		view.findViewById(R.id.manage_cancel).setOnClickListener(this);
		mDownloadingItems = DownloadRightNowContract.qurey();
		// The table query may give null, and an empty list keeps the adapter and deleteSelect
		// working.
		if (mDownloadingItems == null) {
			mDownloadingItems = new ArrayList<DownloadItem>();
		}
		for (Game game : DownloadSuccessContract.qurey()) {
			// The state is refreshed before the filter, so games that are already installed are
			// left out.
			LoadManager.getItemState(game);
			if (CommentConfig.DOWNLOAD_INSTALL.equals(game.getState())) {
				mDownloadOkItems.add(game);
			}
		}
		mAdapter = new DownloadRightNowAdapter(getActivity(), mDownloadingItems, mDownloadOkItems, this, mListView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The pool is restarted before the states are read again.
		mAdapter.onStart();
		// a game installed from here shows as installed (open) when the screen comes back
		for (Game game : mDownloadOkItems) {
			LoadManager.getItemState(game);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		mAdapter.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mAdapter.onEnd();
	}

	public void resetMode() {
		mEditBar.setVisibility(View.GONE);
	}

	/**
	 * On a download thread: a finished download moves to the downloaded section.
	 */
	@Override
	public void onDownloading(final DownloadItem item) {
		if (CommentConfig.DOWNLOAD_INSTALL.equals(item.getGame().getState())) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// remove gives false when the item is already gone, for example after a delete
					// or a second report, so a game is never moved twice.
					if (mDownloadingItems.remove(item)) {
						mAdapter.mPool.unregDownload(item);
						// Goes to the top of the downloaded section.
						mDownloadOkItems.add(0, item.getGame());
						mAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	@Override
	public void onHasupdata() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.download_button) {
			// Each button's tag is its row's item: a DownloadItem for download_button, a Game for
			// the others.
			AdjustDownloadState.onClick(getActivity(), ((DownloadItem) v.getTag()).getGame(), mAdapter.mPool);
		} else if (id == R.id.bt_isinstall) {
			Game game = (Game) v.getTag();
			// A game that is downloaded but not installed is installed; in any other state it is
			// opened.
			if (CommentConfig.DOWNLOAD_INSTALL.equals(game.getState())) {
				DeviceUtils.installGame(getActivity(), game);
			} else {
				DeviceUtils.run(game);
			}
		} else if (id == R.id.chacha_seucce || id == R.id.success_cha) {
			Game game = (Game) v.getTag();
			deleteGame(game);
			// The table rows and the file go first, then the adapter drops the row.
			mAdapter.delGame(game);
		} else if (id == R.id.content_view || id == R.id.Lin_my_pop) {
			int position = getPosition(v);
			// Outside multi-select, a row tap changes nothing here; only the final redraw runs.
			if (mAdapter.isMultipleChoice()) {
				mAdapter.setChecked(position, !mAdapter.getCheck(position));
			}
		} else if (id == R.id.manage_all) {
			mAdapter.allCheck();
		} else if (id == R.id.manage_delete) {
			deleteSelect();
		} else if (id == R.id.manage_cancel) {
			mAdapter.clearCheck();
			resetMode();
		}
		// Every click ends with a redraw, whichever branch ran.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onLongClick(View v) {
		int position = getPosition(v);
		// The first long press enters multi-select and shows the edit bar; later ones only check
		// their own row.
		if (!mAdapter.isMultipleChoice()) {
			mAdapter.setChoseMode(DownloadRightNowAdapter.CHOICE_MODE_MULTIPLE);
			mEditBar.setVisibility(View.VISIBLE);
		}
		mAdapter.setChecked(position, true);
		mAdapter.notifyDataSetChanged();
		// Returning true consumes the press, so no click follows it.
		return true;
	}

	private int getPosition(View v) {
		// Positions come from holders stored under view ids: a content_view row is a download, and
		// any other view is read as a downloaded row.
		if (v.getId() == R.id.content_view) {
			return ((DownloadRightNowAdapter.Hodler) v.getTag(R.id.content_view)).position;
		}
		return ((DownloadRightNowAdapter.Hodler2) v.getTag(R.id.Lin_my_pop)).position;
	}

	/**
	 * Deletes the checked rows with their table rows and files, and leaves the multi-select mode.
	 */
	private void deleteSelect() {
		// Checks are indexed over both sections: downloads take 0 to size-1 and downloaded games
		// follow. With 2 downloads and 3 downloaded games, a check at 3 means mDownloadOkItems
		// index 1.
		int size = mDownloadingItems.size();
		for (int i = 0; i < size; i++) {
			if (mAdapter.getCheck(i)) {
				deleteGame(mDownloadingItems.get(i).getGame());
				mAdapter.mPool.unregDownload(mDownloadingItems.get(i));
			}
		}
		for (int i = 0; i < mDownloadOkItems.size(); i++) {
			if (mAdapter.getCheck(size + i)) {
				deleteGame(mDownloadOkItems.get(i));
			}
		}
		// The adapter drops the checked rows only after both loops, because the loops read the
		// lists by the same indexes as the checks.
		mAdapter.delSelect();
		mAdapter.setChoseMode(DownloadRightNowAdapter.CHOICE_MODE_NONE);
		resetMode();
		LoadApkManager.publicDownloadChange();
	}

	/**
	 * Stops the game's download and drops its table rows and its file.
	 */
	private void deleteGame(Game game) {
		// The download is stopped before its table rows and its file are removed.
		LoadManager.stopLoadApk(game);
		DownloadRightNowContract.delete(game.getId());
		DownloadSuccessContract.delete(game.getId());
		DeviceUtils.deleteApk(game);
	}
}
