/*
 * Gathers the answer classes of the server's list requests, each a BeanParent whose data field
 * holds one page of items. GamesData fixes the payload to games, and its many empty subclasses
 * differ only by type, so each request parses into its own class. HotGames, ZhuantiList and
 * GiftList carry banners, topics and gifts. The last four classes add no payload, so their getData
 * stays null.
 */
package com.mireto.mobile.gamehall.bean;

import com.mireto.mobile.appsize.BaseBean;

import java.util.List;

/**
 * The server's list answers: {"status":1,"data":[...],"pageDO":{...}}.
 */
public class GameList {

	/**
	 * Paging counters of an answer; each stays 0 when the JSON omits it.
	 */
	public static class PageDO extends BaseBean {
		private int page;
		private int totalPage;
		private int totalItem;

		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public int getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(int totalPage) {
			this.totalPage = totalPage;
		}

		public int getTotalItem() {
			return totalItem;
		}

		public void setTotalItem(int totalItem) {
			this.totalItem = totalItem;
		}
	}

	/**
	 * A page of games.
	 */
	public static class GamesData extends BeanParent {
		/**
		 * Null when the answer has no data key, since nothing sets it then.
		 */
		private List<GameBeans.Game> data;

		@Override
		public List<GameBeans.Game> getData() {
			return data;
		}

		public void setData(List<GameBeans.Game> data) {
			this.data = data;
		}
	}

	/**
	 * These empty subclasses inherit the data list unchanged; only the class differs.
	 */
	public static class GamesList extends GamesData {
	}

	public static class CatelogSubList extends GamesData {
	}

	public static class CatelogSubListType4 extends GamesData {
	}

	public static class CatelogSubListType5 extends GamesData {
	}

	public static class BigGameList extends GamesData {
	}

	public static class ZhuanTiSubs extends GamesData {
	}

	public static class SplashGamesList extends GamesData {
	}

	public static class UpdataList extends GamesData {
	}

	public static class GamesListSearchFeail extends GamesData {
	}

	public static class GamesListSearchIng extends GamesData {
	}

	public static class HotGames extends BeanParent {
		private List<GameBeans.HotGame> data;

		@Override
		public List<GameBeans.HotGame> getData() {
			return data;
		}

		public void setData(List<GameBeans.HotGame> data) {
			this.data = data;
		}
	}

	/**
	 * A topic (专题) of the topic list.
	 */
	public static class Zhuanti extends BaseBean {
		/**
		 * The id is a string here, unlike Game's int id.
		 */
		private String id;
		private String title;
		private String thumb;
		private String summary;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}
	}

	public static class ZhuantiList extends BeanParent {
		private List<Zhuanti> data;

		@Override
		public List<Zhuanti> getData() {
			return data;
		}

		public void setData(List<Zhuanti> data) {
			this.data = data;
		}
	}

	public static class GiftList extends BeanParent {
		private List<GiftBean> data;

		@Override
		public List<GiftBean> getData() {
			return data;
		}

		public void setData(List<GiftBean> data) {
			this.data = data;
		}
	}

	/**
	 * These answers keep BeanParent's getData, which returns null; any payload in their JSON has
	 * no field to land in.
	 */
	public static class CatelogList extends BeanParent {
	}

	public static class CommentList extends BeanParent {
	}

	public static class SearchPre extends BeanParent {
	}

	public static class SearchPage extends BeanParent {
	}
}
