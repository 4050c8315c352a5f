/*
 * Shows an uncancellable dialog, builds a PipaInstall from the game's local file, and runs size
 * reading and unpacking on a new thread. Every report reaching onReportOpert is replayed on the
 * main handler. There, step texts reset the bar, failures turn the button into close, and the
 * install report passes the game to GameHallApplication.installGame and closes the dialog. The
 * button ends the unpacking and dismisses the dialog at any time.
 */
package org.incoding.mini.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrofen.install.OnPipaInstall;
import com.elrofen.install.PipaInstall;
import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.commont.R;

/**
 * Unpacks a downloaded big-game package (.pipa) with PipaInstall in the background into
 * Constant.ZIP_PATH + package, showing its steps, progress and failures; PipaInstall then opens
 * the installer and the dialog closes.
 */
public class Fx_ZipDialog implements OnPipaInstall {
	private Context mContext;
	private GameBeans.Game mGame;
	private AlertDialog dlg;
	private TextView mState;
	private ProgressBar mProgress;
	private Button mButton;
	private PipaInstall mInstall;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public Fx_ZipDialog(Context context, GameBeans.Game game) {
		mContext = context;
		mGame = game;
	}

	public void show() {
		dlg = new AlertDialog.Builder(mContext).create();
		dlg.setCancelable(false);
		dlg.show();
		// setContentView must follow show because an AlertDialog builds its content when first
		// shown; if set earlier, it would be replaced.
		dlg.setContentView(R.layout.dialog_pipa);
		((TextView) dlg.findViewById(R.id.pipa_title)).setText(mGame.getGame_name());
		mState = (TextView) dlg.findViewById(R.id.pipa_state);
		mProgress = (ProgressBar) dlg.findViewById(R.id.pipa_progress);
		mButton = (Button) dlg.findViewById(R.id.pipa_button);
		mInstall = new PipaInstall(mGame.getLocalPath(), Constant.ZIP_PATH + mGame.getApkpackage());
		mInstall.setInstallListener(this);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mInstall.end();
				dlg.dismiss();
			}
		});
		new Thread(new Runnable() {

			@Override
			public void run() {
				mInstall.getFileSize();
				mInstall.startUnZip();
			}
		}).start();
	}

	/**
	 * Comes on the unpacking thread: the progress is worked out there and shown on the main thread.
	 */
	@Override
	public void onReportOpert(final int report, Object... params) {
		int percent = 0;
		if (report == PipaInstall.PIPA_REPORT_PROGRESS) {
			long total = mInstall.getFileSize();
			// A percentage of the total: 512 of 2048 gives 25. An overshoot is capped at 100, and
			// a zero or unknown total shows 0.
			percent = total > 0 ? (int) Math.min(100, (Long) params[0] * 100 / total) : 0;
		}
		final int progress = percent;
		// Views may only be touched on the main thread, so the switch runs there using the values
		// captured above.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				switch (report) {
				case PipaInstall.PIPA_REPORT_PROGRESS:
					mProgress.setProgress(progress);
					break;
				case PipaInstall.PIPA_REPORT_CHECKING:
					step(R.string.pipa_checking);
					break;
				case PipaInstall.PIPA_REPORT_RELEASE_PIPA:
					step(R.string.pipa_release_pipa);
					break;
				case PipaInstall.PIPA_REPORT_RELEASE_DATA:
					step(R.string.pipa_release_data);
					break;
				case PipaInstall.PIPA_REPORT_INSTALL_APK:
					GameHallApplication.installGame(mGame.getApkpackage(), mGame.getId());
					dlg.dismiss();
					break;
				case PipaInstall.PIPA_FILE_FAIL:
					fail(R.string.pipa_file_fail);
					break;
				case PipaInstall.PIPA_VERSION_NOTSUPPORT:
					fail(R.string.pipa_version_notsupport);
					break;
				case PipaInstall.PIPA_CONFIG_FAIL:
					fail(R.string.pipa_config_fail);
					break;
				case PipaInstall.PIPA_RELEASE_FAIL:
					fail(R.string.pipa_release_fail);
					break;
				}
			}
		});
	}

	private void step(int text) {
		mState.setText(text);
		// Each new step starts the bar again from zero.
		mProgress.setProgress(0);
	}

	private void fail(int text) {
		mState.setText(text);
		// The dialog stays open on failure; the button, now reading close, ends the install and
		// dismisses it.
		mButton.setText(R.string.pipa_close);
	}
}
