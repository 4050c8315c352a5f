/*
 * Turns each catalogue, search, gift and update query into a URL and sends it down one of three
 * request paths. Each path ends by handing a BeanParent to Nt_HttpLinstener.onResult. requestGet
 * checks Nt_HttpCache first. Offline, it answers at once from the cached body; online, it issues
 * an async GET through Nt_HttpUtils and caches what it parses. requestPost never touches the
 * cache. requesetGetNotQr runs a blocking DefaultHttpClient on its own thread, so its listener is
 * called on that thread. Every result carries url.hashCode() as its request id, so a listener
 * shared by several calls can tell which request answered; failures arrive as ErrorBean.
 */
package com.mireto.mobile.gamehall.network;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mireto.mobile.gamehall.bean.BeanLog;
import com.mireto.mobile.gamehall.bean.BeanParent;
import com.mireto.mobile.gamehall.bean.ErrorBean;
import com.mireto.mobile.gamehall.bean.FastJsonHelper;
import com.mireto.mobile.gamehall.bean.GameInfoBean;
import com.mireto.mobile.gamehall.bean.GameList;
import com.mireto.mobile.gamehall.bean.GiftInfoBean;
import com.mireto.mobile.gamehall.bean.PushBean;
import com.mireto.mobile.gamehall.comment.CommentConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Nt_HttpClient {

	/**
	 * Base for the versioned mobile paths built by the category, tag, ranking and online-game
	 * methods below.
	 */
	private static final String NOMAL_URL = "http://api.gamehall.example/mobile/v1";
	private static final String NEWS_URL = "http://api.gamehall.example/android";
	private static final String GAME_INFO = "http://api.gamehall.example/android/info/";
	private final static String COMMNET_URL = "http://pl.gamehall.example/api/get.php?app_id=";
	private static final String PAGESIZE = "12"; // 默认的请求页面大小
	private static final String URL_CATEGORY = "http://api.gamehall.example/android/index.php?m=category&a=showMenu"; // 获取类型
	private final static String GAME_RECOMMEND = "http://api.gamehall.example/android/info/recgame.html";// 推荐喜好的游戏
	// 在线游戏（最新安卓游戏）
	private final static String ONLINE_GAME_NEWEST = "http://api.gamehall.example/android/online/new/";
	// 最热安卓游戏
	private final static String ONLINE_GAME_HOTEST = "http://api.gamehall.example/android/online/hot/";
	// 单机游戏更新APK
	public final static String GAMEUP = "http://api.gamehall.example/mobile_v1.php?action=info&op=update";

	/**
	 * 推荐关注的游戏信息
	 */
	public static void requestRecommend(final Nt_HttpLinstener nl) {
		String url = GAME_RECOMMEND;
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 热推荐
	 * 
	 * @param nl
	 */
	public static void requestHotGames(final Nt_HttpLinstener nl) {
		String url = "http://api.gamehall.example/android/index/focus.html";
		requestGet(url, nl, GameList.HotGames.class);
	}

	/**
	 * 推荐的游戏列表
	 * 
	 * @param nl
	 * @param page
	 */
	public static void requestTuijianGames(final Nt_HttpLinstener nl, String page) {
		// The middle segment is fixed at 1 and only page varies; page "3" ends the path with
		// "rec_4_4_1_3.html".
		String url = "http://api.gamehall.example/mobile/v1/index/rec_4_4_" + 1 + "_" + page + ".html";
		requestGet(url, nl, GameList.GamesList.class);

	}

	public static void requestNewestGames(final Nt_HttpLinstener nl, int page) {
		// The page is followed by a fixed size of 10; page 2 ends the path with "2-10.html".
		// requestHotestGames builds the same shape on its own base.
		String url = ONLINE_GAME_NEWEST + page + "-" + 10 + ".html";
		requestGet(url, nl, GameList.GamesList.class);
	}

	public static void requestHotestGames(final Nt_HttpLinstener nl, int page) {
		String url = ONLINE_GAME_HOTEST + page + "-" + 10 + ".html";
		requestGet(url, nl, GameList.GamesList.class);
	}

	public static void requestTuijianBibei(final Nt_HttpLinstener nl, String page) {
		// The page goes before a fixed size of 12, so page "2" gives "4_4_2_12.html".
		String url = "http://api.gamehall.example/mobile/v1/k7mobile/bibei/4_4_" + page + "_12.html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	public static void requestTuijianZhuanti(final Nt_HttpLinstener nl) {
		String url = "http://api.gamehall.example/mobile/v1/special/list.html";
		requestGet(url, nl, GameList.ZhuantiList.class);

	}

	/**
	 * 
	 * @param nl
	 */
	public static void requestCatelog(final Nt_HttpLinstener nl) {
		String url = URL_CATEGORY;
		requestGet(url, nl, GameList.CatelogList.class);
	}

	/**
	 * @param nl
	 * @param id
	 * @param page
	 */
	public static void requestCatelogSub(final Nt_HttpLinstener nl, String id, String page) {
		// id and page are joined unescaped; id "5" and page "1" give
		// "/category/list_4_4_5_2_1.html".
		String url = NOMAL_URL + "/category/list_4_4_" + id + "_2_" + page + ".html";
		requestGet(url, nl, GameList.CatelogSubListType5.class);

	}

	/**
	 * Returns url.hashCode(), the same value requestGet stores as the bean's request id. This lets
	 * the caller match the later onResult to this call. For example, category "a", tag "b", page
	 * "1" give a path ending "a-b-1-12.html".
	 */
	public static int requestCategoryList(final Nt_HttpLinstener nl, String category, String tag, String page) {
		String url = NEWS_URL + "/category/list/" + category + "-" + tag + "-" + page + "-" + 12 + ".html";
		requestGet(url, nl, GameList.CatelogSubList.class);

		return url.hashCode();
	}

	public static void requestCatelogSubType4(final Nt_HttpLinstener nl, String id, String page) {
		// Same shape as requestCatelogSub but under the tag path, parsed as CatelogSubListType4.
		String url = NOMAL_URL + "/tag/gamelist_4_4_" + id + "_2_" + page + ".html";
		requestGet(url, nl, GameList.CatelogSubListType4.class);
	}

	public static void requestPaihang(final Nt_HttpLinstener nl, String page) {
		String url = NOMAL_URL + "/top/4_4_1_" + page + ".html";
		requestGet(url, nl, GameList.GamesList.class);
	}

	public static void requestWangyouHot(final Nt_HttpLinstener nl, String page) {
		String url = NOMAL_URL + "/net/hot_4_4_" + page + ".html";
		requestGet(url, nl, GameList.GamesList.class);
	}

	public static void requestWangyouNewest(final Nt_HttpLinstener nl, String page) {
		String url = NOMAL_URL + "/net/newest_4_4_" + page + ".html";
		requestGet(url, nl, GameList.GamesList.class);
	}

	/**
	 * 根据id加载游戏详情
	 */
	public static void requestGameDetail(final Nt_HttpLinstener nl, final String id) {

		// The id is inserted raw as the file name, so "42" requests "42.html" under GAME_INFO.
		String url = GAME_INFO + id + ".html";
		requestGet(url, nl, GameInfoBean.class);

	}

	/**
	 * 喜好
	 * 
	 * @param nl
	 */
	public static void requestPepleLike(final Nt_HttpLinstener nl) {
		String url = GAME_INFO + "likegame.html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 游戏评论
	 * 
	 * @param nl
	 * @param id
	 */
	public static void requestGamePl(final Nt_HttpLinstener nl, String id) {

		// The id is appended as the query value as given, without URL encoding.
		String url = COMMNET_URL + id;
		requestGet(url, nl, GameList.CommentList.class);
	}

	/**
	 * 编辑推荐
	 * 
	 * @param nl
	 * @param page
	 */
	public static void requestDelTuijian(final Nt_HttpLinstener nl, String page) {
		String url = "http://api.gamehall.example/mobile/v1/k7mobile/websetting/457_" + page + "_10.html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 搜索提示
	 * 
	 * @param nl
	 * @param key
	 */
	public static void requestSearchPre(final Nt_HttpLinstener nl, String key) {
		// The keyword is appended as given, without URLEncoder, unlike searchResults.
		String url = "http://api.gamehall.example/mobile_v1.php?action=search&op=sotitle&product=4&version_type=4&keyword="
				+ key;
		requestGet(url, nl, GameList.SearchPre.class);
	}

	/**
	 * 搜索结果
	 * 
	 * @param nl
	 * @param key
	 * @param page
	 */
	public static void requestSearchResult(final Nt_HttpLinstener nl, String key, String page) {
		// key and page are appended raw as query values.
		String url = "http://api.gamehall.example/mobile_v1.php?action=search&op=result&product=4&version_type=4&key=" + key
				+ "&page=" + page;
		requestGet(url, nl, GameList.GamesList.class);
	}

	/**
	 * 搜索关键字
	 * 
	 * @param nl
	 */
	public static void requestSearchKey(final Nt_HttpLinstener nl) {
		String url = "http://api.gamehall.example/mobile/v1/search/index_4_4.html";
		requestGet(url, nl, GameList.SearchPage.class);
	}

	/***
	 * 
	 * 每日下载
	 * 
	 * @param nl
	 * @param page
	 */
	public static void requestEveryDownload(final Nt_HttpLinstener nl, String page) {
		String url = "http://api.gamehall.example/mobile/v1/k7mobile/websetting/473_" + page + "_10.html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 强制升级
	 * 
	 * @param nl
	 */
	public static void requestUpdate(final Nt_HttpLinstener nl) {
		String url = "http://api.gamehall.example/mobile/v1/ntupdate/4_4.html";
		requestGet(url, nl, GameList.UpdataList.class);
	}

	/**
	 * 游戏搜索（搜索列表）
	 */
	public static void searchFail(final Nt_HttpLinstener nl) {
		String url = "http://api.gamehall.example/android/so/result/rec.html";
		requestGet(url, nl, GameList.GamesListSearchFeail.class);
	}

	/**
	 * 游戏搜索
	 * 
	 * @param nl
	 */
	public static void searchResults(final Nt_HttpLinstener nl, String page, String name) {
		// name is URL-encoded as UTF-8. If encoding threw, the empty catch would leave the URL
		// ending at "/10/" with no name.
		String url = "http://api.gamehall.example/android/so/body/" + page + "/10/";
		try {
			url += URLEncoder.encode(name, "utf-8");

		} catch (UnsupportedEncodingException e) {
		}
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 游戏搜索
	 * 
	 * @param nl
	 * @param name
	 */
	public static void searchIng(final Nt_HttpLinstener nl, String name) {
		// name is appended to the path as given, without encoding.
		String url = "http://api.gamehall.example/android/so/title/" + name;
		requestGet(url, nl, GameList.GamesListSearchIng.class);
	}

	/**
	 * 自检更新
	 */
	public static void upAppMyself(final Nt_HttpLinstener nl) {
		// Same URL and bean type as requestUpdate, so both give the same request id.
		String url = "http://api.gamehall.example/mobile/v1/ntupdate/4_4.html";
		requestGet(url, nl, GameList.UpdataList.class);
	}

	/**
	 * 获取等信息
	 * 
	 * @param nl
	 * @param id
	 */
	public static void requestGiftSinlgeNuber(final Nt_HttpLinstener nl, String id) {
		// Parsed as PushBean.RealTime rather than a GameList type.
		String url = "http://api.gamehall.example/gift/index.php?m=gift&a=getOneNum&id=" + id;
		requestGet(url, nl, PushBean.RealTime.class);
	}

	/**
	 * 礼包列表
	 * 
	 * @param nl
	 * @param page
	 */
	public static void requestGiftList(final Nt_HttpLinstener nl, String page) {
		// This is the only builder that targets a different host from the rest.
		String url = "http://api.giftservice.example/gift/index.php?m=gift&a=getList&page=" + page;
		requestGet(url, nl, GameList.GiftList.class);
	}

	/**
	 * 礼品单个 详情
	 * 
	 * @param nl
	 * @param id
	 */

	public static void requestGiftSinlgeData(final Nt_HttpLinstener nl, String id) {
		String url = "http://api.gamehall.example/gift/info/" + id + ".html";
		// Uses requesetGetNotQr, so this detail bypasses Nt_HttpCache and its listener runs on a
		// worker thread.
		requesetGetNotQr(url, nl, PushBean.pushGift.class);
	}

	/**
	 * 
	 * 首页游戏列表
	 * 
	 * @param nl
	 * @param page
	 */
	public static void requestHomeGame(final Nt_HttpLinstener nl, String page) {
		String url = NEWS_URL + "/index/list/" + page + ".html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 新闻 / 最新
	 * 
	 * @param nl
	 * @param page
	 */
	public static void requestNewsNewest(final Nt_HttpLinstener nl, String page) {
		String url = NEWS_URL + "/game/new/" + page + "-" + 12 + ".html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 新闻最热
	 * 
	 * @param nl
	 * @param page
	 */
	public static void requestNewsHot(final Nt_HttpLinstener nl, String page) {
		String url = NEWS_URL + "/game/hot/" + page + "-" + 12 + ".html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 必备游戏
	 * 
	 * @param nl
	 * @param page
	 */

	public static void requestNewsBibeiGame(final Nt_HttpLinstener nl, String page) {
		String url = NEWS_URL + "/bibeigame/" + page + "-" + 12 + ".html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 必备软件
	 */
	public static void requestNewsBibeiSoft(final Nt_HttpLinstener nl, String page) {
		String url = NEWS_URL + "/bibeiapp/" + page + "-" + 12 + ".html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 周排行
	 * 
	 * @param nl
	 * @param page
	 */

	public static void requestNewsPaihangWeek(final Nt_HttpLinstener nl, String page) {
		String url = NEWS_URL + "/game/top/week-" + page + "-" + 12 + ".html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 月排行
	 * 
	 * @param nl
	 * @param page
	 */
	public static void requestNewsPiahangMouth(final Nt_HttpLinstener nl, String page) {
		String url = NEWS_URL + "/game/top/month-" + page + "-" + 12 + ".html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 总排行
	 * 
	 * @param nl
	 * @param page
	 */
	public static void requestNewsPaiHangAll(final Nt_HttpLinstener nl, String page) {
		String url = NEWS_URL + "/game/top/all-" + page + "-" + 12 + ".html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 最新发布
	 * 
	 * @param nl
	 * @param page
	 */

	public static void requestPojieNiewFabu(final Nt_HttpLinstener nl, String page) {
		String url = NEWS_URL + "/gold/new/" + page + "-" + 12 + ".html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 最热下载
	 * 
	 * @param nl
	 * @param page
	 */
	public static void requestPojiehotDowload(final Nt_HttpLinstener nl, String page) {
		String url = NEWS_URL + "/gold/hot/" + page + "-" + 12 + ".html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 专题列表
	 * 
	 * @param nl
	 */
	public static void requestZhuantiList(final Nt_HttpLinstener nl) {
		String url = NEWS_URL + "/special/list.html";
		requestGet(url, nl, GameList.ZhuantiList.class);
	}

	public static void requestZhuantiSub(final Nt_HttpLinstener nl, String id) {
		String url = NEWS_URL + "/special/info/" + id + ".html";
		requestGet(url, nl, GameList.ZhuanTiSubs.class);
	}

	/**
	 * 每日下载
	 * 
	 * @param nl
	 */
	public static void requestEveryDownload(final Nt_HttpLinstener nl) {
		// Overload of requestEveryDownload that takes no page and uses the newer base path.
		String url = NEWS_URL + "/downgame.html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * 更新 本地游戏
	 * 
	 * @param nl
	 * @param pkgs
	 */
	public static void requestNativeUpdata(final Nt_HttpLinstener nl, String pkgs) {
		// Sent as POST form fields; pkgs travels as a single "apks" value, so any joining of
		// package names is up to the caller.
		RequestParams params = new RequestParams();
		params.put("product", "4");
		params.put("version_type", "4");
		params.put("apks", pkgs);

		requestPost(GAMEUP, params, nl, GameList.SplashGamesList.class);

	}

	/**
	 * 攻略 查询
	 * 
	 * @param nl
	 * @param pkg
	 */
	public static void requestLocalStrategy(final Nt_HttpLinstener nl, String pkg) {
		RequestParams params = new RequestParams();
		params.put("product", "4");
		params.put("appid", pkg);
		// Same endpoint and bean type as requestNativeUpdata, but sends "appid" and omits
		// "version_type"; both share a request id because it comes from the URL alone.
		requestPost(GAMEUP, params, nl, GameList.SplashGamesList.class);
	}

	/**
	 * 大咖游戏 新游
	 * 
	 * @param nl
	 * @param title
	 * @param page
	 */
	public static void requestBigGameNewShangJia(final Nt_HttpLinstener nl, String title, int page) {
		String type = "";
		try {
			// A null title throws NullPointerException from trim(), which this catch does not
			// cover.
			type = URLEncoder.encode(title.trim(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		// Differs from requestBigGameHotDowLoad only in the leading 1 versus 2; page 3 gives the
		// segment "1-3-6/" followed by the encoded title.
		String url = NEWS_URL + "/game/biggame/1-" + page + "-6/" + type + ".html";
		requestGet(url, nl, GameList.BigGameList.class);
	}

	/**
	 * 大咖游戏 最热
	 * 
	 * @param nl
	 * @param title
	 * @param page
	 */
	public static void requestBigGameHotDowLoad(final Nt_HttpLinstener nl, String title, int page) {
		String type = "";
		try {
			type = URLEncoder.encode(title.trim(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		String url = NEWS_URL + "/game/biggame/2-" + page + "-6/" + type + ".html";
		requestGet(url, nl, GameList.BigGameList.class);

	}

	/**
	 * 礼包详情 个人中心-我的礼包点击礼包记录接口
	 * 
	 * @param gigt_id
	 * @param nl
	 */
	public static void requestGiftItem(String gigt_id, final Nt_HttpLinstener nl) {
		String url = "http://api.gamehall.example/gift/info/" + gigt_id + ".html";
		// Printed to standard output on every call, not gated by CommentConfig.DEBUG_NETWORK.
		System.out.println("NotificationUtilsNewNt_HttpClientNt_HttpClient.requestGiftItem()" + "-->" + url);
		requesetGetNotQr(url, nl, GiftInfoBean.class);
	}

	/***
	 * 提交游戏采集数据，POST方式，数据放在参数 message 中
	 * 
	 * @param collect
	 * @param nl
	 */
	public static void postGameCaiji(String collect, final Nt_HttpLinstener nl) {
		String url = "http://api.gamehall.example/android/index.php?m=collect&a=userinfo";
		RequestParams params = new RequestParams();
		// The whole collected payload travels in the single "message" field, and the reply is
		// parsed only as BeanParent.
		params.put("message", collect);
		requestPost(url, params, nl, BeanParent.class);
	}

	/**
	 * 礼包详情
	 * 
	 * @param gigt_id
	 * @param nl
	 */
	public static void requestGiftPush(String gigt_id, final Nt_HttpLinstener nl) {
		String url = "http://api.gamehall.example/gift/info/" + gigt_id + ".html";
		requesetGetNotQr(url, nl, GiftInfoBean.class);
	}

	public static void requestHtml5(String page, final Nt_HttpLinstener nl) {
		// Builds the same URL as requestNewsPaiHangAll, so both produce the same request id.
		String url = NEWS_URL + "/game/top/all-" + page + "-" + 12 + ".html";
		requestGet(url, nl, GameList.GamesData.class);
	}

	/**
	 * Every result from this path is tagged with url.hashCode(), and the response body is cached
	 * only after a bean has been produced.
	 */
	private static <T extends BeanParent> void requestGet(final String url, final Nt_HttpLinstener linstener,
			final Class<T> cls) {
		// Left empty; every query value is already in the URL.
		RequestParams params = new RequestParams();
		if (Nt_HttpCache.needCache(url)) {
			String result = Nt_HttpCache.getCache(url);

			if (CommentConfig.DEBUG_NETWORK) {
				BeanLog.Log(url);
			}
			if (CommentConfig.DEBUG_NETWORK) {
				BeanLog.Log(result);
			}

			// nomalBean replaces an empty or unparsable body with a blank instance of cls. A cache
			// miss therefore still gives a cls object, and ErrorBean appears only if instantiation
			// fails.
			BeanParent bean = nomalBean(result, cls);
			if (bean == null) {
				bean = new ErrorBean();
			}
			bean.setRequest_id(url.hashCode());
			// On this offline path the listener is called synchronously on the caller's thread,
			// before requestGet returns.
			linstener.onResult(bean);
			return;
		}
		Nt_HttpUtils.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String result) {
				if (CommentConfig.DEBUG_NETWORK) {
					BeanLog.Log(url);
				}
				// A status other than 200 still reaches the listener, as an ErrorBean carrying the
				// request id.
				if (statusCode == HttpStatus.SC_OK) {
					if (CommentConfig.DEBUG_NETWORK) {
						BeanLog.Log(result);
					}
					// A bean is non-null even when parsing failed, so an unparsable 200 body is
					// also written to the cache and replayed later when offline.
					BeanParent bean = nomalBean(result, cls);
					if (bean == null) {
						bean = new ErrorBean();
					} else {
						Nt_HttpCache.saveCache(url, result);
					}
					bean.setRequest_id(url.hashCode());
					linstener.onResult(bean);
				} else {
					BeanParent bean = new ErrorBean();
					bean.setRequest_id(url.hashCode());
					linstener.onResult(bean);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (CommentConfig.DEBUG_NETWORK) {
					BeanLog.Log(url);
				}
				if (CommentConfig.DEBUG_NETWORK) {
					BeanLog.Log(error);
				}
				BeanParent bean = new ErrorBean();
				bean.setErrormsg(error.getMessage());
				bean.setRequest_id(url.hashCode());
				linstener.onResult(bean);
			}
		});
	}

	/**
	 * POST results are never read from or written to Nt_HttpCache, so this path gives nothing when
	 * offline beyond the failure callback.
	 */
	static <T extends BeanParent> void requestPost(final String url, RequestParams params,
			final Nt_HttpLinstener linstener, final Class<T> cls) {
		Nt_HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String result) {

				if (statusCode == HttpStatus.SC_OK) {
					if (CommentConfig.DEBUG_NETWORK) {
						BeanLog.Log(url);
					}
					if (CommentConfig.DEBUG_NETWORK) {
						BeanLog.Log(result);
					}
					BeanParent bean = nomalBean(result, cls);
					if (bean == null) {
						bean = new ErrorBean();
					}
					bean.setRequest_id(url.hashCode());
					linstener.onResult(bean);
				} else {
					BeanParent bean = new ErrorBean();
					bean.setRequest_id(url.hashCode());
					linstener.onResult(bean);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (CommentConfig.DEBUG_NETWORK) {
					BeanLog.Log(url);
				}
				if (CommentConfig.DEBUG_NETWORK) {
					BeanLog.Log(error);
				}
				// The failure body is logged on every failure, outside the DEBUG_NETWORK switch.
				BeanLog.Log(content);
				BeanParent bean = new ErrorBean();
				bean.setErrormsg(error.getMessage());
				bean.setRequest_id(url.hashCode());
				linstener.onResult(bean);
			}
		});
	}

	/**
	 * Returns the FastJson result. When that is null it makes a blank instance through the public
	 * no-arg constructor. It returns null only if instantiation throws, for example when cls has
	 * no accessible no-arg constructor.
	 */
	private static <T extends BeanParent> T nomalBean(String result, Class<T> clas) {
		T bean = FastJsonHelper.getObject(result, clas);
		if (bean == null) {
			try {
				bean = clas.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 
	 * 根据Url地址进行数据获取
	 */
	public static final <T extends BeanParent> void requesetGetNotQr(final String url, final Nt_HttpLinstener nl,
			final Class<T> clas) {
		// Starts a new thread per call with no pooling; the listener is called on that thread, not
		// the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A new client per request; the finally block shuts its connection manager down on
				// every exit path.
				DefaultHttpClient httpClient = new DefaultHttpClient();
				try {
					HttpGet httpRequest = new HttpGet(url);
					HttpResponse httpResponse = httpClient.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// The body is decoded as UTF-8 no matter what charset the response
						// declares.
						String result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
						// An empty 200 body falls through to the ErrorBean at the end instead of
						// producing a blank bean.
						if (!TextUtils.isEmpty(result)) {
							if (CommentConfig.DEBUG_NETWORK) {
								BeanLog.Log(url);
							}
							if (CommentConfig.DEBUG_NETWORK) {
								BeanLog.Log(result);
							}

							BeanParent bean = nomalBean(result, clas);
							if (bean == null) {
								bean = new ErrorBean();
							}
							bean.setRequest_id(url.hashCode());
							nl.onResult(bean);
							// The return skips the trailing ErrorBean, but the finally block still
							// runs, after onResult has returned.
							return;
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				// Reached on a status other than 200, an empty body, or any caught exception; the
				// listener then gets an ErrorBean with the same request id but no errormsg.
				BeanParent bean = new ErrorBean();
				bean.setRequest_id(url.hashCode());
				nl.onResult(bean);
			}
		}).start();
	}
}
