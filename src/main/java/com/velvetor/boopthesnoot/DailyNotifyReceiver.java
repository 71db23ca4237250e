/*
 * Turns a fired alarm broadcast into a status-bar notification. onReceive reads the request code,
 * message and title extras and hands them to showNotification, which prefers a title and content
 * saved under DailyNotifyPlugin.PREFS_NAME and uses the extras only when those keys are missing.
 * The request code is both the tap PendingIntent's code and the notification id, so a repeated
 * code replaces the earlier notification.
 */
package com.velvetor.boopthesnoot;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.unity3d.player.UnityPlayerNativeActivity;

public class DailyNotifyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent without this extra yields 0, which then serves as the notification id.
		final int reqCode = intent.getIntExtra("requestcode",0);
		final String textMsg = intent.getStringExtra("notifyMsg");
		final String title = intent.getStringExtra("notifyTitle");
		showNotification(context, reqCode, title, textMsg);
	}
	/**
	 * 显示通知
	 * @param context 通知展示的上下文
	 */
	private void showNotification(Context context, int reqCode, String rTitle, String textMsg){
		android.content.SharedPreferences settings = context.getSharedPreferences(DailyNotifyPlugin.PREFS_NAME, Context.MODE_PRIVATE);
		// Once a Title is stored, it overrides the extra on every later notification.
		String title = settings.getString("Title", rTitle);
		String content = settings.getString("Content", textMsg);

		/**
		 * 通知展示的时候展示的捕捉图标
		 */
		int smallIconId = context.getApplicationInfo().icon;
		/**
		 * 创建通知建造者。设置一个通知的所有属性build好の时候正好通知建造完成。
		 */
		Intent myIntent = new Intent(context,UnityPlayerNativeActivity.class);
		// MAIN plus LAUNCHER make a tap reopen the Unity activity like a home-screen launch.
		myIntent.setAction("android.intent.action.MAIN");

		myIntent.addCategory("android.intent.category.LAUNCHER");

		PendingIntent contentIntent = PendingIntent.getActivity(context,reqCode, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
						.setSmallIcon(smallIconId)
						.setContentTitle(title)
						.setContentText(content);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setDefaults( Notification.DEFAULT_SOUND );
		mBuilder.setAutoCancel(true); // now the notification is removed when tapped
		// 取得NotificationManager对象
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 发动通知
		mNotificationManager.notify(reqCode, mBuilder.build());
	}
}
