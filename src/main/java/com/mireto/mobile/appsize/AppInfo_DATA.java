package com.mireto.mobile.appsize;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppInfo_DATA {

	public static List<AppInfo_MODE> queryAppInfo(Context context) {
		return new ArrayList<AppInfo_MODE>();
	}

	public static String queryPacakgeSize(String pkgName) {
		return null;
	}
}
