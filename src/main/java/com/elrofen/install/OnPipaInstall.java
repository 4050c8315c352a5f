/*
 * Callback that receives a PipaInstall report code plus optional values, such as a progress size.
 */
package com.elrofen.install;

public interface OnPipaInstall {
	
	public void onReportOpert(int report,Object... params);
 	
}
