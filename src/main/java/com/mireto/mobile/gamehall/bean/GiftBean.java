/*
 * Describes one game gift as parsed from JSON, with its counts kept as strings and its game nested
 * as a full Game in game_data. GiftInfoBean and GameList.GiftList wrap it for single and list
 * answers.
 */
package com.mireto.mobile.gamehall.bean;

import com.mireto.mobile.appsize.BaseBean;

/**
 * A gift (礼包) of a game: num_all codes, num_have left; code is the one this device claimed.
 */
public class GiftBean extends BaseBean {
	private String id;
	private String category_id;
	private String category_name;
	private String sub_name;
	private String round_pic;
	/**
	 * The counts stay as the text sent; parse them before comparing them or computing the claimed
	 * share.
	 */
	private String num_all;
	private String num_have;
	private String detail;
	private String code;
	/**
	 * A package name may also sit inside game_data; the two are separate fields and nothing here
	 * keeps them in step.
	 */
	private String apkpackage;
	/**
	 * A full Game record, so one gift answer can also drive a download button for that game.
	 */
	private GameBeans.Game game_data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getSub_name() {
		return sub_name;
	}

	public void setSub_name(String sub_name) {
		this.sub_name = sub_name;
	}

	public String getRound_pic() {
		return round_pic;
	}

	public void setRound_pic(String round_pic) {
		this.round_pic = round_pic;
	}

	public String getNum_all() {
		return num_all;
	}

	public void setNum_all(String num_all) {
		this.num_all = num_all;
	}

	public String getNum_have() {
		return num_have;
	}

	public void setNum_have(String num_have) {
		this.num_have = num_have;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getApkpackage() {
		return apkpackage;
	}

	public void setApkpackage(String apkpackage) {
		this.apkpackage = apkpackage;
	}

	public GameBeans.Game getGame_data() {
		return game_data;
	}

	public void setGame_data(GameBeans.Game game_data) {
		this.game_data = game_data;
	}
}
