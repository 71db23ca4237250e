/*
 * Runs DailyNotifyPlugin from the calls listed in the system property calls, then fires every
 * scheduled alarm. It prints each alarm's lead in minutes and each shown notification's id, title,
 * text and tap target. Calls are split on semicolons and arguments on colons, as in
 * Init:10:1:Hi:Come back;CancelNotification:1. An empty property yields one empty call, which
 * matches no method.
 */
package com.velvetor.boopthesnoot;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;
import java.lang.reflect.Method;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		UnityPlayer.currentActivity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		DailyNotifyPlugin plugin = new DailyNotifyPlugin();
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] parts = call.split(":");
			for (Method method : DailyNotifyPlugin.class.getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				// Methods are matched only by name and argument count, so every overload with that
				// count runs.
				if (!method.getName().equals(parts[0]) || types.length != parts.length - 1) continue;
				Object[] args = new Object[types.length];
				for (int i = 0; i < args.length; i++)
					args[i] = types[i] == int.class ? (Object) Integer.parseInt(parts[i + 1]) : parts[i + 1];
				method.invoke(plugin, args);
			}
		}
		ShadowAlarmManager alarms = shadowOf(UnityPlayer.currentActivity.getSystemService(AlarmManager.class));
		// The loop works on a copy, so changes to the scheduled list while firing cannot disturb
		// it.
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
			System.out.println("alarm " + Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0) + " minutes ahead fires");
			alarms.fireAlarm(alarm);
			// Running the looper here lets each receiver post its notification.
			ShadowLooper.idleMainLooper();
		}
		for (StatusBarNotification shown : UnityPlayer.currentActivity.getSystemService(NotificationManager.class).getActiveNotifications()) {
			Notification n = shown.getNotification();
			System.out.println("notification " + shown.getId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + ", tap opens "
					+ shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		}
	}
}
