package com.mireto.mobile.gamehall.ui.dialog;

import android.content.Context;

public class Nt_NomalDialog {

	public static void showDialog(Context context, Nt_NomalDialog_Style style, Nt_NomalDialog_Listener listener) {
	}

	public static class Nt_NomalDialog_Style {
		public Nt_NomalDialog_Style(int style) {
		}

		public void addStyle(int style) {
		}

		public void setTxtTilte(String text) {
		}

		public void setTxtContent(String text) {
		}

		public void setTxtOkButton(String text) {
		}

		public void setTxtCancelButton(String text) {
		}
	}

	public interface Nt_NomalDialog_Listener {
		void onClickOk();

		void onClickCheck(boolean isCheck);

		void onClickCancel();
	}
}
