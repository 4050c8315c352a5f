/*
 * Keeps the pool of download threads and the queues they share: items wait in mWaitingItems, move
 * to mWorkingItems when a thread takes them, and leave when that thread reports back through
 * fetchFromWaiting. Each list has a map keyed by game id, kept in step with it, so contains() can
 * reject a game already queued or downloading. All queue changes run under the class lock, since
 * worker threads and callers of addToWaiting touch the same lists. measureDownloadingThread grows
 * or shrinks the thread set to a new count.
 */
package com.mireto.mobile.gamehall.net.apk;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.comment.CommentConfig;
import com.mireto.mobile.gamehall.db.DownloadRightNowContract;
import com.mireto.mobile.gamehall.db.DownloadSuccessContract;
import com.mireto.mobile.gamehall.utils.DeviceUtils;
import com.mireto.mobile.gamehall.utils.SettingsUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class LoadApkThreadPool {

    private static List<LoadApkThread> mLoadingApkThreads = new ArrayList<LoadApkThread>();

    /**
     * FIFO: addToWaiting appends and fetchFromWaiting takes from the front.
     */
    static List<DownloadItem> mWaitingItems = new ArrayList<DownloadItem>();

    static List<DownloadItem> mWorkingItems = new ArrayList<DownloadItem>();

    static Map<Integer, DownloadItem> mWaitingItemsIds = new HashMap<Integer, DownloadItem>();

    static Map<Integer, DownloadItem> mWorkingItemsIds = new HashMap<Integer, DownloadItem>();

    public static synchronized void measureDownloadingThread(int threadNum) {
        // Clamps the count to at most 5; a negative value falls back to Constant.loadApkThreadNum.
        if (threadNum > 5) {
            threadNum = 5;
        }
        if (threadNum < 0) {
            threadNum = Constant.loadApkThreadNum;
        }
        threadNumGlobe = threadNum;
        int threadSize = mLoadingApkThreads.size();
        // Example: with 3 threads and a new count of 1, measure is -2, so two threads are retired.
        int measure = threadNum - threadSize;
        if (measure != 0) {
            if (measure > 0) {
                for (int i = 0; i < measure; i++) {
                    LoadApkThread thread = new LoadApkThread();
                    mLoadingApkThreads.add(thread);
                    thread.setDaemon(true);
                    thread.start();
                }
            } else if (measure < 0) { // 减少
                measure = -measure;
                synchronized (mLoadingApkThreads) {
                    for (int i = 0; i < measure; i++) {
                        boolean remove = false;
                        for (int j = 0; j < mLoadingApkThreads.size(); j++) {
                            LoadApkThread thread = mLoadingApkThreads.get(j);
                            // Idle threads are retired first, as they hold no item.
                            if (thread.mItem == null) {
                                mLoadingApkThreads.remove(j);
                                thread.end();
                                remove = true;
                                break;
                            }
                        }
                        if (!remove) {
                            // If every thread is busy, the first thread's item is stopped; the
                            // thread keeps running until that download returns.
                            LoadApkThread thread = mLoadingApkThreads.remove(0);
                            LoadApkManager.stopItem(thread.mItem.getGame());
                            thread.end();
                        }
                    }
                }
            }
        }
    }

    public static synchronized int getCurrentDownload() {
        return mWaitingItems.size() + mWorkingItems.size();
    }

    /**
     * Default until init() reads the saved setting; measureDownloadingThread also overwrites it.
     */
    static int threadNumGlobe = 2;

    public static void init() {
        threadNumGlobe = SettingsUtil.getDownloadingCount();
        for (int i = 0; i < threadNumGlobe; i++) {
            LoadApkThread thread = new LoadApkThread();
            mLoadingApkThreads.add(thread);
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * 添加到（准备）下载
     * 
     * @param item 下载项
     * @return 已在队列中时为false
     */
    public static synchronized boolean addToWaiting(DownloadItem item) {
        // Before queueing, threads flagged throwEnd are swapped for new ones so the thread count
        // is kept.
        boolean bReturn = true;
        ArrayList<LoadApkThread> temp = new ArrayList<LoadApkThread>();
        for (int i = 0; i < mLoadingApkThreads.size(); i++) {
            if (mLoadingApkThreads.get(i).throwEnd) {
                temp.add(mLoadingApkThreads.get(i));
                MobclickAgent.onEvent(GameHallApplication.getGlobeContext(), "thread_dia");
                System.out.println("LoadApkThreadPool.addToWaiting()-->thread_dia");
            }
        }
        for (int i = 0; i < temp.size(); i++) {
            mLoadingApkThreads.remove(temp.get(i));
            LoadApkThread thread = new LoadApkThread();
            mLoadingApkThreads.add(thread);
            thread.setDaemon(true);
            thread.start();
            MobclickAgent.onEvent(GameHallApplication.getGlobeContext(), "thread_add");
            System.out.println("LoadApkThreadPool.addToWaiting()-->thread_add");
        }
        // A game already waiting or downloading is not queued twice.
        if (contains(item)) {
            bReturn = false;
            System.out.println("LoadApkThreadPool.addToWaiting()-->contain id" + item.getGame().getGame_name());
        } else {
            mWaitingItems.add(item);
            mWaitingItemsIds.put(item.getGame().getId(), item);
            item.getGame().setState(CommentConfig.DOWNLOAD_WAITE);

            // A database row is added only when none exists, so a resumed game keeps its saved
            // progress.
            DownloadItem downloadItem = DownloadRightNowContract.query(String.valueOf(item.getGame().getId()));
            if (downloadItem == null) { // 数据库保存
                DownloadRightNowContract.insert(item);
            }
        }
        return bReturn;
    }

    public synchronized static boolean contains(DownloadItem item) {
        return contains(item.getGame());
    }

    public synchronized static boolean contains(GameBeans.Game item) {
        return mWaitingItemsIds.containsKey(item.getId()) || mWorkingItemsIds.containsKey(item.getId());
    }

    /**
     * Called by each worker thread between downloads, with the item it just finished (or null) and
     * whether it succeeded. Returns the next waiting item, already moved to the working queue, or
     * null when none is waiting.
     */
    public static synchronized DownloadItem fetchFromWaiting(DownloadItem item, boolean isSuccess) {
        DownloadItem nextItem = null;
        if (item != null) {
            if (CommentConfig.DEBUG_DOWNLOADING) {
                System.out.println("LoadApkThreadPool.fetchFromWaiting()-->" + isSuccess + item.getLoadSize()
                        + item.getGame().getGame_name() + item.isLoop() + item.getGame().getDownload_addr());
            }
            // A paused item may end after its game was continued as a new item: that one keeps its
            // id here and its state.
            mWorkingItems.remove(item);
            mWorkingItemsIds.remove(item.getGame().getId(), item);
            // On success the item leaves the database and cache, is recorded as downloaded, and
            // may play a sound and start installing, depending on settings.
            if (isSuccess) {
                item.getGame().setState(CommentConfig.DOWNLOAD_INSTALL);
                DownloadRightCache.publicDownloadingCache(item);
                DownloadRightCache.delCache(item);
                DownloadRightNowContract.delete(item.getGame().getId());
                File mOldFile;
                PackageManager pm = GameHallApplication.getGlobePackageManager();
                // The package name is read from the downloaded APK; the old path is taken before
                // setApkpackage and the new one after, so the rename only moves the file when
                // getLocalPath depends on the package.
                PackageInfo info = pm.getPackageArchiveInfo(item.getGame().getLocalPath(), PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    String packageName = info.applicationInfo.packageName;
                    mOldFile = new File(item.getGame().getLocalPath());
                    item.getGame().setApkpackage(packageName);
                    mOldFile.renameTo(new File(item.getGame().getLocalPath()));
                }

                DownloadSuccessContract.insert(item.getGame());
                if (SettingsUtil.isPalyMusic()) { // 提示音
                    SettingsUtil.playDownloadOkMusic();
                }
                if (SettingsUtil.isAutoInstall()) {
                    DeviceUtils.install(item.getGame());
                }
                LoadApkMessagePool.publicDownloadItemState(item);
            } else {
                if (!contains(item)) item.getGame().setState(CommentConfig.DOWNLOAD_CONTINUE);
                // A failed item that was not stopped goes back to the tail of the queue only when
                // the network is up and either Wi-Fi is connected or the Wi-Fi download setting
                // allows it.
                if (item.isLoop() && GameHallApplication.isNeworkEnable()
                        && (GameHallApplication.isWifi() || SettingsUtil.isWifiDownload()) ) {
                    MobclickAgent.onEvent(GameHallApplication.getGlobeContext(), "dwer_re_addwait");
                    addToWaiting(item);
                }
                LoadApkMessagePool.publicDownloadItemState(item);
            }
        }

        if (mWaitingItems.isEmpty()) {
        } else {
            synchronized (LoadApkThreadPool.class) {
                nextItem = mWaitingItems.remove(0);
                mWaitingItemsIds.remove(nextItem.getGame().getId());
                mWorkingItems.add(nextItem);
                mWorkingItemsIds.put(nextItem.getGame().getId(), nextItem);
            }
            // The item taken is marked downloading and saved, and listeners are told before the
            // thread starts on it.
            nextItem.getGame().setState(CommentConfig.DOWNLOAD_DOWNLOADING);

            DownloadRightNowContract.update(nextItem);
            LoadApkMessagePool.publicDownloadItemState(nextItem);
            LoadApkManager.publicDownloadChange();
        }
        return nextItem;
    }
}
