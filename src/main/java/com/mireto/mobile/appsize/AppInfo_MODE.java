/*
 * Carries one installed app's package name between AppInfo_DATA and its callers.
 */
package com.mireto.mobile.appsize;

/**
 * An installed app as AppInfo_DATA lists it.
 */
public class AppInfo_MODE {
	private String pkgName;

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
}
