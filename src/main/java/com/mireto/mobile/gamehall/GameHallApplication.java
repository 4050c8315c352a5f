/*
 * Process-wide application class whose static fields hold shared state. That state is the
 * application context, a connectivity manager, the screen size, a map from package name to id for
 * games awaiting installation, and a lazily built image-loader configuration. onCreate sets this
 * state up, starts push and download services, registers ApkInstallSuccessReceiver for battery
 * updates, and loads the download cache on a background thread. installGame fills the pending map,
 * which the install receiver reads through containsGame, getGame and removeGame. Static helpers
 * answer Wi-Fi and mobile connectivity questions. Helpers that use mContext, directly or through
 * getGlobeContext, return useful values only after onCreate has run.
 */
package com.mireto.mobile.gamehall;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.bean.GiftBean;
import com.mireto.mobile.gamehall.db.DownloadRightNowContract;
import com.mireto.mobile.gamehall.net.LoadManager;
import com.mireto.mobile.gamehall.net.apk.DownloadRightCache;
import com.mireto.mobile.gamehall.utils.GetJpush;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class GameHallApplication extends Application {

    /**
     * Fetched in onCreate; the network helpers fetch it again if it is still null.
     */
    static ConnectivityManager mConnectivityManager;

    /**
     * Null until onCreate runs, so getGlobeContext and getImageDownloadConfig depend on onCreate
     * having happened.
     */
    private static Context mContext;
    static ImageLoaderConfiguration config = null;

    // ===============================安装监听 begin
    // =======================================
    private static ConcurrentHashMap<String, Integer> INSTALL_APP = new ConcurrentHashMap<String, Integer>();
    /**
     * Filled once in onCreate from the display metrics and never updated, so they keep the size
     * from process start.
     */
    private static int SCREEN_WIDTH = 0;
    private static int SCREEN_HEIHGT = 0;

    public static int MYGAME_COUNT = 0;
    
    public static ArrayList<GameBeans.GonglueGame> gameBeans = new ArrayList<GameBeans.GonglueGame>();
    public static ArrayList<GiftBean> giftBeans = new ArrayList<GiftBean>();
    /**
     * Posts work to the main thread from any thread.
     */
    public static Handler mMyCoustomHandler = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        JPushInterface.init(this);
        // The alias is created only when the manifest channel is "debug"; a missing key makes
        // getMetaDataValue throw and aborts onCreate.
        String channel = getMetaDataValue("UMENG_CHANNEL", null);
        if (channel != null && "debug".equals(channel)) {
            GetJpush.createAlias(this);
        }
        Constant.init(this);
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIHGT = dm.heightPixels;
        // The screens load images as soon as they start, so the loader is ready before them.
        imageLoader = ImageLoader.getInstance();
        // getImageDownloadConfig needs mContext, which was assigned at the top of onCreate.
        imageLoader.init(getImageDownloadConfig());
        // Once per process: the download threads and the battery receiver.
        LoadManager.init();
        // This registration only carries ACTION_BATTERY_CHANGED, so through it the receiver only
        // updates the low-battery flag. It uses the application context and is never unregistered
        // here.
        registerReceiver(new ApkInstallSuccessReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The database query runs off the main thread so that onCreate does not wait for it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                DownloadRightCache.initCache(DownloadRightNowContract.qurey());
            }
        }).start();

    }

    /**
     * A null package is ignored, because ConcurrentHashMap rejects null keys. Installing the same
     * package again replaces its id.
     */
    public static void installGame(String packageName, int id) {
        if (INSTALL_APP == null) {
            INSTALL_APP = new ConcurrentHashMap<String, Integer>();
        }
        if (packageName != null)
            INSTALL_APP.put(packageName, id);
    }

    public static boolean containsGame(String packageName) {
        if (INSTALL_APP == null)
            return false;
        else
            return INSTALL_APP.containsKey(packageName);
    }

    /**
     * Unboxes the stored Integer, so this throws NullPointerException for an absent package; check
     * containsGame first.
     */
    public static int getGame(String packageName) {
        return INSTALL_APP.get(packageName);
    }

    /**
     * Like getGame, this throws when the package is absent; on success it returns the removed id.
     */
    public static int removeGame(String packageName) {
        return INSTALL_APP.remove(packageName);
    }

    public static PackageManager getGlobePackageManager() {
        return getGlobeContext().getPackageManager();
    }

    // ===============================安装监听 end
    // ======================================
    ImageLoader imageLoader = null;

    /**
     * Built once and then reused. It runs 3 download threads, serves the newest request first
     * (LIFO), names cached files by MD5, and uses Integer.MAX_VALUE as the disk size and count
     * limits.
     */
    public static ImageLoaderConfiguration getImageDownloadConfig() {
        if (config == null) {
            config = new ImageLoaderConfiguration.Builder(mContext).threadPriority(Thread.MIN_PRIORITY + 2)
                    .threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                           .discCacheSize(Integer.MAX_VALUE)
                           .discCacheFileCount(Integer.MAX_VALUE)
                    .imageDownloader(DefaultConfigurationFactory.createImageDownloader(getGlobeContext()))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
        }
        return config;
    }

    public static Context getGlobeContext() {
        return mContext;
    }

    /**
     * True only when the Wi-Fi network is connected; any exception gives false.
     */
    public static boolean isWifi() {
        try {
            if (mConnectivityManager == null) {// 防止为空
                mConnectivityManager = (ConnectivityManager) getGlobeContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
            }
            if (mConnectivityManager == null)
                return false;
            NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when the mobile network type is connected; any exception gives false.
     */
    public static boolean is3G() {
        try {
            if (mConnectivityManager == null) {// 防止为空
                mConnectivityManager = (ConnectivityManager) getGlobeContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
            }
            if (mConnectivityManager == null)
                return false;
            NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks Wi-Fi first and then mobile, returning true on the first connected one; no connection
     * or any exception gives false.
     */
    public static boolean isNeworkEnable() {
        try {
            if (mConnectivityManager == null) {
                mConnectivityManager = (ConnectivityManager) getGlobeContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
            }
            if (mConnectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
            NetworkInfo networkInfo3g = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo3g != null && networkInfo3g.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Returns ConnectivityManager.TYPE_WIFI or TYPE_MOBILE for the first connected network, or -1.
     * It uses the given context, caches nothing and catches no exceptions.
     */
    public static int isNetwotEnable(Context cx) {
        int ret = -1;
        ConnectivityManager cm = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return ret;
        }
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            return ConnectivityManager.TYPE_WIFI;
        }

        NetworkInfo networkInfo3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo3g != null && networkInfo3g.isConnected()) {
            return ConnectivityManager.TYPE_MOBILE;
        }
        return ret;
    }

    public static int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    public static int getSreenHeight() {
        return SCREEN_HEIHGT;
    }

    private String getMetaDataValue(String name, String def) {
        String value = getMetaDataValue(name);
        return (value == null) ? def : value;
    }

    /**
     * Reads a manifest meta-data entry and converts any value type with toString. It throws
     * RuntimeException both when the package lookup fails and when the key is absent, so it never
     * returns null.
     */
    private String getMetaDataValue(String name) {
        Object value = null;
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
        if (value == null) {
            throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
        }
        return value.toString();
    }

}
