/*
 * Groups the game-centre records the server sends as JSON: a Game for lists and details, a HotGame
 * banner and a GonglueGame guide entry. Each is a plain bean whose properties match the JSON keys
 * and is filled through FastJsonHelper. Game adds two derived values: the local download file,
 * built from Constant.apkPath, and whether the game is a big-game package, decided by its download
 * address.
 */
package com.mireto.mobile.gamehall.bean;

import com.mireto.mobile.appsize.BaseBean;
import com.mireto.mobile.gamehall.Constant;

public class GameBeans {

	/**
	 * A game of the server's lists. state is the download state: "1" download, "2" queued, "3"
	 * downloading, "4" paused, "5" downloaded, "6" installed, "7" update.
	 */
	public static class Game extends BaseBean {
		/**
		 * Numeric here; GameListAdapter turns it into a string to open the detail screen.
		 */
		private int id;
		private String game_name;
		private String round_pic_b;
		private String app_version_name;
		/**
		 * Kept as a string, so comparing it with an installed version code needs a parse first.
		 */
		private String app_version_code;
		private String size;
		/**
		 * Also decides isBigGame, and so the extension of the local file.
		 */
		private String download_addr;
		/**
		 * Forms part of the local file name and is passed with the id to the detail screen.
		 */
		private String apkpackage;
		/**
		 * Shown in the list as the row's score, followed by 分.
		 */
		private float star;
		private String category_name;
		/**
		 * HTML text; the list renders it with Html.fromHtml when summaries are turned on.
		 */
		private String summary;
		private String archives_content;
		/**
		 * May be null; the button code then shows and performs a fresh download.
		 */
		private String state;
		private int ignoreUpdate;
		private String nowversion;

		/**
		 * Where the download is kept: package_version.apk, or .pipa for a big-game package.
		 */
		public String getLocalPath() {
			// Needs Constant.initPath first, or the path begins with "null". For example, package
			// com.a.b at version 1.2 gives apkPath + "com.a.b_1.2.apk"; a null version name is
			// written as "null".
			return Constant.apkPath + apkpackage + "_" + app_version_name + (isBigGame() ? ".pipa" : ".apk");
		}

		public boolean isBigGame() {
			// Only the suffix of the address counts, and case matters: an address ending in
			// ".PIPA", or one with a query string after ".pipa", is not a big game.
			return download_addr != null && download_addr.endsWith(".pipa");
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getGame_name() {
			return game_name;
		}

		public void setGame_name(String game_name) {
			this.game_name = game_name;
		}

		public String getRound_pic_b() {
			return round_pic_b;
		}

		public void setRound_pic_b(String round_pic_b) {
			this.round_pic_b = round_pic_b;
		}

		public String getApp_version_name() {
			return app_version_name;
		}

		public void setApp_version_name(String app_version_name) {
			this.app_version_name = app_version_name;
		}

		public String getApp_version_code() {
			return app_version_code;
		}

		public void setApp_version_code(String app_version_code) {
			this.app_version_code = app_version_code;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getDownload_addr() {
			return download_addr;
		}

		public void setDownload_addr(String download_addr) {
			this.download_addr = download_addr;
		}

		public String getApkpackage() {
			return apkpackage;
		}

		public void setApkpackage(String apkpackage) {
			this.apkpackage = apkpackage;
		}

		public float getStar() {
			return star;
		}

		public void setStar(float star) {
			this.star = star;
		}

		public String getCategory_name() {
			return category_name;
		}

		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public String getArchives_content() {
			return archives_content;
		}

		public void setArchives_content(String archives_content) {
			this.archives_content = archives_content;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public int getIgnoreUpdate() {
			return ignoreUpdate;
		}

		public void setIgnoreUpdate(int ignoreUpdate) {
			this.ignoreUpdate = ignoreUpdate;
		}

		public String getNowversion() {
			return nowversion;
		}

		public void setNowversion(String nowversion) {
			this.nowversion = nowversion;
		}
	}

	/**
	 * A home banner: type 1 opens the category cid/tid, type 2 the game typeid.
	 */
	public static class HotGame extends BaseBean {
		private int type;
		private String title;
		private String thumb;
		private String cid;
		private String tid;
		private int typeid;
		private String apkpackage;

		/**
		 * Any type other than 1 or 2 makes both isCategory and isGame false.
		 */
		public boolean isCategory() {
			return type == 1;
		}

		public boolean isGame() {
			return type == 2;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public int getTypeid() {
			return typeid;
		}

		public void setTypeid(int typeid) {
			this.typeid = typeid;
		}

		public String getApkpackage() {
			return apkpackage;
		}

		public void setApkpackage(String apkpackage) {
			this.apkpackage = apkpackage;
		}
	}

	/**
	 * A guide (攻略) of an installed game; tip 2 marks a new one.
	 */
	public static class GonglueGame extends BaseBean {
		private String title;
		private String game_name;
		private String round_pic_b;
		private String url;
		private int tip;
		/**
		 * The JSON key here is packname, not apkpackage as in Game and HotGame.
		 */
		private String packname;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getGame_name() {
			return game_name;
		}

		public void setGame_name(String game_name) {
			this.game_name = game_name;
		}

		public String getRound_pic_b() {
			return round_pic_b;
		}

		public void setRound_pic_b(String round_pic_b) {
			this.round_pic_b = round_pic_b;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getTip() {
			return tip;
		}

		public void setTip(int tip) {
			this.tip = tip;
		}

		public String getPackname() {
			return packname;
		}

		public void setPackname(String packname) {
			this.packname = packname;
		}
	}
}
