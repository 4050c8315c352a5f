/*
 * Entry point the UI uses to start, stop and inspect game APK downloads, handing the queue work to
 * LoadApkManager. loadApk checks the download directory and the network. It then either enqueues a
 * DownloadItem at once or, on mobile data with no remembered choice, shows a confirm dialog whose
 * buttons enqueue the download or change the Wi-Fi-only setting. getItemState combines the live
 * queues, the database, the resume cache, the installed-package check and the file on disk into a
 * display state written onto the game.
 */
package com.mireto.mobile.gamehall.net;

import android.content.Context;

import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.comment.CommentConfig;
import com.mireto.mobile.gamehall.db.DownloadRightNowContract;
import com.mireto.mobile.gamehall.db.DownloadSuccessContract;
import com.mireto.mobile.gamehall.net.apk.DownloadRightCache;
import com.mireto.mobile.gamehall.net.apk.LoadApkManager;
import com.mireto.mobile.gamehall.ui.dialog.Nt_NomalDialog;
import com.mireto.mobile.gamehall.utils.DeviceUtils;
import com.mireto.mobile.gamehall.utils.SettingsUtil;
import com.mireto.mobile.gamehall.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class LoadManager {

    /**
     * Pool setup runs on a new thread so the caller is not blocked.
     */
    public static void init() {
        new Thread(new Runnable() {
            public void run() {
                LoadApkManager.init();
            }
        }).start();
    }

    public static boolean loadApk(final GameBeans.Game game, Context context) {
        // A missing download directory is reported as an analytics event and initialised once
        // more; if it is still null, the request fails.
        if (Constant.apkPath == null) {
            MobclickAgent.onEvent(GameHallApplication.getGlobeContext(), "apk_path_null");
            System.out.println("LoadManager.loadApk()-->apk_path_null");
            Constant.initPath(GameHallApplication.getGlobeContext());
            if (Constant.apkPath == null) {
                return false;
            }
        }
        if (!GameHallApplication.isNeworkEnable()) {
            ToastUtil.showToast("请连接网络下载");
            return false;
        }
        // Off Wi-Fi, Wi-Fi-only mode plus a remembered choice refuses the download outright with a
        // toast.
        if (!GameHallApplication.isWifi() && SettingsUtil.isWifiDownload() && SettingsUtil.isRemberClickDown()) {
            ToastUtil.showToast("请连接wifi下载");
            return false;
        }
        DownloadItem downloadItem;
        // On mobile data with Wi-Fi-only off and no remembered choice, the user is asked first. A
        // null context skips the dialog and enqueues directly.
        if (context != null && !SettingsUtil.isWifiDownload() && !GameHallApplication.isWifi() && !SettingsUtil.isRemberClickDown()) {
            // 弹框提示
            Nt_NomalDialog.Nt_NomalDialog_Style style = new Nt_NomalDialog.Nt_NomalDialog_Style(Nt_NomalDialog.Nt_NomalDialog_Style.STYLE_TWO_BUTTON);
            style.addStyle(Nt_NomalDialog.Nt_NomalDialog_Style.STYLE_CHECK);
            style.setTxtContent("当前没有连接wifi网络，下载游戏会使用手机流量，确定下载吗");
            style.setTxtOkButton("继续下载");
            style.setTxtCancelButton("取消下载");
            Nt_NomalDialog.showDialog(context, style, new Nt_NomalDialog.Nt_NomalDialog_Listener() {

                @Override
                public void onClickOk() {
                    DownloadItem item = new DownloadItem();
                    item.setLoop(true);
                    item.setGame(game);
                    LoadApkManager.loadApk(item);
                    // If the remember box was ticked, continuing stores Wi-Fi-only as off, so the
                    // next request off Wi-Fi goes straight to the direct enqueue.
                    if (SettingsUtil.isRemberClickDown()) {
                        SettingsUtil.setWifiDownload(false);
                    }
                }

                @Override
                public void onClickCheck(boolean isCheck) {
                    SettingsUtil.setRemberClickDown(isCheck);
                }

                @Override
                public void onClickCancel() {
                    // Cancelling with the box ticked stores Wi-Fi-only as on, so later requests
                    // off Wi-Fi hit the refusal check above.
                    if (SettingsUtil.isRemberClickDown()) {
                        SettingsUtil.setWifiDownload(true);
                    }
                }
            });
            // Returns false because the download, if any, starts only when the user taps OK.
            return false;
        } else {
            downloadItem = new DownloadItem();
            downloadItem.setLoop(true);
            downloadItem.setGame(game);
            return LoadApkManager.loadApk(downloadItem);
        }
    }

    public static void stopLoadApk(GameBeans.Game game) {
        LoadApkManager.stopItem(game);
    }

    public static List<DownloadItem> getDownloadItems() {
        return LoadApkManager.getDownloadItems();
    }

    public static DownloadItem getItemState(GameBeans.Game game) {
        DownloadItem result;
        DownloadItem item = LoadApkManager.getItem(game);
        // An item in the waiting or working queue that also has a database row is reported with
        // the queue's state, and the database row is returned; otherwise the checks below run.
        if (item != null) {
            result = DownloadRightNowContract.query(game.getId());
            if (result != null) {
                game.setState(item.getGame().getState());
                return result;
            }
        }
        // 查看cache中是否有数据
        final File file = new File(game.getLocalPath());
        item = DownloadRightCache.getCache(game);
        if (item != null) {
            // A cached resume entry means a paused download, shown as continue.
            game.setState(CommentConfig.DOWNLOAD_CONTINUE);
            result = item;
        } else if (DeviceUtils.checkIsInstall(game.getApkpackage())) {
            if (DeviceUtils.needUpdate(game)) {
                game.setState(CommentConfig.DOWNLOAD_UPDATA);
            } else {
                game.setState(CommentConfig.DOWNLOAD_OPEN);
            }
            result = null;
        } else {
            // If the game is not installed, the package name stored for a finished download is
            // copied back onto the game. The state then depends on whether the APK file exists;
            // these cases return null.
            GameBeans.Game g = DownloadSuccessContract.query(game.getId());
            if (g != null) {
                game.setApkpackage(g.getApkpackage());
            }
            if (file.exists()) {
                game.setState(CommentConfig.DOWNLOAD_INSTALL);
                result = null;
            } else {
                game.setState(CommentConfig.DOWNLOAD_CLICK_DOWNLODG);
                result = null;
            }
        }
        return result;
    }
}
