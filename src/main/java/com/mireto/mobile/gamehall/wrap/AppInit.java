/*
 * Rebuilds the app's picture of installed games on background threads. appInit clears the shared
 * guide list and counter, then Init lists installed non-system packages into
 * App_State_info.INSTALL_GAMES. From there, Zhuanti reports newly seen packages to the server on
 * its own thread, while Init sends the package list for an update check and then fills
 * GameHallApplication.gameBeans with one guide per installed game. Guides are fetched one at a
 * time, each response triggering the next request. The finished list is cached in settings for 24
 * hours, so later runs within that window read it back instead.
 */
package com.mireto.mobile.gamehall.wrap;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.SparseBooleanArray;

import com.mireto.mobile.appsize.AppInfo_DATA;
import com.mireto.mobile.appsize.AppInfo_MODE;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.bean.FastJsonHelper;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.bean.GameBeans.Game;
import com.mireto.mobile.gamehall.bean.GameBeans.GonglueGame;
import com.mireto.mobile.gamehall.bean.UpdateInfo;
import com.mireto.mobile.gamehall.comment.CommentConfig;
import com.mireto.mobile.gamehall.network.Nt_HttpClient;
import com.mireto.mobile.gamehall.network.Nt_HttpUtils;
import com.mireto.mobile.gamehall.network.Recycler;
import com.mireto.mobile.gamehall.utils.DeviceUtils;
import com.mireto.mobile.gamehall.utils.SettingsUtil;
import com.mireto.mobile.window.App_State_info;
import com.mireto.mobile.window.Update;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppInit {

    public static void appInit() {
        // Clearing before the thread starts keeps stale guides and counts from mixing with the new
        // run.
        GameHallApplication.gameBeans.clear();
        GameHallApplication.MYGAME_COUNT = 0;
        new Thread(new Init()).start();
    }

    public static class Init implements Runnable {
        /**
         * Queue of installed games still waiting for a guide request, drained from the front by
         * initGame.
         */
        ArrayList<Game> games = new ArrayList<GameBeans.Game>();

        SparseBooleanArray ids = new SparseBooleanArray();

        @Override
        public void run() {
            // initData has to finish first, because Zhuanti and the update request below both read
            // INSTALL_GAMES.
            initData();
            // 采集专题
            new Thread(new Zhuanti()).start();
            games.addAll(App_State_info.INSTALL_GAMES);
            if (GameHallApplication.isNeworkEnable()) {
                StringBuilder builder = new StringBuilder();
                for (Game game : App_State_info.INSTALL_GAMES) {
                    builder.append(game.getApkpackage());
                    builder.append(",");
                }
                // 去掉末尾的逗号
                String packages = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
                // E.g. games a.b and c.d are sent as "a.b,c.d"; with no installed games the string
                // is empty.
                Nt_HttpClient.requestNativeUpdata(new Recycler<ArrayList<Game>>() {

                    @Override
                    public void onSuccess(final ArrayList<Game> bean) {
                        // The unchecked cast compiles because clone() returns Object; the copy is
                        // handed over on the callback's thread, while the original list is posted
                        // to the handler's thread only when a handler exists.
                        @SuppressWarnings("unchecked") ArrayList<UpdateInfo> datas = (ArrayList<UpdateInfo>)bean.clone();
                        Update.Comit_Update_Packages(datas);
                        if (GameHallApplication.mMyCoustomHandler != null) {
                            GameHallApplication.mMyCoustomHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    Update.Comit_Update_Packages(bean);
                                }
                            });
                        }
                    }
                }, packages);
                // Guides load only when the network is available; otherwise gameBeans stays as
                // appInit left it, empty.
                initMyGames();
            }
        }

        // 攻略缓存未过期时使用缓存，否则逐个请求攻略
        private void initMyGames() {
            boolean is24h; // 上次攻略未过期
            long lastTime = SettingsUtil.getGonglueRequestTime();// ms
            // 24 hours is 86,400,000 ms, so a save made 23 hours ago reuses the cache and one made
            // 25 hours ago fetches again; a stored time of 0 means nothing was ever saved.
            if (lastTime != 0 && System.currentTimeMillis() - lastTime <= 24l * 60l * 60l * 1000l) {
                is24h = true;
            } else {
                is24h = false;
            }
            GameHallApplication.MYGAME_COUNT = 0;
            if (is24h) {
                String gonglues = SettingsUtil.getGongLueRequestInfos();
                List<GonglueGame> list = FastJsonHelper.getListObject(gonglues, GonglueGame.class);
                if (list != null && list.size() > 0) {
                    GameHallApplication.gameBeans.addAll(list);
                    for (GonglueGame game : GameHallApplication.gameBeans) {
                        // From the cache, only guides whose tip is 2 are counted, whereas the
                        // network path counts every non-null guide.
                        if (game.getTip() == 2)
                            GameHallApplication.MYGAME_COUNT++;
                    }
                    list.clear();
                    // Emptying the queue keeps any later initGame call from issuing requests.
                    games.clear();
                    if (mListener != null) {
                        // Called on the Init worker thread, not the main thread.
                        mListener.onLoading();
                    }
                } else {
                    initGame();
                }
            } else {
                initGame();
            }
        }

        public void initGame() {
            // Each call handles one game, and the next call comes from that request's callback, so
            // requests never overlap.
            if (games.size() > 0) {
                getGameInfo(games.remove(0));
            } else if (GameHallApplication.gameBeans.size() > 0) {
                // Only a non-empty result is cached with a fresh time, so if every request fails,
                // the next run fetches again.
                SettingsUtil.setGongLueRequestInfos(FastJsonHelper.createJsonString(GameHallApplication.gameBeans));
                SettingsUtil.setGonglueRequestTime(System.currentTimeMillis());
            }
        }

        /**
         * 添加我的游戏攻略
         *
         * @param game
         */
        public void getGameInfo(final Game game) {
            String name;
            try {
                // UTF-8 is always supported in Java, so the raw-name fallback is reached only in
                // theory; for example, "My Game" encodes to My+Game.
                name = URLEncoder.encode(game.getGame_name(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                name = game.getGame_name();
            }
            String url = "http://api.gamehall.example/android/4/" + game.getApkpackage() + "/" + name + ".html";
            if (CommentConfig.DEBUG_REQUEST_GONGLUE) {
                System.out.println("AppInit.Init.getGameInfo()-->" + url);
            }
            Nt_HttpUtils.get(url, null, new Recycler<GonglueGame>() {

                @Override
                public void onSuccess(GonglueGame bean) {
                    if (bean != null) {
                        GameHallApplication.MYGAME_COUNT++;
                        // Records which installed package this guide was requested for.
                        bean.setPackname(game.getApkpackage());
                        GameHallApplication.gameBeans.add(bean);
                    }
                    initGame();
                }

                @Override
                public void onFailed(String errMsg) {
                    // Moving on before super.onFailed keeps one failed game from stopping the
                    // chain.
                    initGame();
                    super.onFailed(errMsg);
                }
            });
        }
    }

    public static void initData() {
        List<PackageInfo> packageInfos = DeviceUtils.getAllAppsNoSystem();
        List<AppInfo_MODE> mlistAppInfo = AppInfo_DATA.queryAppInfo(GameHallApplication.getGlobeContext());
        // Cleared before refilling so that a rerun does not duplicate entries.
        App_State_info.INSTALL_GAMES.clear();
        for (int i = 0; i < packageInfos.size(); i++) {
            Game bean = new Game();
            bean.setApkpackage(packageInfos.get(i).packageName);
            bean.setGame_name(packageInfos.get(i).applicationInfo.loadLabel(
                    GameHallApplication.getGlobeContext().getPackageManager()).toString());
            bean.setApp_version_name(packageInfos.get(i).versionName);
            bean.setState(CommentConfig.DOWNLOAD_OPEN);
            try {
                // Pairs the i-th package with the i-th entry of mlistAppInfo; any exception here,
                // such as an index beyond that list, is caught, and the game is still added
                // without a size.
                bean.setSize(AppInfo_DATA.queryPacakgeSize(mlistAppInfo.get(i).getPkgName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            App_State_info.INSTALL_GAMES.add(bean);
        }
    }

    public static class Zhuanti implements Runnable {
        @Override
        public void run() {
            // Map of packages already reported, keyed by package name.
            String caiji = SettingsUtil.getZhuantiCaiji();
            final Map<String, Object> map = FastJsonHelper.getMapObj(caiji);
            final ArrayList<String> mList = new ArrayList<String>();
            for (Game game : App_State_info.INSTALL_GAMES) {
                if (!map.containsKey(game.getApkpackage())) {
                    try {
                        // Each record reads model//package//version//name, e.g.
                        // Pixel//com.a.b//1.2//Foo.
                        StringBuilder builder = new StringBuilder(String.valueOf(Build.MODEL));
                        builder.append("//");
                        builder.append(game.getApkpackage());
                        builder.append("//");
                        builder.append(game.getApp_version_name());
                        builder.append("//");
                        builder.append(game.getGame_name());
                        mList.add(builder.toString());
                        // Marking at once lists a package only once even if it appears twice; the
                        // map is saved only after the post succeeds.
                        map.put(game.getApkpackage(), true);
                    } catch (Exception e) {
                    }
                }
            }
            final String toServer = FastJsonHelper.createJsonString(mList);
            Nt_HttpClient.postGameCaiji(toServer, new Recycler<String>() {

                @Override
                public void onSuccess(String bean) {
                    // Because the map is persisted only on success, a failed post leaves these
                    // packages unmarked, so the next run sends them again.
                    SettingsUtil.setZhuantiCaiji(FastJsonHelper.createJsonString(map));
                }
            });
        }
    }

    /**
     * Static and set from outside; while it is null, nobody is told when cached guides load.
     */
    public static InitMyGameListener mListener = null;

    public static interface InitMyGameListener {
        public void onLoading();
    }
}
