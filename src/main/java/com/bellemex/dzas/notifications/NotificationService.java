package com.bellemex.dzas.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bellemex.dzas.MyApp;
import com.bellemex.dzas.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Started by the weekly alarms from ProgramsUtil. Posts a notification only when it runs in the
 * scheduled weekday and minute or up to 15 minutes after it.
 */
public class NotificationService extends Service {

	private static final String TAG = NotificationService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "Notification service started.");
		handleIntent(intent);
		// Not restarted after being killed, so an alarm delivery lost that way is not repeated.
		return START_NOT_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		int id = intent.getIntExtra("Id", 0);
		String message = intent.getStringExtra("Message");
		String program = intent.getStringExtra("Program");
		int day = intent.getIntExtra("Day", 0);
		String hour = intent.getStringExtra("Hours");
		String minute = intent.getStringExtra("Minutes");

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent resultIntent = new Intent(getApplicationContext(), MyApp.class);
		// The Id extra reaches MyApp; using id as the request code keeps one PendingIntent per
		// program day.
		resultIntent.putExtra("Id", id);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		NotificationCompat.Builder notification = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.ic_launcher).setWhen(
				System.currentTimeMillis());

		// PendingIntent.FLAG_UPDATE_CURRENT ensures that you can pass a new
		// extra data to your PendingIntent.

		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, id,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setContentIntent(resultPendingIntent).setTicker(message)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(program).setAutoCancel(true);

		// Matches only two-digit strings, e.g. "09" and "05" give "09:05" to compare with the
		// HH:mm clock.
		String givenTimeStr = hour + ":" + minute;

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		String currentTimeStr = sdf.format(cal.getTime());

		// Day holds a Calendar.DAY_OF_WEEK value, 1 = Sunday. The clock steps back a minute at a time,
		// so a delivery up to 15 minutes late still posts.
		for (int late = 0; late < 15; late++) {
			if (day == cal.get(Calendar.DAY_OF_WEEK)
					&& givenTimeStr.equals(currentTimeStr)) {

				// The same id replaces an earlier notification for that program day.
				mNotificationManager.notify(id, notification.build());
				break;
			}
			cal.add(Calendar.MINUTE, -1);
			currentTimeStr = sdf.format(cal.getTime());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
