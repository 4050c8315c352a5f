/*
 * Lists the device's installed non-system apps as AppInfo_MODE records that hold only the package
 * name. It also reports one package's size by reading the length of its APK file through the
 * application-wide package manager. Both methods are static and keep no state.
 */
package com.mireto.mobile.appsize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps and their sizes.
 */
public class AppInfo_DATA {

	/**
	 * The non-system apps, in the order of DeviceUtils.getAllAppsNoSystem().
	 */
	public static List<AppInfo_MODE> queryAppInfo(Context context) {
		List<AppInfo_MODE> appInfos = new ArrayList<AppInfo_MODE>();
		for (PackageInfo packageInfo : DeviceUtils.getAllAppsNoSystem()) {
			AppInfo_MODE appInfo = new AppInfo_MODE();
			appInfo.setPkgName(packageInfo.packageName);
			appInfos.add(appInfo);
		}
		return appInfos;
	}

	/**
	 * The size in bytes of the package's APK file.
	 */
	public static String queryPacakgeSize(String pkgName) throws PackageManager.NameNotFoundException {
		ApplicationInfo info = GameHallApplication.getGlobePackageManager().getApplicationInfo(pkgName, 0);
		// File.length() gives 0 when sourceDir does not exist, so a missing file reads as "0"
		// rather than failing. An unknown package throws NameNotFoundException at the lookup above
		// instead.
		return String.valueOf(new File(info.sourceDir).length());
	}
}
