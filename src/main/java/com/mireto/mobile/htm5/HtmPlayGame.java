/*
 * Shows an HTML5 game in a WebView loaded from a fixed URL, with buttons for back, share, replay
 * and switching between full screen and normal layout. onCreate wires the buttons in inintView,
 * then configures the WebView and loads the page in inintWebView, then shows the shortcut dialog.
 * loadGame needs webView to be set, which inintWebView does before its first call.
 */
package com.mireto.mobile.htm5;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mireto.mobile.gamehall.BaseActivity;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.utils.ShortcutHtmlImg;

import org.incoding.mini.ui.ShareDialog;

public class HtmPlayGame extends BaseActivity implements View.OnClickListener {

	WebView webView;
	View html_tilteComment;
	View html_titlefull;
	View html_bottom;
	Context mContext = this;
	/**
	 * Address loaded by loadGame, both on create and on each replay.
	 */
	String url = "http://static.example/mobile/platform/games/20130822/unitem/index.htm";
	GameBeans.Game game;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_htmplaygame);
		inintView();
		inintWebView();
		ShortcutHtmlImg.shortcut_dialog(mContext);
	}

	private void inintWebView() {
		webView = (WebView) findViewById(R.id.htmlWebview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.setVerticalScrollbarOverlay(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Images from the network are held back until the page has loaded.
		webView.getSettings().setBlockNetworkImage(true);
		// When progress reaches 100, network images are allowed again so they load after the page
		// itself.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					view.getSettings().setBlockNetworkImage(false);
				}
			}
		});

		loadGame();
	}

	private void inintView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.html_collect).setOnClickListener(this);
		findViewById(R.id.html_replay).setOnClickListener(this);
		findViewById(R.id.html_fullscreen).setOnClickListener(this);
		findViewById(R.id.html_share).setOnClickListener(this);
		findViewById(R.id.html_shrink).setOnClickListener(this);

		html_tilteComment = findViewById(R.id.html_tilteComment);
		html_titlefull = findViewById(R.id.html_titlefull);
		html_bottom = findViewById(R.id.html_bottom);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			this.finish();
		} else if (v.getId() == R.id.html_share) {
			ShareDialog shareDialog = new ShareDialog(this, "", "", "", "");
			shareDialog.show();
		} else if (v.getId() == R.id.html_collect) {
			
		} else if (v.getId() == R.id.html_replay) {
			loadGame();
		} else if (v.getId() == R.id.html_fullscreen) {
			html_tilteComment.setVisibility(View.GONE);
			html_titlefull.setVisibility(View.VISIBLE);
			html_bottom.setVisibility(View.GONE);
		} else if (v.getId() == R.id.html_shrink) {
			html_tilteComment.setVisibility(View.VISIBLE);
			html_titlefull.setVisibility(View.GONE);
			html_bottom.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reloads from the start, so a replay restarts the game page; nothing is loaded when url is
	 * empty.
	 */
	private void loadGame() {
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
}
