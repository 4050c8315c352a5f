package com.mireto.mobile.appsize;

public class AppInfo_MODE {
	private String pkgName;

	public String getPkgName() {
		return pkgName;
	}
}
