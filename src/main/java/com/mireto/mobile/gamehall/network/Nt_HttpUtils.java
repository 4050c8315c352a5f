/*
 * Wraps a single static loopj AsyncHttpClient behind static get and post methods. Both first
 * record the handler in a bounded list and then pass the call to the client unchanged. The handler
 * therefore stays strongly reachable until 32 newer requests have followed it.
 */
package com.mireto.mobile.gamehall.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.LinkedList;

/**
 * The one asynchronous HTTP client of the app.
 */
public class Nt_HttpUtils {
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		/**
		 * Each request gets its own HttpContext: in loopj's one shared context, a request running
		 * at the same time as another could read the other's connection, already released.
		 */
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			return super.sendRequest(httpClient, new BasicHttpContext(), uriRequest, contentType, responseHandler, context);
		}
	};
	/**
	 * loopj reaches a handler only through a weak reference while its answer waits on the Looper, so
	 * a handler that nothing else holds may be collected and its answer lost: the latest ones are
	 * held here.
	 */
	private static final LinkedList<AsyncHttpResponseHandler> held = new LinkedList<AsyncHttpResponseHandler>();

	static {
		// The value is in milliseconds, so requests give up after ten seconds.
		client.setTimeout(10000);
	}

	private static synchronized void hold(AsyncHttpResponseHandler handler) {
		held.add(handler);
		// Keeps only the 32 latest handlers: adding a 33rd makes the size 33, so the oldest is
		// dropped and the list returns to 32. A dropped handler whose answer has not yet come may
		// then be collected.
		if (held.size() > 32) {
			held.removeFirst();
		}
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		// Holding comes before sending, so the handler is already referenced when loopj takes it.
		hold(handler);
		client.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		hold(handler);
		client.post(url, params, handler);
	}
}
