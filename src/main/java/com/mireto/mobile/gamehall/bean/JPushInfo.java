/*
 * Models a custom push message as parsed from JSON. type picks between an update of this app and a
 * game, and data holds a nested JSON string that callers parse a second time. UpdataInfo is that
 * nested record; MainActivity reads it from the launching intent and compares its version_code
 * with the installed app's code.
 */
package com.mireto.mobile.gamehall.bean;

/**
 * A custom push message: type 1 an update of this app, type 2 a game; data is the JSON of an
 * UpdataInfo.
 */
public class JPushInfo {
	private int type;
	private int id;
	/**
	 * Spelled vesion, so the property name it binds to is vesion as well.
	 */
	private int vesion;
	private String title;
	private String content;
	private String img;
	/**
	 * Holds the text of a JSON object, not a parsed object; FastJsonHelper.getObject turns it into
	 * an UpdataInfo.
	 */
	private String data;
	private String apkpack;

	public boolean isUpdata() {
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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVesion() {
		return vesion;
	}

	public void setVesion(int vesion) {
		this.vesion = vesion;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getApkpack() {
		return apkpack;
	}

	public void setApkpack(String apkpack) {
		this.apkpack = apkpack;
	}

	/**
	 * A new version: of this app, or of another game when isupothergame.
	 */
	public static class UpdataInfo {
		/**
		 * Compared directly with the installed version code; it is 0 when absent, so the update
		 * dialog stays hidden for any installed code of 0 or more.
		 */
		private int version_code;
		private String version_name;
		private String url;
		/**
		 * Separates an update of another game from an update of this app.
		 */
		private boolean isupothergame;

		public int getVersion_code() {
			return version_code;
		}

		public void setVersion_code(int version_code) {
			this.version_code = version_code;
		}

		public String getVersion_name() {
			return version_name;
		}

		public void setVersion_name(String version_name) {
			this.version_name = version_name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public boolean Isupothergame() {
			return isupothergame;
		}

		public void setIsupothergame(boolean isupothergame) {
			this.isupothergame = isupothergame;
		}
	}
}
