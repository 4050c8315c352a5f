/*
 * Static logging helpers that forward to android.util.Log only when CommentConfig.DEBUG is true.
 * Each entry is tagged with the fully qualified class name of either the given object's runtime
 * class or a given Class.
 */
package com.mireto.mobile.gamehall.log;

import android.util.Log;

import com.mireto.mobile.gamehall.comment.CommentConfig;

public class Nt_Log {
	
	
	/**
	 * Log.e的简化版,该类目前接受两种类型的参数
	 * @param object
	 * @param msg
	 */
	public final static void Log_E(Object object,String msg){
		// object must be non-null, because its runtime class supplies the tag.
		if(CommentConfig.DEBUG)Log.e(object.getClass().getName(), msg);
	}
	
	/**
	 * Log.v的简化版,该类目前接受两种类型的参数
	 * @param object
	 * @param msg
	 */
	public final static void Log_V(Object object,String msg){
		if(CommentConfig.DEBUG)Log.v(object.getClass().getName(), msg);
	}
	
/**
 * Use this overload from static code, where there is no instance to take the tag from.
 */
public final static void Log_V(Class<?> cl,String msg){
	if(CommentConfig.DEBUG)Log.v(cl.getName(), msg);
	}
	
	/**
	 * Log.e的简化版,该类目前接受两种类型的参数
	 * @param object
	 * @param msg
	 */
	public final static void Log_E(Object object,Exception msg){
		// The Exception variants log only msg.toString(), so no stack trace is written.
		if(CommentConfig.DEBUG)Log.e(object.getClass().getName(), msg.toString());
	}
	public final static void Log_W(Object object,Exception msg){
		if(CommentConfig.DEBUG)Log.w(object.getClass().getName(), msg.toString());
	}

}
