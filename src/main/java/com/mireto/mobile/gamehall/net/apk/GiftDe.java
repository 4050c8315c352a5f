/*
 * Decides whether a gift can be claimed by checking that its game is installed. checkOk returns
 * true when the gift has no package name, has no game data, or its package is already installed.
 * Otherwise it shows a two-button dialog and returns false, and the dialog's confirm button either
 * installs the APK already on disk or queues a download.
 */
package com.mireto.mobile.gamehall.net.apk;

import android.content.Context;
import android.text.TextUtils;

import com.mireto.mobile.gamehall.bean.GiftBean;
import com.mireto.mobile.gamehall.net.LoadManager;
import com.mireto.mobile.gamehall.ui.dialog.Nt_NomalDialog;
import com.mireto.mobile.gamehall.utils.DeviceUtils;
import com.mireto.mobile.gamehall.utils.ToastUtil;

import java.io.File;

public class GiftDe {
    public static final boolean checkOk(final Context context, final GiftBean giftBean) {
        if (!TextUtils.isEmpty(giftBean.getApkpackage()) && giftBean.getGame_data() != null
                && !DeviceUtils.checkIsInstall(giftBean.getApkpackage())) {
            // The package is copied onto the game data before its local path is read, and the file
            // check is made only once, when the dialog is built.
            giftBean.getGame_data().setApkpackage(giftBean.getApkpackage());
            final boolean exists = new File(giftBean.getGame_data().getLocalPath()).exists();
            Nt_NomalDialog.Nt_NomalDialog_Style style = new Nt_NomalDialog.Nt_NomalDialog_Style(Nt_NomalDialog.Nt_NomalDialog_Style.STYLE_TWO_BUTTON);
            style.setTxtCancelButton("取消");
            style.setTxtOkButton("下载游戏");
            style.setTxtTilte("温馨提示");
            if (exists) {
                // When the APK is already on disk, the confirm button installs it instead of
                // downloading.
                style.setTxtOkButton("直接安装");
            }
            style.setTxtContent("抱歉！您没有安装游戏，<font color='#f2445d'>请下载安装后再领取礼包</font>，枇杷的礼包只能用在枇杷上下载的游戏哦！");
            Nt_NomalDialog.showDialog(context, style, new Nt_NomalDialog.Nt_NomalDialog_Listener() {
                @Override
                public void onClickOk() {
                    if (exists) {
                        DeviceUtils.install(giftBean.getGame_data());
                    } else {
                        // loadApk also returns false when it opens its own mobile-data prompt, so
                        // the failure toast shows in that case too.
                        boolean result = LoadManager.loadApk(giftBean.getGame_data(), context);
                        if (result) {
                            ToastUtil.showToast(giftBean.getGame_data().getGame_name() + "已加入下载队列\n");
                        } else {
                            ToastUtil.showToast("加入下载队列失败");
                        }
                    }
                }

                @Override
                public void onClickCheck(boolean isCheck) {
                }

                @Override
                public void onClickCancel() {
                }
            });
            return false;
        } else {
            return true;
        }
    }
}
