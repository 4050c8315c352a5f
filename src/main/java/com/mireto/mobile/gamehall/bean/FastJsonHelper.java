/*
 * Wraps fastjson parsing so callers never see an exception. Object parsing fails to null, list and
 * map parsing fail to empty containers, and serialization goes straight to JSON.toJSONString.
 */
package com.mireto.mobile.gamehall.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastJsonHelper {

	/**
	 * Null when the text is empty or not of that class.
	 */
	public static <T> T getObject(String json, Class<T> cls) {
		try {
			return JSON.parseObject(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Never null: an empty or unreadable text gives an empty list.
	 */
	public static <T> List<T> getListObject(String json, Class<T> cls) {
		List<T> list = null;
		try {
			list = JSON.parseArray(json, cls);
		} catch (Exception e) {
		}
		// The result is copied into a new ArrayList, so callers may change it freely.
		return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
	}

	/**
	 * Never null: an empty or unreadable text gives an empty map.
	 */
	public static Map<String, Object> getMapObj(String json) {
		Map<String, Object> map = null;
		try {
			map = JSON.parseObject(json);
		} catch (Exception e) {
		}
		// Copied into a HashMap, so the caller gets a mutable map of its own.
		return map == null ? new HashMap<String, Object>() : new HashMap<String, Object>(map);
	}

	public static String createJsonString(Object object) {
		return JSON.toJSONString(object);
	}
}
