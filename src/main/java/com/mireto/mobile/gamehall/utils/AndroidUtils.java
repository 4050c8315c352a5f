/*
 * Static helpers for device and app info, connectivity checks, dp and pixel conversion, custom
 * toasts, the clipboard, screenshots, text spans, creating objects by reflection and starting
 * activities. The methods are mostly independent. The toast overloads all funnel into
 * showToast(Context, String, int), which inflates the custom toast layout, and isWifi builds on
 * isOnline. lastClickTime is static state that every caller of isFastDoubleClick shares.
 * onAttachedToWindow is the only instance method.
 */
package com.mireto.mobile.gamehall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.bean.BeanLog;
import com.mireto.mobile.gamehall.commont.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * 通用的工具方法
 */
public class AndroidUtils {
    /**
     * 上一次点击的时间戳
     */
    private static long lastClickTime;

    /**
     * 获取当前系统信息
     */
    public static String getSystemInfo() {
        // Only the brand is returned, prefixed with a comma and a space.
        String phoneInfo = ", BRAND: " + android.os.Build.BRAND;// 手机品牌
        return phoneInfo;

    }

    /**
     * 获取当前应用程序的版本号
     *
     * @param packageName
     * @param context
     * @return
     */
    public static int getCurrentVersionCode(String packageName, Context context) {
        // -1 is returned when the package is not installed, which is distinct from any real
        // version code.
        int versionCode = -1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public static String getCurrentVersionName(String packageName, Context context) {
        // Returns "" when the package is not found; a package that declares no version name can
        // still give null.
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics();

    }

    /**
     * 判断字符串是否是有效的
     */
    public static boolean isNotEmpty(String text) {
        // Only null and the zero-length string count as empty, so " " counts as not empty.
        return text != null && !text.equals("");
    }

    /**
     * 获取移动设备唯一标识
     *
     * @param ctx
     * @return
     */
    public static String getIMEI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        if (imei == null || imei.equals("")) {
            // Falls back to the secure-settings ANDROID_ID when the telephony device id is null or
            // empty.
            imei = getAndroidId(ctx);
        }
        return imei;
    }

    private static String getAndroidId(Context ctx) {
        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    public static boolean isWifi(Context ctx) {
        ConnectivityManager connectMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        boolean flag = false;
        // The network type is compared with TYPE_WIFI only after isOnline reports a usable active
        // network; otherwise the result is false.
        if (isOnline(ctx)) {
            flag = info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        return flag;
    }

    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context) {
        // 清除cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears every WebView cookie in the app; the call is deprecated, hence the suppression.
        cookieManager.removeAllCookie();
    }

    /**
     * 设置全屏、无标题
     *
     * @param activity
     */
    public static void setFullNoTitleScreen(Activity activity) {
        activity.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // requestWindowFeature must come before the activity sets its content view, so this helper
        // has to be called before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public static String getTotalMemory() {
        long totalMemory = Runtime.getRuntime().totalMemory();
        // Reports the heap the runtime has reserved, not device memory, rounded to two decimals:
        // 5,000,000 bytes is 4.768 MB, which becomes 476.8, rounds to 477 and gives "4.77m".
        return Math.round(totalMemory / 1024F / 1024F * 100F) / 100F + "m";
    }

    // 判断是否已连接，出现异常时按已连接处理
    public static boolean isOnline(Context ctx) {
        boolean flag = true;
        try {
            ConnectivityManager cwjManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = cwjManager.getActiveNetworkInfo();
            // The result is offline when there is no active network or that network reports itself
            // unavailable.
            if (networkinfo != null && networkinfo.isAvailable())
                flag = true;
            else
                flag = false;
        } catch (Exception exception) {
        }
        return flag;
    }

    public static int getAlpha(Double d) {
        // Maps a fraction to an 0–255 alpha value: 0.5 gives 127.5, which rounds to 128. A null
        // Double throws when it is unboxed.
        return (int) Math.round(255 * d);
    }

    public static float dip2px(Context context, float dipValue) {
        if (context != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // The 0.5 makes a caller's int cast round to the nearest pixel: 66 dp at density 2
            // gives 132.5, which casts to 132. A null context returns the dp value unchanged.
            return (dipValue * scale + 0.5f);
        }

        return dipValue;
    }

    public static float px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same 0.5 offset as dip2px: 30 px at density 2 gives 15.5.
        return (pxValue / scale + 0.5f);
    }

    public static String getRealPathFromURI(Activity act, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery leaves the cursor's lifecycle to the activity. The path comes from the
        // first row, so the URI must match a media row that has a DATA column.
        Cursor cursor = act.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    /**
     * 截取图片
     *
     * @param activity
     * @return bitmap
     */
    public static Bitmap takeScreenShot(Activity activity) {
        // 获取屏幕
        View decorview = activity.getWindow().getDecorView();
        // The decor view's drawing cache holds the whole window. The top frame.top rows, which are
        // the status bar, are then cut away: a 1080×1920 capture with frame.top 75 gives
        // 1080×1845.
        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();
        Bitmap b1 = decorview.getDrawingCache();
        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, b1.getWidth(), b1.getHeight() - statusBarHeight);
        // The crop is made before destroyDrawingCache releases the cached bitmap.
        decorview.destroyDrawingCache();
        return b;
    }

    /**
     * 判断是否连击
     *
     * @return true是，false不是
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean isFast;
        // Time is measured from the last accepted click. Clicks at 1000 and 1300 ms give a gap of
        // 300, so the second is fast and lastClickTime stays 1000; a click at 1600 gives 600, so
        // it is accepted and becomes the new base. The very first call is never fast.
        if (0 < timeD && timeD < 500) {
            isFast = true;
        } else {
            lastClickTime = time;
            isFast = false;
        }
        return isFast;
    }

    /**
     * 获取版本1
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 弹出消息框
     *
     * @param activity
     * @param message
     */
    public static void showToast(Context activity, String message) {
        // Builds the toast with the custom layout and duration 200, then shows it at once.
        showToast(activity, message, 200).show();
    }

    /**
     * 弹出消息框,可以控制显示时间
     *
     * @param activity
     * @param message
     * @param showtime
     */
    public static void showToast2(Context activity, String message, int showtime) {
        showToast(activity, message, showtime).show();
    }

    /**
     * 根据resId获取字符串弹出消息框
     *
     * @param activity
     * @param resource
     */
    public static void showToast(Context activity, int resource) {
        String message = activity.getResources().getString(resource);
        showToast(activity, message);
    }

    /**
     * 根据resId获取字符串弹出消息框,可以设置显示时间
     *
     * @param activity
     * @param resource
     * @param time
     * @return
     */
    public static Toast showToast(Context activity, int resource, int time) {

        // Returns the toast without showing it, so the caller must call show().
        String message = activity.getResources().getString(resource);
        return showToast(activity, message, time);
    }

    public static boolean sdcardReady(Context ctx) {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts as ready, so a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 弹出消息框,可以设置显示时间
     *
     * @param context
     * @param message
     * @param time
     */
    public static Toast showToast(Context context, String message, int time) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout1 = inflater.inflate(R.layout.toast_layout, null);
        TextView textView = (TextView) layout1.findViewById(R.id.toast_text);
        textView.setText(message);
        Toast toast = new Toast(context);
        // The toast sits at the bottom, raised by 66 dp converted to whole pixels.
        toast.setGravity(Gravity.BOTTOM, 0, (int) dip2px(context, 66));
        toast.setDuration(time);
        toast.setView(layout1);
        return toast;
    }

    /**
     * 保存对象(序列化存储在本地)
     *
     * @param object
     */
    public static void saveObject(String fileName, Object object) {
        ObjectOutputStream oos = null;
        // Any failure is printed and swallowed, so the caller gets no sign of it; the stream is
        // closed in finally either way.
        try {
            File path = new File("");
            if (!path.exists()) {
                path.mkdirs();
            }
            String urlpath = "" + FileUtil.md5(fileName);
            oos = new ObjectOutputStream(new FileOutputStream(new File(urlpath)));
            oos.writeObject(object);
            oos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除缓存文件
     */

    public static void deleteCacheFile() {
        File file = new File("");
        if (file != null) {
            if (file.exists()) {
                File[] file1 = file.listFiles();
                // Only the direct entries of the directory are deleted, and each delete's false
                // result is ignored, so non-empty subdirectories stay.
                for (File temp : file1) {
                    temp.delete();
                }
            }
            return;
        }
    }

    /**
     * 计算两点坐标像素之间的距离，主要用来判断手指按下和放下之间的距离是否大于一个值，小于这个值的时候，判定为单击
     */
    public static double distance(float x, float y) {
        double dx = Math.abs(x);
        double dy = Math.abs(y);
        // x and y are the offsets between the press and the release, so 3 and 4 give 5.
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 通过配置文件，生成对象
     *
     * @param is
     * @param classname
     * @return
     * @throws Exception
     */
    public static Object setFieldByProperties(InputStream is, String classname) throws Exception {

        Properties pro = new Properties();
        try {
            // If loading fails the properties stay empty, and the result is a plain new instance.
            pro.load(is);
        } catch (IOException e) {
        }
        Object obj = Class.forName(classname).newInstance();
        Class<?> cb = Class.forName(classname);

        for (Object obj1 : pro.keySet()) {
            Field nameField;
            // getDeclaredField finds only fields declared in the class itself, so every key must
            // name such a field that can hold a String; otherwise the exception reaches the
            // caller. For example, the line title=abc sets the field title to "abc".
            nameField = cb.getDeclaredField(obj1.toString());
            nameField.setAccessible(true);
            nameField.set(obj, pro.getProperty(obj1.toString()));

        }

        return obj;
    }

    /**
     * 对于Activity默认跳转方法
     *
     * @param activity
     * @param intent
     */
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * 根据当前parent进行跳转
     *
     * @param activity
     * @param intent
     */
    public static void startActivityByParent(Activity activity, Intent intent) {
        // getParent is non-null only for an activity embedded in a parent activity, so that is a
        // precondition here.
        activity.getParent().startActivity(intent);
    }

    /**
     * 相当于调用activity.startActivityForResult(intent, requestCode)方法
     *
     * @param activity
     * @param intent
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 对于Activity执行finish方法
     *
     * @param activity
     */
    public static void activityFinish(Activity activity) {
        activity.finish();
    }

    public static Bitmap readBitMap(Context context, int resId) {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha; the purgeable flags let
        // older systems reclaim the pixel memory. If decoding fails, the result is null.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        try {
            InputStream is = context.getResources().openRawResource(resId);
            bitmap = BitmapFactory.decodeStream(is, null, opt);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将秒转换成00:00的时间格式
     *
     * @param seconds
     */
    public static String secondsToString(int seconds) {
        // 125 gives "2:" plus "05", so "2:05"; minutes are not padded, so 600 gives "10:00".
        String s = seconds / 60 + ":";
        int t = seconds % 60;
        return s + (t < 10 ? ("0" + t) : t);
    }

    public static void sendBroadCast(Context ctx) {
        Intent intent = new Intent();
        // Sends an implicit broadcast with a fixed action to any receiver registered for it.
        intent.setAction("com.pianke.action");
        ctx.sendBroadcast(intent);
    }

    public void onAttachedToWindow(Context ctx) {
        // ctx must be an Activity, or the cast throws ClassCastException.
        Activity activity = (Activity) ctx;
        activity.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
    }

    /**
     * 获取系统版本
     *
     * @return
     */
    public static String getSystemName() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    public static String getDeviceName(Context ctx) {
        // Gives the brand and the model separated by a comma, with no space.
        String deviceName = Build.BRAND + ',' + Build.MODEL;
        return deviceName;
    }

    public static void widget_show(TextView tv, Button bt, ImageView img, ImageButton imgbt) {
        // Null arguments are skipped, so callers pass only the widgets they have; widget_gone
        // mirrors this with GONE.
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
        }
        if (bt != null) {
            bt.setVisibility(View.VISIBLE);
        }
        if (img != null) {
            img.setVisibility(View.VISIBLE);
        }
        if (imgbt != null) {
            imgbt.setVisibility(View.VISIBLE);
        }
    }


    public static void widget_show(Button bt) {
        if (bt != null) {
            bt.setVisibility(View.VISIBLE);
        }
    }

    public static void widget_gone(Button bt) {
        if (bt != null) {
            bt.setVisibility(View.GONE);
        }
    }

    public static void widget_show(TextView tv) {
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
        }
    }

    public static void widget_gone(TextView tv) {
        if (tv != null) {
            tv.setVisibility(View.GONE);
        }
    }

    public static SpannableString getGiftDefaultStr() {
        String giftText = "如果您在领取礼包的过程中遇到什么不便,请加入示例游戏官方群(123456789),我们为及时为您解答。";
        SpannableString spanString = new SpannableString(giftText);
        ForegroundColorSpan fcolorspan = new ForegroundColorSpan(Color.parseColor("#4ab468"));
        // The colored span runs from just after the first "(" to just before the first ")", which
        // covers the number inside the brackets.
        spanString.setSpan(fcolorspan, giftText.indexOf("(") + 1, giftText.indexOf(")"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 获取领取大礼的SpannableString
     *
     * @param str
     * @return SpannableString
     */
    public static SpannableString getGiftNum(String str) {
        SpannableString spanString = new SpannableString(str);
        ForegroundColorSpan fcolorspan = new ForegroundColorSpan(Color.parseColor("#4ab468"));
        // str must contain "(" and, after it, ")". For "gift(12)" the span runs from 5 to 7 and
        // covers "12"; a missing ")" gives an end of -1, and setSpan rejects it.
        spanString.setSpan(fcolorspan, str.indexOf("(") + 1, str.indexOf(")"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 复制内容到剪贴板
     *
     * @param content
     * @param context
     */
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is trimmed before copying and a confirmation toast follows; a null content
        // throws.
        cmb.setText(content.trim());
        AndroidUtils.showToast(context, "已复制剪贴板!");
    }

    /**
     * 从剪切板中取内容
     *
     * @param context
     * @return
     */
    public static String paste(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold text, and the text is trimmed before it is returned.
        return cmb.getText().toString().trim();
    }

    /**
     * @param tv
     * @param bt
     * @param img
     * @param imgbt
     */
    public static void widget_gone(TextView tv, Button bt, ImageView img, ImageButton imgbt) {
        if (tv != null) {
            tv.setVisibility(View.GONE);
        }
        if (bt != null) {
            bt.setVisibility(View.GONE);
        }
        if (img != null) {
            img.setVisibility(View.GONE);
        }
        if (imgbt != null) {
            imgbt.setVisibility(View.GONE);
        }
    }

    /**
     * 获取手机型号
     *
     * @return String
     */
    public static String getMobilePhoneType() {
        String type = android.os.Build.MODEL;//手机型号
        return type;
    }

    /**
     * 获取手机屏幕高度
     *
     * @param context
     * @return int
     */
    public static int getMobilePhoneScreenHeight(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;  // 屏幕高度（像素）
        return height;
    }


    /**
     * 获取手机屏幕宽度
     *
     * @param context
     * @return int
     */
    public static int getMobilePhoneScreenWith(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        return width;
    }

    /**
     * 获取App版本号
     *
     * @param context
     * @return int
     */
    public static int getAppVersion(Context context) {
        // Returns 0 on any failure, unlike getCurrentVersionCode, which returns -1.
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取App包信息
     *
     * @param context
     * @return PackageInfo
     */
    public static PackageInfo getAppPackageInfo(Context context) {
        PackageInfo info = null;
        PackageManager manager = context.getPackageManager();
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the lookup fails, so callers must check the result.
        return info;
    }

    public static void setPushToUM(String id){
        BeanLog.Log(id);
        // The id is sent as the label of a "push" analytics event through the application context,
        // so no activity is needed.
        MobclickAgent.onEvent(GameHallApplication.getGlobeContext(), "push", id);
        System.out.println("beanLog.Log()--ok");
    }
}
