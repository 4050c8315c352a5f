/*
 * Hosts the download list fragment under a title bar whose back button closes the screen.
 */
package com.mireto.mobile.gamehall.manage;

import android.os.Bundle;
import android.view.View;

import com.mireto.mobile.gamehall.BaseActivity;
import com.mireto.mobile.gamehall.commont.R;

/**
 * The download manager screen, opened by a section screen's download button.
 */
public class DownloadManageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_manage);
		findViewById(R.id.manage_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, and adding one here would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.manage_content, new DownloadRightNowFragment()).commit();
		}
	}
}
