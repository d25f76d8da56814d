/*
 * Robolectric tests of program reminders. They cover the weekly alarms the app sets from the
 * station feed, NotificationService turning an alarm's extras into a notification, and JSONParser
 * giving null on an error answer. The alarm test changes the JVM's default zone, so restoreZone
 * puts it back after each test and later tests see the zone they started in.
 */
package com.bellemex.dzas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bellemex.dzas.notifications.NotificationService;
import com.bellemex.dzas.util.JSONParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {

	/**
	 * Captured when JUnit creates the test instance, before the test body can change the default.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void startSetsWeeklyAlarmForEachProgramDayInLocalTime() throws Exception {
		// The station is in Mexico City (UTC-6); Manila is UTC+8, so its programs come 14 h later.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Manila"));
		MyApp app = StartMyApp.launch();
		List<String> seen = new ArrayList<String>();
		// Each alarm's PendingIntent must agree with its own trigger time: its Day, Hours and
		// Minutes extras are compared with the trigger read back in the default zone and formatted
		// the same way.
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			String when = String.format(Locale.ROOT, "%d %02d:%02d", at.get(Calendar.DAY_OF_WEEK),
					at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
			assertEquals(when, intent.getIntExtra("Day", 0) + " " + intent.getStringExtra("Hours") + ":"
					+ intent.getStringExtra("Minutes"));
			assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
			seen.add(intent.getIntExtra("Id", 0) + " " + when + " " + intent.getStringExtra("Message") + " "
					+ alarm.getIntervalMs());
		}
		// The strings sort as text, so ids 11 and 12 fall between 1 and 2.
		seen.sort(null);
		// Each program day gets its own alarm and id, repeating every 604800000 ms (7 × 24 × 3600
		// × 1000); DAY_OF_WEEK counts Sunday as 1, so 2, 4 and 6 are Monday, Wednesday and Friday.
		assertEquals(List.of("1 2 21:30 The Morning Show starts now 604800000",
				"11 1 10:00 Night Mix is on air 604800000", "12 2 10:00 Night Mix is on air 604800000",
				"2 4 21:30 The Morning Show starts now 604800000", "3 6 21:30 The Morning Show starts now 604800000"), seen);
	}

	/**
	 * Starts NotificationService with the extras an alarm carries for the given day and time, and
	 * gives the notification posted under id 7, or null if none was posted.
	 */
	private static Notification deliver(Calendar at) {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, NotificationService.class).putExtra("Id", 7)
				.putExtra("Message", "Night Mix is on air").putExtra("Program", "Night Mix")
				.putExtra("Day", at.get(Calendar.DAY_OF_WEEK))
				.putExtra("Hours", String.format(Locale.ROOT, "%02d", at.get(Calendar.HOUR_OF_DAY)))
				.putExtra("Minutes", String.format(Locale.ROOT, "%02d", at.get(Calendar.MINUTE)));
		// create then startCommand runs onStartCommand on this thread, so any notification exists
		// before the lookup.
		Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
	}

	@Test
	public void alarmPostsNotificationInItsMinuteOrUpTo15Late() throws Exception {
		// Waiting 5 s after second 55 moves into the next minute (56 + 5 → 01), so the minute
		// arithmetic below can't straddle a minute change.
		if (Calendar.getInstance().get(Calendar.SECOND) > 55) {
			Thread.sleep(5000);
		}
		Calendar later = Calendar.getInstance();
		later.add(Calendar.MINUTE, 1);
		// One minute ahead is too early, so nothing may be posted.
		assertNull(deliver(later));
		// later is now 15 minutes in the past (+1 − 16), which must also post nothing.
		later.add(Calendar.MINUTE, -16);
		assertNull(deliver(later));
		// later is now 13 minutes in the past (−15 + 2), which must be posted.
		later.add(Calendar.MINUTE, 2);
		Notification posted = deliver(later);
		assertEquals("Dzas Radio", shadowOf(posted).getContentTitle());
		assertEquals("Night Mix", shadowOf(posted).getContentText());
		assertEquals("Night Mix is on air", posted.tickerText);
		// Tapping the notification must open MyApp.
		assertEquals(MyApp.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void parserGivesNullWhenServerAnswersError() throws Exception {
		// Called here only to start the FeedServer and point the JVM's HTTP proxy at it.
		StartMyApp.launch();
		List<NameValuePair> params = List.<NameValuePair>of(new BasicNameValuePair(Config.PROGRAM_NOTIF_URL_PARAMS, "UTC"));
		// FeedServer answers 404 for a station with no schedule entry, and getJSONFromUrl gives
		// null for any status other than 200.
		assertNull(new JSONParser().getJSONFromUrl(Config.PROGRAM_NOTIFICATION_URL + "999", params));
	}
}
