/*
 * Downloads game APK files on pool worker threads, resuming from a ".temp" file and moving it to
 * the game's local path once complete. Each thread loops forever: it hands its last item and the
 * result to LoadApkThreadPool.fetchFromWaiting, gets the next waiting item back, and downloads it
 * with a number of attempts that depends on the game's size. Progress is written to the temp file
 * through a 256 KB buffer, saved to DownloadRightNowContract about every 256 KB, and published
 * through LoadApkMessagePool. The pool reads mItem to find idle threads and calls end() to retire
 * a thread.
 */
package com.mireto.mobile.gamehall.net.apk;

import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.comment.CommentConfig;
import com.mireto.mobile.gamehall.db.DownloadRightNowContract;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

class LoadApkThread extends Thread {

    /**
     * Set only by end(); the loop checks it once per pass, so a thread that is downloading still
     * finishes that item before stopping.
     */
    boolean isEnd = false;

    /**
     * Read by LoadApkThreadPool.addToWaiting, which replaces any thread with this flag set by a
     * fresh thread.
     */
    boolean throwEnd = false;

    protected void end() {
        this.isEnd = true;
    }

    /**
     * Item being worked on, or null while idle; measureDownloadingThread prefers to retire threads
     * where this is null.
     */
    DownloadItem mItem = null;

    @Override
    public void run() {
        boolean isSuccess = false;
        DownloadItem item = null;
        while (!isEnd) {
            try {
                // Reports the previous item and whether it succeeded, which lets the pool finish
                // or requeue it, and takes the next item; on the first pass both are null and
                // false.
                mItem = LoadApkThreadPool.fetchFromWaiting(item, isSuccess);

                isSuccess = false;
                item = mItem;
                if (mItem == null) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // Big games get 15 passes and others 5; the first pass downloads, and each later
                // one retries only while the item is still looping and the network is up.
                int try_count;
                if (item.getGame().isBigGame()) {
                    try_count = 15;
                } else {
                    try_count = 5;
                }
                for (int i = 0; i < try_count && !isSuccess; i++) {
                    if (i == 0) {
                        isSuccess = downloadApk(mItem);
                    }

                    if (CommentConfig.DEBUG_DOWNLOADING) {
                        System.out.println("LoadApkThread.run()-->" + i + ";" + item.getLoadSize() + ";" + isSuccess
                                + item.getGame().getGame_name() + item.isLoop() + item.getGame().getDownload_addr());
                    }

                    if (!item.isLoop() || isSuccess || !GameHallApplication.isNeworkEnable()) {
                        break;
                    }

                    // 循环重试
                    if (i > 0 && !isSuccess) {
                        // Restores the size saved in the database before retrying; downloadApk
                        // still replaces it with the temp file's length when that file exists.
                        DownloadItem tempitem = DownloadRightNowContract.query(item.getGame().getId());
                        item.setLoadSize(tempitem.getLoadSize());
                        isSuccess = downloadApk(mItem);
                        MobclickAgent.onEvent(GameHallApplication.getGlobeContext(), "download_retry_two",
                                "download_retry_" + i);
                    }
                }
                if (isSuccess) {
                    MobclickAgent.onEvent(GameHallApplication.getGlobeContext(), "download_sucess");
                }
                // Marks the thread idle before the next fetch.
                mItem = null;
            } catch (Exception e) {

            }
        }
        throwEnd = !isEnd;
    }

    /**
     * Returns true only when the stream ends while the item is still looping. A stop (isLoop
     * false) leaves the temp file in place so the next call resumes from its length.
     */
    private boolean downloadApk(DownloadItem item) {
        HttpURLConnection connection = null;
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            String pathName = item.getGame().getLocalPath();
            File tempFile = new File(pathName + ".temp");
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            if (tempFile.exists()) {// 继续下载
                item.setLoadSize(tempFile.length());
            } else {// 开始下载
                tempFile.createNewFile();
            }
            URL url = new URL(item.getGame().getDownload_addr());
            connection = (HttpURLConnection) url.openConnection();
            // Asks only for the bytes after what is already on disk; with 1000 bytes saved this
            // sends "bytes=1000-".
            connection.setRequestProperty("RANGE", "bytes=" + item.getLoadSize() + "-");
            connection.setConnectTimeout(5000);
            connection.connect();
            // A server that ignores the range sends the whole file, which is written from the start.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                item.setLoadSize(0);
            }

            // With 1000 bytes saved and a 206 reply of 9000 bytes, total is 10000; after a 200
            // reply the start is 0, so the total is just the content length.
            item.setTotalSize(item.getLoadSize() + connection.getContentLength());
            is = connection.getInputStream();
            raf = new RandomAccessFile(tempFile, "rw");
            raf.seek(item.getLoadSize());

            // Reads arrive in 16 KB chunks and are gathered into a 256 KB buffer, so the file is
            // written in larger blocks.
            byte[] buf = new byte[1024 * 16];
            ByteBuffer buffer;
            try {
                buffer = ByteBuffer.allocate(1024 * 256);
            } catch (OutOfMemoryError e) {
                raf.close();
                is.close();
                System.gc();
                System.gc();
                MobclickAgent.onEvent(GameHallApplication.getGlobeContext(), "allocate_fail");
                return false;
            }

            long loadSize = 0, old_size = 0, updateSize = 0;
            long now = System.currentTimeMillis();
            long old = System.currentTimeMillis();
            int len;
            while ((len = is.read(buf)) >= 0 && item.isLoop()) {
                // Flushes the buffer when the next chunk would not fit, so put() never overflows.
                if (buffer.capacity() - buffer.position() < len) {
                    raf.write(buffer.array(), 0, buffer.position());
                    buffer.position(0);
                }
                buffer.put(buf, 0, len);

                item.setLoadSize(item.getLoadSize() + len);
                loadSize += len;
                // Saves progress only after more than 256 KB has arrived since the last save.
                if (loadSize - updateSize > 1024 * 256) {
                    updateSize = loadSize;
                    DownloadRightNowContract.update(item);
                }

                now = System.currentTimeMillis();
                if (now - old >= 1000) {
                    if (CommentConfig.DEBUG_DOWNLOAD_SPEED) {
                        System.out.println("LoadApkThread.downloadApk()-->" + (loadSize - old_size) / 1024 + "kb" + item.getGame().getGame_name());
                    }
                    // Speed in KB for the last interval of a second or more, e.g. 300000 bytes in
                    // that interval gives 292.
                    item.setKb((int) ((loadSize - old_size) / 1024));
                    old_size = loadSize;
                    old = now;
                }
                LoadApkMessagePool.publicDownloadItemState(item);
            }
            // Writes the bytes still held in the buffer, which happens on both normal end and a
            // stop.
            if (buffer.position() > 0) {
                raf.write(buffer.array(), 0, buffer.position());
                buffer.clear();
            }
            LoadApkMessagePool.publicDownloadItemState(item);
            DownloadRightNowContract.update(item);

            raf.close();
            is.close();
            if (item.isLoop()) {
                if (CommentConfig.DEBUG_DOWNLOADING) {
                    System.out.println("LoadApkThread.downloadApk()-->download end" + item.getGame().getGame_name()
                            + item.getLoadSize());
                }

                // The temp file becomes the real APK only here; the chmod calls open the folder
                // and file for reading by other processes.
                tempFile.renameTo(new File(pathName));
                exec(new String[] {"chmod", "705", Constant.apkPath});
                exec(new String[] {"chmod", "604", pathName});
                return true;
            }
        } catch (Exception e) {
            MobclickAgent.onEvent(GameHallApplication.getGlobeContext(), "download_fail");
            if (CommentConfig.DEBUG_DOWNLOADING) {
                System.out.println("LoadApkThread.downloadApk()-->connect error : " + item.getGame().getGame_name());
            }
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    /**
     * 执行linux命令
     * 
     * @param command linux命令，类似ps 之类的
     * @return 命令输出（错误输出在前），执行错误时为空字符串
     */
    public static String exec(String[] command) {
        String result = "";
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int read = 0;
            process = processBuilder.start();
            errIs = process.getErrorStream();
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            inIs = process.getInputStream();
            while ((read = inIs.read()) != -1) {
                baos.write(read);
            }
            byte[] data = baos.toByteArray();
            result = new String(data);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }
}
