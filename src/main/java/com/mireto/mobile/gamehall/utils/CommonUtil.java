/*
 * Converts byte sizes to megabytes rounded to two decimals, and fills two TextViews with used and
 * free storage. sdcrad_space gets sizes in whole megabytes from DeviceUtils.readSDCard and
 * readSystem. A -1 from readSDCard means no mounted card. In that case only internal storage is
 * shown and the labels carry no prefix; otherwise card and internal figures are summed.
 */
package com.mireto.mobile.gamehall.utils;

import android.widget.TextView;

import com.mireto.mobile.gamehall.bean.GameBeans;

import java.math.BigDecimal;

public class  CommonUtil {

	/** b转换为m
	 * 
	 * @param game
	 * @return
	 */
	static public BigDecimal DecimalMethod(GameBeans.Game game){
		if(!game.equals("")){
			float grames = Float.valueOf(game.getSize());
			// Dividing by 1048576 (1024*1024) turns bytes into megabytes, so a size of 5242880
			// gives 5.00 and 1572864 gives 1.50 after HALF_UP rounding.
			BigDecimal bd=new BigDecimal(grames/(1048576));  
			return bd.setScale(2,BigDecimal.ROUND_HALF_UP); //表示保留2位小数
		}else {
			return null;
		}
		
	}
	
	/**  b转换为m
	 * 
	 * @param nuber
	 * @return
	 */
	static public BigDecimal nerber(int nuber){
		if(String.valueOf(nuber)!=null){
			float grames = Float.valueOf(nuber);
			// Same conversion for an int byte count, e.g. 3670016 becomes 3.50.
			BigDecimal bd=new BigDecimal(grames/(1048576));
			return bd.setScale(2,BigDecimal.ROUND_HALF_UP); //表示保留2位小数
		}else {
			return null;
		}
		
	}

	/**
	 * 获取sdcard及本地存贮的空间
	 * sd_start 表示sd卡总大小
	 * sd_end表示sd卡可用
	 * inner_start 内置存贮总大小
	 * inner_end 内置存贮可用
	 *
	 */
	public static void sdcrad_space(TextView usespace ,TextView freespace){
		long sd_start = DeviceUtils.readSDCard(1);
		long sd_end = DeviceUtils.readSDCard(0);
		long inner_start = DeviceUtils.readSystem(1);
		long inner_end = DeviceUtils.readSystem(0);
		String innner_end_s = null;
		String innner_start_s = null;
		//当sd卡不存在的时候 sd_start sd_end为-1
		if(sd_start != -1 && sd_end != -1){
		//内置存贮与sd卡的可用总和
		long inner_end_end = (sd_end+inner_end);
		//内置存贮与sd卡的已用总和
		long afer_inner_end = (inner_start+sd_start)-inner_end-sd_end;
		
		
		// Values here are megabytes; only above 1024 are they shown as gigabytes with two
		// decimals, so 3072 becomes "3.00GB" while exactly 1024 stays "1024MB".
		innner_start_s = afer_inner_end > 1024 ?
				String.format("%.2f", (afer_inner_end)*1.0F / 1024.0F) + "GB":
				afer_inner_end + "MB";
		
		
		innner_end_s = inner_end_end > 1024 ?
				String.format("%.2f", (inner_end_end)*1.0F / 1024.0F) + "GB":
				inner_end_end + "MB";
				
		usespace.setText("已用"+innner_start_s);
		freespace.setText("空闲"+innner_end_s);
		
		}else{

		//nei_pan
		long nei_pan_c=inner_start-inner_end;
		// 内置存贮已用
		innner_start_s = nei_pan_c > 1024 ?
				String.format("%.2f", (nei_pan_c) * 1.0F / 1024.0F) + "GB"
				: nei_pan_c + "MB";

		// 内置存贮可用
		String sykyString = inner_end > 1024 ?
				String.format("%.2f", (inner_end) * 1.0F / 1024.0F) + "GB"
				: inner_end + "MB";

		usespace.setText(innner_start_s);
		freespace.setText(sykyString);
		}
	}
}
