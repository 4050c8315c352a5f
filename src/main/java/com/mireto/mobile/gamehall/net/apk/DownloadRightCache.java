/*
 * In-memory map from game id to DownloadItem for downloads that were started and not finished,
 * used to show paused downloads as resumable. Id 0 is treated as no id and is never stored, looked
 * up or deleted. Items are added by the download manager, state changes are mirrored onto the
 * cached item's game, and entries are removed by item or by id.
 */
package com.mireto.mobile.gamehall.net.apk;

import android.util.SparseArray;

import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans;

import java.util.List;

public class DownloadRightCache {

    private static SparseArray<DownloadItem> mDownloadRightCache = new SparseArray<DownloadItem>(20);

    // key: id (int) ; value :DownloadItem
    public static void initCache(List<DownloadItem> items) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Unlike putCache, initial loading overwrites any entry with the same id.
                mDownloadRightCache.put(items.get(i).getGame().getId(), items.get(i));
            }
        }
    }

    public static DownloadItem getCache(DownloadItem item) {
        return item != null && item.getGame().getId() != 0 ? mDownloadRightCache.get(item.getGame().getId()) : null;
    }

    public static DownloadItem getCache(GameBeans.Game game) {
        return game != null && game.getId() != 0 ? mDownloadRightCache.get(game.getId()) : null;
    }

    public static void publicDownloadingCache(DownloadItem item) {
        DownloadItem cacheGame = getCache(item);
        if (cacheGame != null && item.getGame().getId() != 0) {
            // Only the state is copied; the cached item keeps its own game object.
            cacheGame.getGame().setState(item.getGame().getState());
        }
    }

    public static void publicDownloadingCache(GameBeans.Game game) {
        DownloadItem cacheGame = getCache(game);
        if (cacheGame != null && game.getId() != 0) {
            cacheGame.getGame().setState(game.getState());
        }
    }

    public static synchronized void putCache(DownloadItem item) {
        if (item != null && item.getGame().getId() != 0) {
            DownloadItem cached = getCache(item);
            // The first item stored for an id is kept, and later items with that id are ignored.
            if (cached == null) {
                mDownloadRightCache.put(item.getGame().getId(), item);
            }
        }
    }

    public static synchronized void delCache(DownloadItem item) {
        if (item != null && item.getGame().getId() != 0) {
            mDownloadRightCache.delete(item.getGame().getId());
        }
    }

    public static synchronized void delCache(int id) {
        if (id != 0) {
            mDownloadRightCache.delete(id);
        }
    }
}
