/*
 * Callback that receives a request's parsed BeanParent answer, whether it succeeded or failed.
 */
package com.mireto.mobile.gamehall.network;

import com.mireto.mobile.gamehall.bean.BeanParent;

public interface Nt_HttpLinstener {

	void onResult(BeanParent bean);
}
