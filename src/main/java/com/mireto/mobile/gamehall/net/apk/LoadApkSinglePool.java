/*
 * Per-screen registry of DownloadItems that receives progress from the download pools and passes
 * it to an OnDownloadListener. regSelf creates the map and listener and registers with
 * LoadApkMessagePool, and onStart sets the running flag and starts a BinderThread. onPause clears
 * the flag, which ends the thread's loop and makes queries return null, and endPool unregisters
 * and drops the map. publicDownload copies progress onto the registered item and calls
 * onDownloading at once. The thread batches the ids and calls onHasupdata at most about once a
 * second while the list is not being scrolled.
 */
package com.mireto.mobile.gamehall.net.apk;

import android.annotation.SuppressLint;
import android.widget.AbsListView;

import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class LoadApkSinglePool {

    private static int threadNumber = 0;
    public HashMap<Integer, DownloadItem> map = null;

    private OnDownloadListener mListener = null;
    private boolean isStart = false;
    boolean canHandler = true;

    List<Integer> mUpdataItems = null;
    /**
     * 此线程是一个管理线程，当有updata 是回调。。
     */
    BinderThread mBinderThread = new BinderThread();

    public void onPause() {
        isStart = false;
    }

    public void onStart() {
        isStart = true;
        // isEnd starts true and is false only while a thread's loop runs, so a thread still
        // running after a quick pause keeps going. Otherwise the old thread is flagged to end and
        // a new one is started.
        if (mBinderThread.isEnd) {
            mBinderThread.end = true;
            mBinderThread = new BinderThread();
            mBinderThread.start();
        }
    }

    public boolean isStart() {
        return isStart;
    }

    public void regSelf(OnDownloadListener l) {
        startPool(l);
        LoadApkMessagePool.addPool(this);
    }

    private void startPool(OnDownloadListener l) {
        map = new HashMap<Integer, DownloadItem>();
        mUpdataItems = Collections.synchronizedList(new ArrayList<Integer>());
        mListener = l;
    }

    public void endPool() {
        isStart = false;
        // publicDownload reads the map only after checking isStart, which is cleared before the
        // map is dropped.
        synchronized (this) {
            LoadApkMessagePool.removePool(this);
            if (map != null) {
                map.clear();
            }// end if
            map = null;
        }// end synchronized
    }

    public void regDownload(DownloadItem item) {
        if (map != null && item != null) {
            map.put(item.getGame().getId(), item);
        }// end if
    }

    public void regGame(GameBeans.Game game) {
        if (map != null && game != null) {
            // An existing entry for the id is kept here, whereas regDownload on its own overwrites
            // it.
            if (!map.containsKey(game.getId())) {
                DownloadItem item = new DownloadItem();
                item.setGame(game);
                regDownload(item);
            }// end if
        }
    }

    public void unregDownload(DownloadItem item) {
        if (map != null && item != null) {
            map.remove(item.getGame().getId());
        }// end if
    }

    public void unRegGame(GameBeans.Game game) {
        if (isStart && game != null && map != null) {
            map.remove(game.getId());
        }
    }

    public DownloadItem queryDownloadItem(GameBeans.Game game) {
        if (isStart && game != null && map != null) {
            return map.get(game.getId());
        } else {
            return null;
        }
    }

    /**
     * 此处回调用户progress
     */
    public void publicDownload(DownloadItem item) {
        if (isStart()) {
            DownloadItem containItem = map.get(item.getGame().getId());
            if (containItem != null) {
                containItem.getGame().setState(item.getGame().getState());
                containItem.setLoadSize(item.getLoadSize());
                containItem.setTotalSize(item.getTotalSize());
                // Ids may repeat, since the binder thread only checks that the list is non-empty.
                mUpdataItems.add(item.getGame().getId());
                if (isStart() && mListener != null) {
                    mListener.onDownloading(containItem);
                }
            }// end if
        }// end if
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fling and touch scrolling hold back onHasupdata while ids keep accumulating, so one
        // callback fires within about a second after the list goes idle.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            canHandler = false;
        }// end if
        else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            canHandler = false;
        }// end else if
        else {
            canHandler = true;
        }// end else
    }

    private class BinderThread extends Thread {

        boolean isEnd = true;
        boolean end = false;

        public BinderThread() {
            this.setName("binder_thread_" + threadNumber++);
        }

        public void run() {
            isEnd = false;
            while (isStart && !end) {

                if (mUpdataItems != null && mUpdataItems.size() > 0 && canHandler) {
                    if (mListener != null) {
                        mListener.onHasupdata();
                    }
                    mUpdataItems.clear();
                }// end if
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            isEnd = true;
        }
    }

}
