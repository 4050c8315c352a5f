package com.mireto.mobile.gamehall.net.apk;

import android.util.SparseArray;

import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans;

import java.util.List;

public class DownloadRightCache {

    private static SparseArray<DownloadItem> mDownloadRightCache = new SparseArray<DownloadItem>(20);

    // key: id (int) ; value :DownloadItem
    public static void initCache(List<DownloadItem> games) {
        if (games != null) {
            for (int i = 0; i < games.size(); i++) {
                mDownloadRightCache.put(games.get(i).getGame().getId(), games.get(i));
            }
        }
    }

    public static DownloadItem getCache(DownloadItem game) {
        return game != null && game.getGame().getId() != 0 ? mDownloadRightCache.get(game.getGame().getId()) : null;
    }

    public static DownloadItem getCache(GameBeans.Game game) {
        return game != null && game.getId() != 0 ? mDownloadRightCache.get(game.getId()) : null;
    }

    public static void publicDownloadingCache(DownloadItem game) {
        DownloadItem cacheGame = getCache(game);
        if (cacheGame != null && game.getGame().getId() != 0) {
            cacheGame.getGame().setState(game.getGame().getState());
        }
    }

    public static void publicDownloadingCache(GameBeans.Game game) {
        DownloadItem cacheGame = getCache(game);
        if (cacheGame != null && game.getId() != 0) {
            cacheGame.getGame().setState(game.getState());
        }
    }

    public static synchronized void putCache(DownloadItem game) {
        if (game != null && game.getGame().getId() != 0) {
            DownloadItem item = getCache(game);
            if (item == null) {
                mDownloadRightCache.put(game.getGame().getId(), game);
            }
        }
    }

    public static synchronized void delCache(DownloadItem game) {
        if (game != null && game.getGame().getId() != 0) {
            mDownloadRightCache.delete(game.getGame().getId());
        }
    }

    public static synchronized void delCache(int id) {
        if (id != 0) {
            mDownloadRightCache.delete(id);
        }
    }
}
