/*
 * Builds shared Universal Image Loader display presets, one per kind of picture, each fixing the
 * placeholder shown while loading, for an empty URI and on failure, plus caching and decoding
 * settings. All presets cache in memory and on disc, apply EXIF orientation, scale to exactly fill
 * the target view and decode as RGB_565, which uses two bytes per pixel instead of four and has no
 * alpha. The fields are public, static and non-final, so every caller shares the same instances.
 * Some presets call get7kDrawable while the class is being initialised, so the application context
 * must already be available when ImageConfig is first used.
 */
package com.mireto.mobile.gamehall.comment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.commont.R;

public class ImageConfig {
	/**
	 * List icon preset: sets both a preloaded Drawable and the resource id for the empty-URI and
	 * failure images, and fades images in over 360 ms only when they come from the network, not
	 * from disc or memory cache.
	 */
	public static DisplayImageOptions img_list_item_icon = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_pipa_big)// 设置图片在下载期间显示的图片
			.showImageForEmptyUri(get7kDrawable(R.drawable.ic_pipa_big))// 设置图片Uri为空或是错误的时候显示的图片
			.showImageForEmptyUri(R.drawable.ic_pipa_big)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(get7kDrawable(R.drawable.ic_pipa_big))// 设置图片加载/解码过程中错误时候显示的图片
			.showImageOnFail(R.drawable.ic_pipa_big).delayBeforeLoading(0).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true).displayer(new FadeInBitmapDisplayer(360, true, false, false))// 设置图片渐显
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)// 降低的图片质量
			.build();
	
	
	
	/**
	 * Same settings as img_list_item_icon but with no fade-in displayer, and it also passes a
	 * preloaded Drawable for the loading image.
	 */
	public static DisplayImageOptions img_list_item_icon_noanimation = new DisplayImageOptions.Builder()
			.showImageOnLoading(get7kDrawable(R.drawable.ic_pipa_big))// 设置图片在下载期间显示的图片
			.showImageOnLoading(R.drawable.ic_pipa_big)// 设置图片在下载期间显示的图片
			.showImageForEmptyUri(get7kDrawable(R.drawable.ic_pipa_big))// 设置图片Uri为空或是错误的时候显示的图片
			.showImageForEmptyUri(R.drawable.ic_pipa_big)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(get7kDrawable(R.drawable.ic_pipa_big))// 设置图片加载/解码过程中错误时候显示的图片
			.showImageOnFail(R.drawable.ic_pipa_big).delayBeforeLoading(0).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)// 降低的图片质量
			.build();

	/**
	 * The only preset with a loading delay: it waits 260 ms before each load starts; the other
	 * presets start at once.
	 */
	public static DisplayImageOptions img_hot_top_icon = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_pipa_common_item)// 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ic_pipa_common_item)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.ic_pipa_common_item)// 设置图片加载/解码过程中错误时候显示的图片
			.delayBeforeLoading(260).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)// 降低的图片质量
			.build();

	/**
	 * Banner preset that uses the ad placeholder for all three states.
	 */
	public static DisplayImageOptions img_ads_top = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_ads_default)// 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.icon_ads_default)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.icon_ads_default)// 设置图片加载/解码过程中错误时候显示的图片
			.delayBeforeLoading(0).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)// 降低的图片质量
			.build();

	/**
	 * Detail icon preset; it has the same settings and placeholder as img_detail_hor_img.
	 */
	public static DisplayImageOptions img_detail_icon = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_headgallery_default)// 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ic_headgallery_default)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.ic_headgallery_default)// 设置图片加载/解码过程中错误时候显示的图片
			.delayBeforeLoading(0).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)// 降低的图片质量
			.build();

	/**
	 * Wide detail image preset, identical to img_detail_icon.
	 */
	public static DisplayImageOptions img_detail_hor_img = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_headgallery_default)// 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ic_headgallery_default)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.ic_headgallery_default)// 设置图片加载/解码过程中错误时候显示的图片
			.delayBeforeLoading(0).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)// 降低的图片质量
			.build();

	/**
	 * General-purpose preset using pics_default_ico in all three states.
	 */
	public static DisplayImageOptions image_option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pics_default_ico) 
			.showImageForEmptyUri(R.drawable.pics_default_ico) .showImageOnFail(R.drawable.pics_default_ico) .delayBeforeLoading(0).cacheInMemory(true) 
			.cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED) .bitmapConfig(Bitmap.Config.RGB_565)// 降低的图片质量 
			.build();

	/**
	 * Full-screen preset with icon_full_screen as its placeholder.
	 */
	public static DisplayImageOptions image_option_fullscreen = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_full_screen)
	// 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.icon_full_screen)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.icon_full_screen) // 设置图片加载/解码过程中错误时候显示的图片
			.delayBeforeLoading(0).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)// 降低的图片质量
			.build();

	/**
	 * Album header preset using ic_pipa_big_item as its placeholder.
	 */
	public static DisplayImageOptions img_album_header = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_pipa_big_item) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ic_pipa_big_item) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.ic_pipa_big_item)// 设置图片加载/解码过程中错误时候显示的图片
			.delayBeforeLoading(0).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)// 降低的图片质量
			.build();

	/**
	 * Built the same way as img_list_item_icon, but with icon_default1 as the placeholder;
	 * resolving its Drawable here is one reason loading this class needs the context.
	 */
	public static DisplayImageOptions ONLINEGAME = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default1) 
			.showImageForEmptyUri(get7kDrawable(R.drawable.icon_default1)) .showImageForEmptyUri(R.drawable.icon_default1) 
			.showImageOnFail(get7kDrawable(R.drawable.icon_default1)) .showImageOnFail(R.drawable.icon_default1).delayBeforeLoading(0) 
			.cacheInMemory(true) .cacheOnDisc(true) .considerExifParams(true) 
			.displayer(new FadeInBitmapDisplayer(360, true, false, false)) .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Same pattern as ONLINEGAME, with ic_pipa_common_item as the placeholder and the same 360 ms
	 * network-only fade-in.
	 */
	public static DisplayImageOptions BIGGAME = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_pipa_common_item) 
			.showImageForEmptyUri(get7kDrawable(R.drawable.ic_pipa_common_item)).showImageForEmptyUri(R.drawable.ic_pipa_common_item) 
			.showImageOnFail(get7kDrawable(R.drawable.ic_pipa_common_item)).showImageOnFail(R.drawable.ic_pipa_common_item) 
			.delayBeforeLoading(0) .cacheInMemory(true)
			// 设置下载的图片是否缓存在SD卡中
			.cacheOnDisc(true)
			// 设置图片渐显
			.considerExifParams(true).displayer(new FadeInBitmapDisplayer(360, true, false, false))
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			// 降低的图片质量
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Resolves the resource through the global application context when called, so each call gives
	 * a Drawable ready to pass to the builder methods that take a Drawable rather than an id.
	 */
	public static Drawable get7kDrawable(int id) {
		return GameHallApplication.getGlobeContext().getResources().getDrawable(id);
	}
}
