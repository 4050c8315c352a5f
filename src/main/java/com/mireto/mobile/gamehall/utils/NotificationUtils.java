/*
 * Builds and posts notifications for a pushed JPushInfo. An update push opens MainActivity with
 * the update data; a game push opens DetailInfoActivity with the id and package. sendNotification
 * stores the PendingIntent and builder in fields, then loads the push image with Universal Image
 * Loader. The notification is posted only in the load-complete callback, so nothing is posted if
 * the image fails or is cancelled. The callbacks read those fields when the load ends, so a second
 * call on the same instance before then replaces them.
 */
package com.mireto.mobile.gamehall.utils;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.mireto.mobile.gamehall.MainActivity;
import com.mireto.mobile.gamehall.bean.FastJsonHelper;
import com.mireto.mobile.gamehall.bean.JPushInfo;
import com.mireto.mobile.gamehall.commont.R;
import com.mireto.mobile.gamehall.detail.DetailInfoActivity;

public class NotificationUtils {
	private Context context;
	/**
	 * Stays null when the push is neither an update nor a game.
	 */
	PendingIntent intent = null;// 点击通知栏图标的事件
	ImageLoader mImageLoader;
	Drawable drawable_2;
	/**
	 * Shared with the image callbacks and careteNotifal, which set its layout and post it.
	 */
	NotificationCompat.Builder myNoti;
	public static boolean flag = true;

	public NotificationUtils(Context context) {
		this.context = context;
		mNotificationManger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Java runs field initializers before the constructor body, so the manager set in the
	 * constructor is kept.
	 */
	private NotificationManager mNotificationManger = null;

	@SuppressLint("ServiceCast")
	public void sendNotification(final JPushInfo pushInfo) {
		if (context == null) {
			return;
		}

		if (pushInfo.isUpdata()) {// 是升级更新
			Intent notifyIntent = new Intent(context, MainActivity.class);
			IntentUtils.setUpdataMsg(notifyIntent, pushInfo.getData());
			// 点击通知栏图标的事件
			intent = PendingIntent.getActivity(context, pushInfo.getId(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else if (pushInfo.isGame()) {// 是游戏
			Intent notifyIntent = new Intent(context, DetailInfoActivity.class);
			// 点击通知栏图标的事件
			IntentUtils.putApkId(notifyIntent, pushInfo.getId() + "");
			IntentUtils.putApkPage(notifyIntent, pushInfo.getApkpack());
			intent = PendingIntent.getActivity(context, pushInfo.getId(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		myNoti = new NotificationCompat.Builder(context);
		myNoti.setContentTitle(pushInfo.getTitle());// 下拉通知啦内容
		myNoti.setContentText(pushInfo.getContent());
		// A small icon is set because a notification cannot be posted without one.
		myNoti.setSmallIcon(R.drawable.ic_launcher);
		myNoti.setAutoCancel(true); // 点击是否删除
		if (pushInfo.isUpdata()) {// 是升级就显示图标升级按钮
			// Posting waits until the image has loaded.
			mImageLoader = ImageLoader.getInstance();
			mImageLoader.loadImage(pushInfo.getImg(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
					JPushInfo.UpdataInfo mInfo = FastJsonHelper.getObject(pushInfo.getData(), JPushInfo.UpdataInfo.class);
					// Posts only if the installed app is older than the pushed version_code; for
					// example, installed 5 and pushed 6 posts, while pushed 5 does not.
					if (mInfo != null && AndroidUtils.getAppVersion(context) < mInfo.getVersion_code()) {
						RemoteViews rv_upgame = new RemoteViews(context.getPackageName(), R.layout.custom_notification_default);
						rv_upgame.setTextViewText(R.id.textView1_notifi_default, pushInfo.getTitle());
						rv_upgame.setTextViewText(R.id.textView2_notifi_default, pushInfo.getContent());
						rv_upgame.setImageViewBitmap(R.id.imageView1_ic_default, loadedImage);
						myNoti.setContent(rv_upgame);
						myNoti.setContentIntent(intent);
						mNotificationManger.notify(pushInfo.getId(), myNoti.build());
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}

		if (pushInfo.isGame()) {// 是游戏就显示游戏通知
			mImageLoader = ImageLoader.getInstance();
			mImageLoader.loadImage(pushInfo.getImg(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,final Bitmap loadedImage) {
					JPushInfo.UpdataInfo mInfo = FastJsonHelper.getObject(pushInfo.getData(), JPushInfo.UpdataInfo.class);
					if (mInfo!=null) {
						// A push about another game is posted only if that package is installed
						// and older.
						if (mInfo.Isupothergame()) {// 是其他游戏的更新，只在已安装且版本较低时通知
							if (DeviceUtils.checkIsInstall(pushInfo.getApkpack())) {
								try {
									PackageInfo packinfo = DeviceUtils.getPackageManager().getPackageInfo(pushInfo.getApkpack(), 0);
									// For example, installed versionCode 3 and pushed 4 posts,
									// while pushed 3 does not.
									if (packinfo != null && mInfo.getVersion_code() > packinfo.versionCode) {
										careteNotifal(pushInfo, loadedImage);
									}
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
							}
						}else {
							// A game push that is not an update for another game is always posted
							// once its image loads.
							careteNotifal(pushInfo, loadedImage);
						}
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

	/**
	 * 
	 * 完成通知
	 *  
	 * @param pushInfo
	 * @param loadedImage
	 */
	private void careteNotifal(final JPushInfo pushInfo, Bitmap loadedImage) {
		// The custom layout shows the title, content and loaded image in place of the default
		// content.
		RemoteViews rv_upgame = new RemoteViews(context.getPackageName(), R.layout.custom_notification_default);
		rv_upgame.setTextViewText(R.id.textView1_notifi_default, pushInfo.getTitle());
		rv_upgame.setTextViewText(R.id.textView2_notifi_default, pushInfo.getContent());
		rv_upgame.setImageViewBitmap(R.id.imageView1_ic_default, loadedImage);
		myNoti.setContent(rv_upgame);
		myNoti.setContentIntent(intent);
		// The push id is the notification id, so a later push with the same id replaces this one.
		mNotificationManger.notify(pushInfo.getId(), myNoti.build());
	}

	/**
	 * 取消所有的通知
	 */
	public void clearAll() {

		// The manager is null only if getSystemService returned null.
		if (mNotificationManger != null) {
			mNotificationManger.cancelAll();
		}
	}

}
