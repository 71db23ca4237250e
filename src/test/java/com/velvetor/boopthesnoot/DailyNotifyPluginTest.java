/*
 * Tests DailyNotifyPlugin under Robolectric. Each test starts the stub Unity activity, calls the
 * plugin as a game would, then fires the shadow alarm and reads back what the shadow notification
 * manager shows. The helpers share the activity and its shadow AlarmManager, which are set up
 * before every test. A test must schedule before it fires, because fireOnlyAlarm expects exactly
 * one pending alarm. The shown notification id is checked against the request code given to Init.
 */
package com.velvetor.boopthesnoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DailyNotifyPluginTest {
	/**
	 * JUnit builds a new test object for each test, so every test gets its own plugin.
	 */
	private final DailyNotifyPlugin plugin = new DailyNotifyPlugin();
	private UnityPlayerNativeActivity game;
	private ShadowAlarmManager alarms;

	@Before
	public void startGame() {
		// setupActivity takes the activity through create, start and resume, and the static field
		// is set so the plugin gets the activity a game would hand it.
		UnityPlayer.currentActivity = game = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		alarms = shadowOf(game.getSystemService(AlarmManager.class));
	}

	private long minutesAhead() {
		// Rounding absorbs the few milliseconds between scheduling and this call: a trigger 600000
		// ms ahead gives 600000 / 60000.0 = 10.0, which rounds to 10.
		return Math.round((alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis()) / 60000.0);
	}

	private Notification fireOnlyAlarm(int id) {
		// A leftover or duplicate alarm fails here, before anything fires.
		assertEquals(1, alarms.getScheduledAlarms().size());
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		return shown(id);
	}

	private Notification shown(int id) {
		// The fired broadcast reaches the receiver only when the main looper runs, so the
		// notification is read after that; getNotification gives null if nothing has that id.
		ShadowLooper.idleMainLooper();
		return shadowOf(game.getSystemService(NotificationManager.class)).getNotification(id);
	}

	private static void assertShows(String title, String text, Notification shown) {
		assertEquals(title, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(text, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void initSchedulesAlarmThatShowsNotification() {
		plugin.Init(10, 1, "Hi", "Come back");
		assertEquals(AlarmManager.RTC, alarms.peekNextScheduledAlarm().getType());
		assertEquals(10, minutesAhead());
		Notification shown = fireOnlyAlarm(1);
		assertShows("Hi", "Come back", shown);
		assertEquals(game.getApplicationInfo().icon, shown.icon);
		assertNotEquals(0, shown.icon);
		assertEquals(Notification.DEFAULT_SOUND, shown.defaults);
		assertNotEquals(0, shown.flags & Notification.FLAG_AUTO_CANCEL);
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(UnityPlayerNativeActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(Intent.ACTION_MAIN.equals(tap.getAction()) && tap.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void initWithLongDelayStandsThatFarAhead() {
		// 40000 minutes is 2400000000 ms, which is past the int maximum of 2147483647, so this
		// fails if the delay is ever held in an int.
		plugin.Init(40000, 8, "Far", "Later");
		assertEquals(40000, minutesAhead());
	}

	@Test
	public void initAgainWithSameCodeShowsNewText() {
		plugin.Init(10, 1, "Hi", "Come back");
		// The second Init uses the same code, so it must replace the first alarm rather than add a
		// second one.
		plugin.Init(20, 1, "New", "Text");
		assertShows("New", "Text", fireOnlyAlarm(1));
	}

	@Test
	public void storedAppearanceReplacesAlarmText() {
		// Text stored before Init wins over the title and text passed to Init.
		plugin.SetNotifyAppearance("Snack time", "Your snoot awaits");
		plugin.Init(10, 1, "Hi", "Come back");
		assertShows("Snack time", "Your snoot awaits", fireOnlyAlarm(1));
	}

	@Test
	public void cancelRemovesOnlyThatCodesAlarm() {
		plugin.Init(10, 1, "Hi", "Come back");
		plugin.Init(30, 2, "Later", "Again");
		plugin.CancelNotification(2);
		assertNotNull(fireOnlyAlarm(1));
	}

	@Test
	public void receiverWithoutExtrasShowsIdZero() {
		// An explicit intent with no extras reaches the receiver directly and shows id 0.
		game.sendBroadcast(new Intent(game, DailyNotifyReceiver.class));
		assertNotNull(shown(0));
	}

	@Test
	public void appDeclaresC2dMessagePermission() throws Exception {
		// The unqualified Manifest resolves to this package's class. getPermissionInfo throws if
		// that permission is not declared.
		assertEquals(net.vallavan.unity.android.permissions.Manifest.permission.C2D_MESSAGE,
				game.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).name);
	}
}
