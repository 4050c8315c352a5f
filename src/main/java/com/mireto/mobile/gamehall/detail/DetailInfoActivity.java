/*
 * Shows one game's details and drives its download button. onCreate binds the views, registers
 * this screen with a LoadApkSinglePool and asks for the game by the APK_ID extra; the answer fills
 * mGame and the views. refreshButton redraws the button from mGame and the pool after the load,
 * every click, every pool update and every resume, and does nothing until mGame has arrived. The
 * pool follows the activity's lifecycle: started in onResume, paused in onPause, ended in
 * onDestroy.
 */
package com.mireto.mobile.gamehall.detail;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mireto.mobile.gamehall.BaseActivity;
import com.mireto.mobile.gamehall.adapter.AdjustDownloadState;
import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.bean.GameInfoBean;
import com.mireto.mobile.gamehall.comment.ImageConfig;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.net.apk.LoadApkSinglePool;
import com.mireto.mobile.gamehall.net.apk.OnDownloadListener;
import com.mireto.mobile.gamehall.network.Nt_HttpClient;
import com.mireto.mobile.gamehall.network.Nt_HttpLinstener;
import com.mireto.mobile.gamehall.utils.CommonUtil;
import com.mireto.mobile.gamehall.utils.IntentUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The game of the extras IntentUtils.APK_ID and APK_PAGE: icon, name, version, size, summary and
 * its download button.
 */
public class DetailInfoActivity extends BaseActivity implements View.OnClickListener, OnDownloadListener {
	ImageView gdetail_icon;
	TextView gdetail_name, gdetail_version, gdetail_size, gdetail_summary, gdetail_fail, gdetail_bottom_textview;
	ProgressBar gdetail_bottom_dlprogress;
	View progress_and_button;
	/**
	 * One pool per screen; the lifecycle calls below tie it to this activity alone.
	 */
	LoadApkSinglePool mPool = new LoadApkSinglePool();
	/**
	 * Stays null until the detail request succeeds, and every handler checks it before acting, so
	 * clicks before then do nothing.
	 */
	GameBeans.Game mGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_info);
		gdetail_icon = (ImageView) findViewById(R.id.gdetail_icon);
		gdetail_name = (TextView) findViewById(R.id.gdetail_name);
		gdetail_version = (TextView) findViewById(R.id.gdetail_version);
		gdetail_size = (TextView) findViewById(R.id.gdetail_size);
		gdetail_summary = (TextView) findViewById(R.id.gdetail_summary);
		gdetail_fail = (TextView) findViewById(R.id.gdetail_fail);
		progress_and_button = findViewById(R.id.progress_and_button);
		gdetail_bottom_dlprogress = (ProgressBar) findViewById(R.id.gdetail_bottom_dlprogress);
		gdetail_bottom_textview = (TextView) findViewById(R.id.gdetail_bottom_textview);
		progress_and_button.setOnClickListener(this);
		mPool.regSelf(this);

		// Final so the callback can read it: when the server's game has no package name, this
		// extra fills it in.
		final String apkPage = getIntent().getStringExtra(IntentUtils.APK_PAGE);
		Nt_HttpClient.requestGameDetail(new Nt_HttpLinstener() {
			@Override
			public void onResult(BeanParent bean) {
				// The answer may arrive after the user has left, and the views of a finishing
				// activity are not touched.
				if (isFinishing()) {
					return;
				}
				// A failed answer or one with no data shows the failure text and leaves mGame
				// null, so the button row is never made visible and clicks do nothing.
				if (!bean.isSucess() || ((GameInfoBean) bean).getData() == null) {
					gdetail_fail.setVisibility(View.VISIBLE);
					return;
				}
				mGame = ((GameInfoBean) bean).getData();
				if (TextUtils.isEmpty(mGame.getApkpackage())) {
					mGame.setApkpackage(apkPage);
				}
				ImageLoader.getInstance().displayImage(mGame.getRound_pic_b(), gdetail_icon, ImageConfig.img_detail_icon);
				gdetail_name.setText(mGame.getGame_name());
				gdetail_version.setText(mGame.getApp_version_name());
				gdetail_size.setText(CommonUtil.DecimalMethod(mGame) + "M");
				// The summary is HTML; an empty or missing one leaves the layout's own text.
				if (!TextUtils.isEmpty(mGame.getSummary())) {
					gdetail_summary.setText(Html.fromHtml(mGame.getSummary()));
				}
				// Reads the game's download state through the pool before the first refreshButton,
				// which draws from that state.
				AdjustDownloadState.getState(mGame, mPool);
				// The button row is shown only here, once a game has loaded.
				progress_and_button.setVisibility(View.VISIBLE);
				refreshButton();
			}
		}, getIntent().getStringExtra(IntentUtils.APK_ID));
	}

	/**
	 * Draws the progress bar and label for mGame's current download state; it is a no-op before
	 * the details have loaded.
	 */
	private void refreshButton() {
		if (mGame != null) {
			AdjustDownloadState.adjustDownloadState(mGame, gdetail_bottom_dlprogress, gdetail_bottom_textview, mPool);
		}
	}

	@Override
	public void onClick(View v) {
		if (mGame != null) {
			AdjustDownloadState.onClick(this, mGame, mPool);
			// Redraws at once so the label follows the click without waiting for a pool update.
			refreshButton();
		}
	}

	@Override
	public void onDownloading(DownloadItem item) {
	}

	@Override
	public void onHasupdata() {
		// Views may only be touched on the main thread, so the redraw is posted there whichever
		// thread the update came on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshButton();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The pool is restarted first and the state read again, because a download or install may
		// have changed while the screen was away.
		mPool.onStart();
		if (mGame != null) {
			AdjustDownloadState.getState(mGame, mPool);
		}
		refreshButton();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPool.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the pool with the screen; nothing here starts it again afterwards.
		mPool.endPool();
	}
}
