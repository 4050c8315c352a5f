/*
 * Static facade over LoadApkThreadPool's waiting and working queues, the resume cache, and a list
 * of listeners that are told the current download count. Adding and stopping both change the
 * queues, then push state to DownloadRightCache and notify every registered DownloadApkSizeChange.
 * The count that listeners receive comes from DownloadRightNowContract rows, not from the
 * in-memory queues.
 */
package com.mireto.mobile.gamehall.net.apk;

import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans;
import com.mireto.mobile.gamehall.comment.CommentConfig;
import com.mireto.mobile.gamehall.db.DownloadRightNowContract;
import com.mireto.mobile.gamehall.log.Nt_Log;

import java.util.ArrayList;
import java.util.List;

public class LoadApkManager {

    public static ArrayList<DownloadApkSizeChange> mRegListener = new ArrayList<DownloadApkSizeChange>();

    public static void init() {
        LoadApkThreadPool.init();
    }

    public static boolean loadApk(DownloadItem item) {
        // The item is cached even when the pool rejects it; putCache keeps any existing entry for
        // the same id.
        boolean result = LoadApkThreadPool.addToWaiting(item);
        publicDownloadChange();
        DownloadRightCache.putCache(item);
        return result;
    }

    public static void stopItem(GameBeans.Game game) {
        // The id is looked up in the waiting queue first and only then in the working one, and the
        // matching list entry is removed along with the id entry.
        DownloadItem remove = LoadApkThreadPool.mWaitingItemsIds.remove(game.getId());
        if (remove != null) {
            LoadApkThreadPool.mWaitingItems.remove(remove);
        } else {
            remove = LoadApkThreadPool.mWorkingItemsIds.remove(game.getId());
            if (remove != null) {
                LoadApkThreadPool.mWorkingItems.remove(remove);
            }
        }
        if (remove != null) {
            game.setState(CommentConfig.DOWNLOAD_CONTINUE);
            // Setting loop to false on the removed item is the signal that stops its transfer, and
            // its state becomes continue so it shows as resumable.
            remove.setLoop(false);
        }
        DownloadRightCache.publicDownloadingCache(game);
        publicDownloadChange();
    }

    public static DownloadItem getItem(GameBeans.Game game) {
        DownloadItem item = LoadApkThreadPool.mWaitingItemsIds.get(game.getId());
        if (item != null) {
            Nt_Log.Log_V(LoadApkManager.class, "que game mWaitingItemsIds id :" + game.getId());
        } else {
            item = LoadApkThreadPool.mWorkingItemsIds.get(game.getId());
            if (item != null) {
                Nt_Log.Log_V(LoadApkManager.class, "que game mWorkingItemsIds id :" + game.getId());
            }
        }
        return item;
    }

    public static int getDownloadApkSize() {

        int size = DownloadRightNowContract.qurey().size();
        return size;

    }

    public static void regListenerLoadApk(DownloadApkSizeChange change) {
        if (change != null) {
            mRegListener.add(change);
            // A new listener is called back at once with the current count.
            change.hasDownloadChange(getDownloadApkSize());
        }
    }

    public static void removeListenerLoadApk(DownloadApkSizeChange change) {
        mRegListener.remove(change);
    }

    public static void publicDownloadChange() {
        synchronized (mRegListener) {
            for (int i = 0; i < mRegListener.size(); i++) {
                // The count is queried again from the database for each listener.
                int size = getDownloadApkSize();
                mRegListener.get(i).hasDownloadChange(size);
            }
        }
    }

    public static int getDownloadingCount() {
        return LoadApkThreadPool.mWaitingItems.size() + LoadApkThreadPool.mWorkingItems.size();
    }

    public static List<DownloadItem> getDownloadItems() {
        List<DownloadItem> items = new ArrayList<DownloadItem>();
        items.addAll(LoadApkThreadPool.mWaitingItems);
        items.addAll(LoadApkThreadPool.mWorkingItems);
        return items;
    }

    public static void stopAll() {
        // Iterates a copy so that stopItem can remove entries from the live queues.
        List<DownloadItem> items = getDownloadItems();
        for (int i = 0; i < items.size(); i++) {
            stopItem(items.get(i).getGame());
        }
    }
}
