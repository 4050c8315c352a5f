/*
 * Drives a one-off download of the game described by the bundled asset down_config.
 * startCheckConfig starts that download and remembers its package, and showDialog shows a
 * non-cancelable download dialog until the user dismisses it. Both share one preference file that
 * holds a first-run flag (a missing flag reads as true) and the last package downloaded. The
 * dialog's buttons clear the flag through setHasIn. startCheckConfig sets the flag back to true
 * when the bundled package differs from the stored one, so a changed config brings both a new
 * download and a new dialog.
 */
package com.mireto.mobile.gamehall.wrap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.MainActivity;
import com.mireto.mobile.gamehall.bean.FastJsonHelper;
import com.mireto.mobile.gamehall.bean.GameBeans.Game;
import com.mireto.mobile.gamehall.comment.ImageConfig;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.net.LoadManager;
import com.mireto.mobile.gamehall.utils.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class ApkHelp {

    /**
     * Name of the private preference file that holds both keys below.
     */
    private static final String name = "wap_setting";

    /**
     * Read with a default of true, so a fresh install counts as a first run; it is set false once
     * the dialog is dismissed or the config turns out to be unusable.
     */
    private static final String key_isfirst = "wap_setting_isfirst";

    /**
     * Package of the last game started from the asset config; later runs compare against it to
     * detect a changed config.
     */
    private static final String key_pack = "wap_setting_package";

    public static final void startCheckConfig() {
        // While the flag is still true, the download starts every time this runs, without checking
        // the stored package; only dismissing the dialog (or an unusable config in showDialog)
        // ends that.
        if (getPreBoolean(key_isfirst)) {
            String config_string = getAssetsString();
            if (TextUtils.isEmpty(config_string)) {
                return;
            }
            Game game = getAssetsGame(config_string);
            // A config without a package is ignored, since the package is what gets stored and
            // compared.
            if (game == null || TextUtils.isEmpty(game.getApkpackage())) {
                return;
            }
            System.out.println();
            LoadManager.loadApk(game, null);
            setPreString(key_pack, game.getApkpackage());
        } else {
            String config_string = getAssetsString();
            if (TextUtils.isEmpty(config_string)) {
                return;
            }
            Game game = getAssetsGame(config_string);
            if (game == null || TextUtils.isEmpty(game.getApkpackage())) {
                return;
            }
            String prePackname = getPreString(key_pack);
            // The same package as last time means this config was already downloaded, e.g. stored
            // com.a.b and asset com.a.b returns here; the empty default never matches, because an
            // empty package was rejected above.
            if (game.getApkpackage().equals(prePackname)) {
                return;
            }
            LoadManager.loadApk(game, null);
            setPreString(key_pack, game.getApkpackage());
            // Resetting the flag makes showDialog treat the next call as a first run, so the
            // dialog for the new game appears.
            setPreBoolean(key_isfirst, true);
        }
    }

    /**
     * Set while a dialog is open so repeated showDialog calls do not stack dialogs; being static,
     * it is shared by every caller.
     */
    private static boolean isShow = false;

    public static final void showDialog(MainActivity activity) {
        // An empty or unparseable config clears the flag right away, so later calls skip reading
        // the asset.
        if (isFirst()) {
            String parse = getAssetsString();
            if (TextUtils.isEmpty(parse)) {
                setHasIn();
            } else {
                Game game = getAssetsGame(parse);
                if (game == null) {
                    setHasIn();
                } else {
                    showDialogFirstIn(activity, game);
                }
            }
        }
    }

    private static final void showDialogFirstIn(MainActivity activity, final Game game) {
        if (isShow == false) {
            isShow = true;
            final AlertDialog dlg = new AlertDialog.Builder(activity).create();
            // Non-cancelable, so the back key and outside touches do nothing; only the two buttons
            // below close it, and both clear the flag.
            dlg.setCancelable(false);
            dlg.show();
            // The custom layout is set after show() so it replaces the content the dialog builds
            // when it is first shown.
            dlg.setContentView(R.layout.dialog_download_game);
            TextView nameView = (TextView)dlg.findViewById(R.id.dialog_game_name);
            nameView.setText(game.getGame_name());
            ((TextView)dlg.findViewById(R.id.dialog_tilte)).setText("正在下载");
            TextView starView = (TextView)dlg.findViewById(R.id.dialog_game_star);
            starView.setText(String.valueOf(game.getStar()) + "分");
            TextView typeView = (TextView)dlg.findViewById(R.id.dialog_game_type);
            typeView.setText(game.getCategory_name());
            BigDecimal bd = CommonUtil.DecimalMethod(game);
            TextView sizeView = (TextView)dlg.findViewById(R.id.dialog_game_size);
            sizeView.setText(bd + "M");
            ImageView img = (ImageView)dlg.findViewById(R.id.dialog_game_icon);
            ImageLoader.getInstance().displayImage(game.getRound_pic_b(), img, ImageConfig.img_list_item_icon);

            dlg.findViewById(R.id.dialog_btn_left).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both buttons do the same three things; isShow is reset so a later showDialog
                    // can open a new dialog.
                    setHasIn();
                    dlg.cancel();
                    isShow = false;
                }
            });
            ((TextView)dlg.findViewById(R.id.dialog_btn_left)).setText("知道了");
            dlg.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.cancel();
                    setHasIn();
                    isShow = false;
                }
            });
        }
    }

    private static final boolean getPreBoolean(String key) {
        SharedPreferences sharedPreferences = GameHallApplication.getGlobeContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // A default of true makes an absent key read as a first run.
        return sharedPreferences.getBoolean(key, true);
    }

    private static final boolean setPreBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = GameHallApplication.getGlobeContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();// 获取编辑器
        editor.putBoolean(key, value);
        // commit writes synchronously and returns whether the write succeeded; only setHasIn
        // passes that result on.
        return editor.commit();// 提交修改
    }

    private static final String getPreString(String key) {
        SharedPreferences sharedPreferences = GameHallApplication.getGlobeContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // The empty default lets startCheckConfig compare with equals without a null check.
        return sharedPreferences.getString(key, "");
    }

    private static final boolean setPreString(String key, String value) {
        SharedPreferences sharedPreferences = GameHallApplication.getGlobeContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();// 获取编辑器
        editor.putString(key, value);
        return editor.commit();// 提交修改
    }

    public static final boolean isFirst() {
        return getPreBoolean(key_isfirst);
    }

    public static final boolean setHasIn() {
        return setPreBoolean(key_isfirst, false);
    }

    /**
     * Reads the whole down_config asset into a string in 1 KB chunks; any IOException, such as a
     * missing asset, yields the empty string, which every caller treats as no config.
     */
    public static final String getAssetsString() {
        String fileName = "down_config";
        String parse = "";
        InputStream inputStream = null;
        try {
            inputStream = GameHallApplication.getGlobeContext().getAssets().open(fileName);
            if (inputStream != null) {
                byte[] data = new byte[1024];
                int len = -1;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                while ((len = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                }
                // toString() decodes the bytes with the platform default charset.
                parse = outputStream.toString();
                inputStream.close();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parse;
    }

    /**
     * Parses the config JSON through FastJsonHelper; callers treat a null result as no usable
     * game.
     */
    public static final Game getAssetsGame(String parse) {
        return FastJsonHelper.getObject(parse, Game.class);
    }
}
