/*
 * Downloads an APK over HTTP on a background thread, then opens the system package installer for
 * it. doInBackground takes a URL and a version string. downloadApk writes into a ".temp" file next
 * to the target path, resumes from the temp file's current length, and renames the file when the
 * stream ends. onPostExecute either fires an ACTION_VIEW intent for the finished file or shows a
 * network-unavailable toast. The target path is the game's local path when a game was given;
 * otherwise it is built from Constant.apkPath, the package name and the version.
 */
package com.mireto.mobile.gamehall.net;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.bean.GameBeans;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppLoadTask extends AsyncTask<String, Integer, Boolean> {
    private String version;
    private Activity activity;
    private boolean isLoop;
    GameBeans.Game game;

    public AppLoadTask(Activity activity, GameBeans.Game game) {
        this.activity = activity;
        this.isLoop = true;
        this.game = game;
    }

    public AppLoadTask(Activity activity) {
        this.activity = activity;
        this.isLoop = true;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Callers must pass the URL first and the version second. Both are read before the try, so
        // fewer than two arguments throws instead of returning false.
        String apkUrl = params[0];
        version = params[1];
        try {
            downloadApk(apkUrl, version);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result && isLoop) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(game == null ? Constant.apkPath + activity.getPackageName() + version + ".apk" : game.getLocalPath())),
                    "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "网络连接不可用，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    private void downloadApk(String apkUrl, String version) throws Exception {
        String pathName = null;
        File tempFile = null;
        if (game == null) {
            pathName = Constant.apkPath + activity.getPackageName() + version + ".apk";
            tempFile = new File(pathName + ".temp");
        } else {
            pathName = game.getLocalPath();
            tempFile = new File(pathName + ".temp");
        }
        long loadSize = 0;
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        // A leftover temp file means an earlier partial download, and its length becomes the first
        // byte requested.
        if (tempFile.exists()) {
            loadSize = tempFile.length();
        } else {
            tempFile.createNewFile();
        }
        URL url = new URL(apkUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("RANGE", "bytes=" + loadSize + "-");
        connection.setConnectTimeout(5000);
        connection.connect();
        // A server that ignores the range sends the whole file, which is written from the start.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            loadSize = 0;
        }
        // Content length counts only the bytes still to come, so the total adds what is already on
        // disk. For example, 300 bytes on disk and a 206 reply of 700 give 1000; after 100 more
        // bytes, progress is 400/1000, published as 40.
        long totalSize = loadSize + connection.getContentLength();
        InputStream input = connection.getInputStream();
        RandomAccessFile raf = new RandomAccessFile(tempFile, "rw");
        try {
            raf.seek(loadSize);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = input.read(buf)) > 0 && isLoop) {
                raf.write(buf, 0, len);
                loadSize += len;
                float per = loadSize * 1.0f / totalSize;
                publishProgress((int) (per * 100));
            }
        } finally {
            raf.close();
            input.close();
            connection.disconnect();
        }
        tempFile.renameTo(new File(pathName));
    }
}
