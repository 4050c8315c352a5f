/*
 * Plays a fly-to animation: an image loaded from url_connt by ImageLoader shrinks while it moves
 * from one view's position to another's. It is drawn in a full-screen overlay window added through
 * the WindowManager. startAnimation adds the overlay, animates its anim_img, and removes the
 * overlay when the animation ends or repeats. If either view is null, nothing is added.
 */
package com.mireto.mobile.gamehall.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.commont.R;

public class FloatUtils {
	public static void startAnimation(View from,View to,String url_connt){
		if(from == null){
			return ;
		}
		// Both positions come from getLocationInWindow. The overlay is anchored at the top-left
		// with x and y of 0 and fills the screen, so these pixel values serve directly as
		// translation coordinates inside it.
		int[] local_start = new int[2];
		from.getLocationInWindow(local_start);//获取在当前窗口内的绝对坐标
		if(to == null){
			return ;
		}
		int[] local_end = new int[2];
		to.getLocationInWindow(local_end);
		final View float_view = addFloatView();
		ImageView  imgs = (ImageView) float_view.findViewById(R.id.anim_img);
		ImageLoader.getInstance().displayImage(url_connt, imgs);
		Animation  mAnimation = createAnimation(local_start,local_end);
		imgs.startAnimation(mAnimation);
		// The listener can be attached after startAnimation because the animation only begins on
		// the next draw pass, so its end is still reported.
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				// A repeat is cancelled and the overlay removed, so the image never loops;
				// cancelling may also report an end, and removeFloatView tolerates the second
				// removal.
				animation.cancel();
				removeFloatView(float_view);
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				removeFloatView(float_view);
			}
		});
		
	}
	/**
	 * 
	 * @param start 开始位置
	 * @param end 结束位置
	 * @return
	 */
	private static Animation createAnimation(int[] start,int[] end){
		// The set is built with true, so both parts share its interpolator. Translation goes from
		// start to end in absolute pixels, while scale goes from 1 to 0.1 about a pivot at 10% of
		// the image's width and height. Both last 300 ms, and fillAfter holds the last frame until
		// the overlay is removed.
		AnimationSet mAnimationSet = new AnimationSet(true);
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(start[0], end[0], start[1], end[1]);
		mTranslateAnimation.setDuration(300);
		mTranslateAnimation.setFillAfter(true);
		mTranslateAnimation.setFillEnabled(true);
		ScaleAnimation mScaleAnimation = new ScaleAnimation(1f, 0.1f, 1f, 0.1f,    
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
		mScaleAnimation.setDuration(300);
		mScaleAnimation.setFillAfter(true);
		mScaleAnimation.setFillEnabled(true);
		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mTranslateAnimation);
		return mAnimationSet;
	}
	
	
	private static View addFloatView(){
		View mFloatView = LayoutInflater.from(
				GameHallApplication.getGlobeContext()).inflate(R.layout.float_image_anim,
				null);
		WindowManager.LayoutParams windowManagerParams =

				new WindowManager.LayoutParams();
		// 设置window type
		windowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// 设置图片格式，效果为背景透明
		windowManagerParams.format = PixelFormat.RGBA_8888;
		// 设置浮动窗口不可聚焦、不可触摸（不影响其他可见窗口的操作）
		windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 以屏幕左上角为原点，设置x、y初始值
		windowManagerParams.x = 0;
		windowManagerParams.y = 0;

		// 设置悬浮窗口长宽数据
		windowManagerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowManagerParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		WindowManager windowManager = (WindowManager) GameHallApplication.getGlobeContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(mFloatView, windowManagerParams);
		return mFloatView;
	}
	private static void removeFloatView(View view){
		// removeView throws when the view is no longer attached, as after a repeat followed by an
		// end. The exception is swallowed so a second removal has no effect.
		try {
			WindowManager windowManager = (WindowManager) GameHallApplication.getGlobeContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(view);
		} catch (Exception e) {
		}
	}
	
}
