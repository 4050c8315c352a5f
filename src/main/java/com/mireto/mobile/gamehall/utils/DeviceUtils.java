/*
 * Static device helpers cover network state, storage sizes in megabytes, installed-package
 * queries, and the install, uninstall and launch flow for GameBeans.Game entries. Most methods use
 * mContext, so init must run before them. checkIsInstall and getCurrentPackageName use
 * GameHallApplication.getGlobeContext instead. The install path branches on the download address:
 * ".pipa" goes to Fx_ZipDialog, and anything else opens the package installer on the local file.
 * Both install methods call GameHallApplication.installGame with the package and id first.
 */
package com.mireto.mobile.gamehall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.bean.GameBeans;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.incoding.mini.ui.Fx_ZipDialog;

public class DeviceUtils {
	/**
	 * Shared context for every method that starts activities or queries the PackageManager; it
	 * stays null until init is called, and those methods then throw NullPointerException.
	 */
	private static Context mContext;
	public static void init(Context context){
		mContext  = context;
	}
	/**
	 * Wi-Fi is checked first, so it wins when both are connected. The result is
	 * ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, or -1 when neither is connected or the service
	 * is missing.
	 */
	public static int isNetwotEnable(Context context) {
        int netState = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo i = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (i != null && i.isConnected()) {
                //WIFI
                netState = ConnectivityManager.TYPE_WIFI;
            } else {
                i = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (i != null && i.isConnected()) {
                    //MOBILE
                    netState = ConnectivityManager.TYPE_MOBILE;
                }
            }
        }
        return netState;
    }
	public static void isNetwotEnable_false(Context context){
		if(isNetwotEnable(context)==-1){
			Toast.makeText(context, "网络不可用请检查网络", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Block size and count are held as long, so the product can exceed the int range; for example,
	 * 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes.
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
		}


	public static void readinternal(Context context){
		String FILENAME = "hello_file";
		String string = "hello world!";

		try {
		  FileOutputStream fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
		  fos.write(string.getBytes());
		  fos.close();
		  
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * status 1 returns total size, status 0 returns free size, both in whole megabytes truncated
	 * by integer division. Any other status, or a card whose state isn't MEDIA_MOUNTED, returns
	 * -1; CommonUtil.sdcrad_space reads -1 as no card.
	 */
	public static long readSDCard(int status) {
	    
	    // 获取存储卡状态
	    String state = Environment.getExternalStorageState();
	    long size = -1;

	    // 如果状态不是mounted,无法读写
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // 获取sdcard的路径：外存目录
	        File sdcardDir = Environment.getExternalStorageDirectory();
	        StatFs sf = new StatFs(sdcardDir.getPath());

	        long blockSize = sf.getBlockSize();
	        long blockCount = sf.getBlockCount();
	        long availCount = sf.getAvailableBlocks();
	        if (status == 1)
			{
				// For example, 4096-byte blocks times 2,000,000 blocks is 8,192,000,000 bytes,
				// which becomes 7812 MB after both divisions.
				size = blockSize * blockCount / 1024 / 1024;
			} else if (status == 0)
			{
				size = blockSize * availCount / 1024 / 1024;
			}
	    }
	    return size;
	}
	/**
	 * Same status convention as readSDCard, but for the data directory, which is always read; -1
	 * comes only from a status other than 0 or 1.
	 */
	public static long readSystem(int status) {
		  
		  long size = -1;
		  
	        // 获取data目录
	        File root = Environment.getDataDirectory();
		StatFs sf = new StatFs(root.getPath());
		
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();
		long availCount = sf.getAvailableBlocks();
		if (status == 1)
		{
			size = blockSize * blockCount / 1024 / 1024;
		} else if (status == 0)
		{
			size = blockSize * availCount / 1024 / 1024;
		}
	    return size;
	  }
	
	/**
	 * 判断游戏是否有比已安装版本更新的版本
	 * @param game
	 * @return
	 */
	public static boolean needUpdate(GameBeans.Game game){
		if(game.getApkpackage().equals("com.pianke.client")||game.getId()==431547){
			System.err.println();
		}
		PackageInfo info;
		try {
			// A package that isn't installed throws NameNotFoundException, and the answer is false
			// because there is nothing to update.
			info = mContext.getPackageManager().getPackageInfo(game.getApkpackage(), 0);
			if(game==null){
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		try {
			if(game.equals("")||info.equals("")||info==null){
				
				return true;
			}
			// Both version names are reduced by trim to digits and dots, so "1.2.3-beta" becomes
			// "1.2.3"; if either side ends up empty, the method returns false.
			String new_game = trim(game.getApp_version_name());
			String old_game = trim(info.versionName);
			if(new_game == null||old_game == null||new_game.equals("")||old_game.equals("")){
				return false;
			}
			String[] newG = new_game.split("\\.");
			String[] oldG = old_game.split("\\.");
			// Only the segments both versions share are compared numerically, and the first
			// difference decides. For example, new "1.10" against installed "1.9" compares 10 with
			// 9 and returns true.
			int len = 0;
			if(newG.length>=oldG.length){
				len = oldG.length;
			}else{
				len = newG.length;
			}
			// The installed version name is stored on the game only once both names have passed
			// the empty check; earlier returns leave it unset.
			game.setNowversion(info.versionName+"");
			for (int i = 0; i < len; i++) {
				if(newG[i].equals("")||oldG[i].equals("")){
					return false;
				}
				// Empty segments, as in "1..2", and segments over nine digits return false; the
				// length limit keeps Integer.valueOf inside the int range.
				if(newG[i].length()>9|| oldG[i].length()>9){
					return false;
				}
				if(Integer.valueOf(newG[i])>Integer.valueOf(oldG[i])){
					return true;
				}else if(Integer.valueOf(newG[i])<Integer.valueOf(oldG[i])){
					return false;
				}
			}
			/*长度不相等*/
			if(len==oldG.length && newG.length>oldG.length){
				for (int i = len; i < newG.length; i++) {
					if(Integer.valueOf(newG[i])>0 && newG[i].length()<=9 ){
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	
	/**
	 * Keeps only ASCII digits (48–57) and '.' (46), and returns "" for null or empty input. For
	 * example, "v2.0 (build)" becomes "2.0".
	 */
	public  static String trim(String str){
		if(str == null || str.equals("")){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		 for(int j = 0;j < str.length();j++){
			int i = str.charAt(j);
			if((i >=48 &&i<= 57)||i==46){//0-9 .
				sb.append(str.charAt(j));
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * 应用图标
	 * @param game
	 * @return
	 */
	public static Drawable getIcon(GameBeans.Game game){
		// Returns null when the game's package isn't installed.
		Drawable icon = null;
		try {
			PackageManager pm = mContext.getPackageManager();
		    PackageInfo info = pm.getPackageInfo(game.getApkpackage(), 0);
		    icon = info.applicationInfo.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}
	/**
	 * Returns null for a null or empty name, or for a package that isn't installed.
	 */
	public static Drawable getIcon(String pakagename){
		Drawable icon = null;
		if(pakagename == null || pakagename.equals("")){
			return null;
		}
		try {
			PackageManager pm = mContext.getPackageManager();
		    PackageInfo info = pm.getPackageInfo(pakagename, 0);
		    icon = info.applicationInfo.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}
	/**
	 * 卸载应用
	 * @param game
	 */
	public static void uninstallGame(GameBeans.Game game){
		// FLAG_ACTIVITY_NEW_TASK lets startActivity open the system uninstall screen from a
		// context that isn't an Activity.
		Uri uri = Uri.fromParts("package", game.getApkpackage(), null);
	    Intent it = new Intent(Intent.ACTION_DELETE, uri);
	    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    mContext.startActivity(it);
	}
	
	/**
	 * 删除本地文件
	 * @param game
	 */
	public static void deleteApk(GameBeans.Game game){
		// Removes both the finished file and its ".temp" partner at the same local path; each is
		// deleted only if it exists.
		File f = new File(game.getLocalPath());
		File tf = new File(game.getLocalPath()+".temp");
		if(f.exists()){
			f.delete();
		}
		if(tf.exists()){
			tf.delete();
		}
	}
	/**
	 * 仅限apk 安装不会去解压
	 * @param game 
	 */
	public static void install(GameBeans.Game game){
		// Only non-".pipa" downloads whose local file exists are installed; otherwise the method
		// does nothing.
		if(!game.getDownload_addr().endsWith(".pipa")){
			
			File apk_file = new File(game.getLocalPath());
			if(apk_file.exists()){
				GameHallApplication.installGame(game.getApkpackage(),game.getId());
				Uri uri = Uri.fromFile(apk_file);    	
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}
	}
	/**是否是pipa包
	 * @param game
	 * @return
	 */
	public static boolean isBigGame(GameBeans.Game game){
		if(game.getDownload_addr().endsWith(".pipa")){
			return true;
		}
		return false;
	}
	
	/**
	 * 安装游戏，pipa包先解压
	 * @param game
	 */
	public static void installGame(final Context ctx,GameBeans.Game game){
		// A ".pipa" package is handed to Fx_ZipDialog with the caller's ctx rather than mContext.
		if(game.getDownload_addr().endsWith(".pipa")){//进行解压功能
			Fx_ZipDialog mZipDialog = new Fx_ZipDialog(ctx,game);
			
			mZipDialog.show();
		}else{
			install(game);
		}
	}
	/**
	 * 安装pipa包解压后的apk
	 * @param game
	 */
	public static void installBigGame( GameBeans.Game game,String apkPath) {
		// Unlike install, this doesn't check that apkPath exists before opening the installer.
		GameHallApplication.installGame(game.getApkpackage(),game.getId());
		Uri uri = Uri.fromFile(new File(apkPath));    	
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	/**
	 * 安装好游戏后启动游戏,
	 * @param game
	 */
	public static void run(GameBeans.Game game){
		// getLaunchIntentForPackage returns null when the package has no launcher activity or
		// isn't installed; a short toast reports the failure.
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(game.getApkpackage());
		if(intent != null){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}else{
			Toast.makeText(mContext, "启动失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 验证APP 
	 * @param pkgName
	 * @return
	 */
	public static boolean checkIsInstall(String pkgName){
		boolean isHas = false;
		if(pkgName ==null || "".equals(pkgName)){
			return false;
		}
		try {
			PackageManager pm= GameHallApplication.getGlobeContext().getPackageManager();
			// GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept their
			// data, so those count as installed here.
			pm.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
			isHas = true;
		} catch (PackageManager.NameNotFoundException e) { //如果没有这个包名对应的应用，则抛出这个异常
			isHas = false;
		}
		return isHas;
	}
	
	/**
	 * 获取安装的应用
	 */
	public static List<PackageInfo> getAllApps(){
		return mContext.getPackageManager().getInstalledPackages(0);
	}
	/**
	 * 获取非系统应用
	 * @return
	 */
	public static List<PackageInfo> getAllAppsNoSystem(){
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		
        List<PackageInfo> paklist = mContext.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = paklist.get(i);
            //判断是否为非系统预装的应用程序
            if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) {
                // customs applications
                apps.add(pak);
            }
        }
        return apps;
	}
	//获取应用管理者
	public static PackageManager getPackageManager(){
		 return mContext.getPackageManager();
	 }
	 //获取包的详细信息 
	public static PackageInfo getPackageInfo(String packageName){
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		 try {
			// Returns null instead of throwing when the package isn't installed.
			packageInfo = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}
		 return packageInfo;
	}
	public static String getCurrentPackageName(){
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Resolves the current default home-screen activity. If resolution lands on the system
		// "android" package, as when no default home is set, the method returns null.
		ResolveInfo res = GameHallApplication.getGlobeContext().getPackageManager().resolveActivity(intent, 0);
		if (res.activityInfo == null) {
		    return null;
		}
		if (res.activityInfo != null && !res.activityInfo.packageName.equals("android")) {
		    return res.activityInfo.packageName;
		} else {
		    return null;
		}
	}
	public static boolean isMiui(){
		String pack = getCurrentPackageName();
		System.out.println("DeviceUtils.isMiui()-->"+pack);
		// Only a home-screen package name starting with "com.miui" gives true.
		return pack!=null && pack.startsWith("com.miui");
	}

	/**
	 * 从b转m  b/(1024*1024)
	 * @param size
	 * @return
	 */
	public static int getKbConvertM(int size){

		// Integer division truncates, so 1572864 bytes gives 1 and anything under 1048576 gives 0.
		return size/(1024*1024);
	}
	  public static String timeNow(){
		long time =  System.currentTimeMillis();
		// The result has month, day, hour and minute but no year, using the default locale and
		// time zone.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		Date d1 = new Date(time);
		String tiem = format.format(d1);
		return tiem;
	}

}
