/*
 * Reads an encrypted config file and moves its last 32 bytes to the front, undoing the layout the
 * file is stored in. It passes the result to DESUtil.decrypt with Constant.DES_PASS and parses the
 * decrypted text as JSON into a ConfigBean. Any failure is printed and returns null, including a
 * file shorter than 32 bytes, which makes arraycopy throw.
 */
package com.mireto.mobile.gamehall.utils;

import com.alibaba.fastjson.JSON;
import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.bean.ConfigBean;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class DecodeUtils {

	/**
	 * 解密
	 * 
	 * @param tempFile
	 * @return
	 */
	public static ConfigBean decodeConfig(File tempFile) {
		ConfigBean config = null;
		try {
			byte[] from = FileUtils.readFileToByteArray(tempFile);
			byte[] to = new byte[from.length];
			System.arraycopy(from, 0, to, 32, from.length - 32);
			System.arraycopy(from, from.length - 32, to, 0, 32);
			byte[] decodeData = DESUtil.decrypt(to,Constant.DES_PASS);
			String json = new String(decodeData);
			System.out.println(">>>>>>>>>>>>>>>>"+json);
			config = JSON.parseObject(json, ConfigBean.class);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}

}
