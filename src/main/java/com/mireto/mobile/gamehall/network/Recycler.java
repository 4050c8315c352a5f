/*
 * Serves both request paths from one subclass. onResult unwraps a BeanParent, and the loopj
 * callbacks parse the raw body with FastJsonHelper. Either path ends in onSuccess(T) or in
 * onFailed, whose default does nothing.
 */
package com.mireto.mobile.gamehall.network;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.FastJsonHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Hands a request's result on as T: as the listener of Nt_HttpClient, T is the answer's data; as
 * the handler of Nt_HttpUtils, the answer itself parsed as T.
 */
public abstract class Recycler<T> extends AsyncHttpResponseHandler implements Nt_HttpLinstener {

	public abstract void onSuccess(T bean);

	public void onFailed(String errMsg) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(BeanParent bean) {
		if (bean.isSucess()) {
			onSuccess((T) bean.getData());
		} else {
			onFailed(bean.getErrormsg());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int statusCode, String content) {
		// T is read from the direct superclass's first type argument. It must therefore be fixed
		// as a plain class by the immediate subclass, as in new Recycler<GameList>(){}, or these
		// casts fail.
		Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		T bean = FastJsonHelper.getObject(content, (Class<T>) type);
		// A body that does not parse reaches onFailed with the raw text as its message.
		if (bean == null) {
			onFailed(content);
		} else {
			onSuccess(bean);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		onFailed(error.getMessage());
	}
}
