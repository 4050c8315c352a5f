/*
 * Inflates one layout into an AlertDialog and fills it from a Nt_NomalDialog_Style. Each text left
 * null keeps the layout's own, and the style's bit flags decide whether cancel and the check box
 * appear. Both buttons dismiss the dialog before calling the listener. The check box reports every
 * change as it happens, so a caller already knows its state when OK or cancel arrives.
 */
package com.mireto.mobile.gamehall.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mireto.mobile.gamehall.commont.R;

/**
 * The app's plain dialog: a title, an HTML content, OK and, by style, cancel and a "remember my
 * choice" check box.
 */
public class Nt_NomalDialog {

	/**
	 * listener must not be null, since every click and check change calls it.
	 */
	public static void showDialog(Context context, Nt_NomalDialog_Style style, final Nt_NomalDialog_Listener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.nt_nomal_dialog, null);
		final AlertDialog dlg = new AlertDialog.Builder(context).setView(view).create();
		TextView title = (TextView) view.findViewById(R.id.nt_dialog_title);
		if (style.title != null) {
			title.setText(style.title);
		}
		if (style.content != null) {
			((TextView) view.findViewById(R.id.nt_dialog_content)).setText(Html.fromHtml(style.content));
		}
		Button ok = (Button) view.findViewById(R.id.nt_dialog_ok);
		Button cancel = (Button) view.findViewById(R.id.nt_dialog_cancel);
		if (style.okButton != null) {
			ok.setText(style.okButton);
		}
		if (style.cancelButton != null) {
			cancel.setText(style.cancelButton);
		}
		cancel.setVisibility(style.hasStyle(Nt_NomalDialog_Style.STYLE_TWO_BUTTON) ? View.VISIBLE : View.GONE);
		CheckBox check = (CheckBox) view.findViewById(R.id.nt_dialog_check);
		check.setVisibility(style.hasStyle(Nt_NomalDialog_Style.STYLE_CHECK) ? View.VISIBLE : View.GONE);
		// The listener is set even when the box is hidden; a hidden box cannot be toggled by the
		// user, so onClickCheck is then never called.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.onClickCheck(isChecked);
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				listener.onClickOk();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				listener.onClickCancel();
			}
		});
		dlg.show();
	}

	public static class Nt_NomalDialog_Style {
		/**
		 * OK and cancel.
		 */
		public static final int STYLE_TWO_BUTTON = 2;
		/**
		 * The "remember my choice" check box, reported by onClickCheck.
		 */
		public static final int STYLE_CHECK = 4;

		/**
		 * A bit set of the STYLE_ values; 0 shows only OK.
		 */
		int style;
		String title, content, okButton, cancelButton;

		public Nt_NomalDialog_Style(int style) {
			this.style = style;
		}

		public void addStyle(int style) {
			// Bits combine: new Nt_NomalDialog_Style(STYLE_TWO_BUTTON) followed by
			// addStyle(STYLE_CHECK) gives 2 | 4 = 6, which shows both cancel and the box.
			this.style |= style;
		}

		boolean hasStyle(int style) {
			// True if any bit of the argument is set: a style of 6 asked about 2 gives 6 & 2 = 2,
			// so true.
			return (this.style & style) != 0;
		}

		public void setTxtTilte(String text) {
			title = text;
		}

		public void setTxtContent(String text) {
			content = text;
		}

		public void setTxtOkButton(String text) {
			okButton = text;
		}

		public void setTxtCancelButton(String text) {
			cancelButton = text;
		}
	}

	public interface Nt_NomalDialog_Listener {
		void onClickOk();

		void onClickCheck(boolean isCheck);

		void onClickCancel();
	}
}
