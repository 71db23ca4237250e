package com.velvetor.boopthesnoot;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

/**
 * Unity-facing bridge that schedules, styles and cancels local notifications through AlarmManager.
 */
public class DailyNotifyPlugin  {

	public static final String PREFS_NAME = "DailyNotify";

	//Unity accessable functions.
	public void Init(final int minutes,final int reqCode,final String title,final String textMsg) {
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent myIntent = new Intent(activity , DailyNotifyReceiver.class);
				myIntent.putExtra("requestcode",reqCode);
				myIntent.putExtra("notifyMsg",textMsg);
				myIntent.putExtra("notifyTitle",title);
				// reqCode keys the alarm; extras are ignored when PendingIntents are matched, so
				// one code holds one alarm, and FLAG_UPDATE_CURRENT gives it the newest extras.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(activity,reqCode,myIntent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
				// RTC uses wall-clock time and does not wake the device. The delay is long math: 10
				// minutes adds 600000 ms, and no int count of minutes wraps.
				alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + minutes * 60L * 1000, pendingIntent);
			}
		});
	}
	public void SetNotifyAppearance(final String title,final String content)
	{
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Stored in the DailyNotify preferences; commit writes before returning.
				editor.putString("Title", title);
				editor.putString("Content", content);
				// Commit the edits!
				editor.commit();
			}
		});
	}
	public void CancelNotification(final int reqCode)
	{
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// No extras are needed here: matching ignores them, so the same reqCode and
				// receiver find the alarm set by Init.
				Intent myIntent = new Intent(activity , DailyNotifyReceiver.class);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(activity,reqCode,myIntent,PendingIntent.FLAG_ONE_SHOT);
				AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(pendingIntent);
			}
		});
	}
}
