/*
 * Page names used as statistics identifiers, grouped by top-level tab with the second-level pages
 * under each, plus a separate key for push counts.
 */
package com.mireto.mobile.gamehall.comment;

/**
 * 统计ID
 */
public class Nt_Agent {

	/**
	 * Top-level tab names; the groups below hold the second-level pages reached from these tabs.
	 */
	public static final String PAGE_HOME = "首页";
	public static final String PAGE_NEWS = "最新";
	public static final String PAGE_HOT = "最热";
	public static final String PAGE_ZUITI = "专题";
	public static final String PAGE_CATELOGE = "分类";
	public static final String PAGE_BIBEI = "必备";
	public static final String PAGE_PAIHANG = "排行";
	public static final String PAGE_MY = "我的";
	public static final String PAGE_SET = "设置";

	// 首页二级分类
	public static final String PAGE_WANGYOU = "网游专区";
	/**
	 * Newest and hottest variants are built by appending 最新 or 最热 to the section name, and the
	 * same pattern repeats for the cracked-game and large-game sections.
	 */
	public static final String PAGE_WANGYOU_NEWEST = "网游专区最新";
	public static final String PAGE_WANGYOU_HOTS = "网游专区最热";
	public static final String PAGE_POJIE = "破解游戏";
	public static final String PAGE_POJIE_NEWEST = "破解游戏最新";
	public static final String PAGE_POJIE_HOTS = "破解游戏最热";
	public static final String PAGE_BIGGAME = "大型游戏";
	public static final String PAGE_BIGGAME_NEWEST = "大型游戏最新";
	public static final String PAGE_BIGGAME_HOTS = "大型游戏最热";
	public static final String PAGE_DOWNLOAD_ING = "正在下载";
	public static final String PAGE_DOWNLOAD_UPDATE = "下载更新";
	
	public static final String PAGE_SEARCH = "搜索";
	public static final String PAGE_EVERY_DOWNLOAD = "大家都在下载";

	// 专题二级分类
	public static final String PAGE_ZUITI_SUB = "专题子页面";

	// 分类二级分类
	public static final String PAGE_CATESUB = "分类子页面";

	// 排行二级分类
	public static final String PAGE_PAIHANG_WEEK = "周排行";
	/**
	 * Weekly, monthly and overall rankings, all under the 排行 tab.
	 */
	public static final String PAGE_PAIHANG_MONTH = "月排行";
	public static final String PAGE_PAIHANG_ALL = "总排行";

	// 必备二级分类
	public static final String PAGE_BIBEI_GAME = "必备游戏";
	/**
	 * Must-have games and must-have software, the two pages under the 必备 tab.
	 */
	public static final String PAGE_BIBEI_SOFT = "必备软件";

	// 我的二级分类
	public static final String PAGE_MY_GAME = "我的游戏";
	/**
	 * 我的 sub-pages for games, favourites and gift packs; PAGE_MY_GIFT is a different string from
	 * the 礼包 names below.
	 */
	public static final String PAGE_MY_COLLECT = "我的收藏";
	public static final String PAGE_MY_GIFT = "我的礼包";

	// 礼包二级分类
	public static final String PAGE_GIFT = "礼包";
	/**
	 * Gift pages are split into web-game gifts and mobile-game gifts.
	 */
	public static final String PAGE_GIFT_YEYOU = "页游礼包";
	public static final String PAGE_GIFT_SHOUYOU = "手游礼包";

	// 详情
	public static final String PAGE_DETAIL = "详情页面";
	/**
	 * Has the same string as PAGE_DETAIL, so events tagged with either constant are recorded under
	 * a single name.
	 */
	public static final String PAGE_DETAIL_DETAIL = "详情页面";
	public static final String PAGE_DETAIL_COMMENT = "详情页面评论";
	public static final String PAGE_DETAIL_TUIJIAN = "详情页面推荐";

	// 下载
	public static final String PAGE_DOWNLOAD = "下载";
	
	
	/**
	 * A short ASCII key, unlike the page names above, which are all Chinese display text.
	 */
	public static final String PUSHCOUNT_KEY = "push";

}
