/*
 * Downloads the station's program schedule as JSON on a background thread. Then, on the main
 * thread, it registers a weekly repeating alarm for each program and listed weekday, each starting
 * NotificationService with that program's text, day and time. setProgramSchedule stores the
 * context that both halves read before executing the task. A null response ends without
 * scheduling; a JSONException stops the loop, and alarms set before it stay.
 */
package com.bellemex.dzas.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;

import com.bellemex.dzas.Config;
import com.bellemex.dzas.R;
import com.bellemex.dzas.notifications.NotificationService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramsUtil {

	private final String TAG = ProgramsUtil.class.getSimpleName();
	private Context ctx;

	public void setProgramSchedule(Context context) {
		ctx = context;
		new GetProgramScheduleTask().execute();
	}

	public class GetProgramScheduleTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			TimeZone tz = TimeZone.getDefault();
			// Raw offset in seconds without daylight saving, e.g. 7200 for UTC+2; it is only
			// logged, since the request sends the zone id.
			int offset = tz.getRawOffset() / 1000;

			Log.d(TAG, "TimeZone " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezone id :: " + tz.getID()
					+ " Raw Offset: " + offset);

			List<NameValuePair> timezoneParams = new ArrayList<NameValuePair>(1);
			timezoneParams.add(new BasicNameValuePair(Config.PROGRAM_NOTIF_URL_PARAMS, tz.getID()));

			JSONParser jParser = new JSONParser();
			// The station_id string resource is appended to PROGRAM_NOTIFICATION_URL.
			return jParser.getJSONFromUrl(Config.PROGRAM_NOTIFICATION_URL + ctx.getString(R.string.station_id),
					timezoneParams);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (result != null) {
					JSONArray programs = result.getJSONArray("programs");
					for (int i = 0; i < programs.length(); i++) {
						JSONObject program = programs.getJSONObject(i);
						JSONArray days = program.getJSONArray("day");
						int alarmId = i + 1;
						String message = program.getString("message");
						String programName = program.getString("program");
						String hour = program.getString("hour");
						String minutes = program.getString("minutes");

						for (int j = 0; j < days.length(); j++) {
							// Joins i and j as decimal text, then adds 1: program 0 day 0 gives 1,
							// program 1 day 2 gives "12" + 1 = 13.
							int id = Integer.parseInt(String.valueOf(i) + j) + 1;
							// Elements must be strings; another type throws ClassCastException,
							// which the catch does not cover.
							String day = (String) days.get(j);
							Calendar calendar = Calendar.getInstance();
							// Moves within the current week, so the time can already be past;
							// AlarmManager then fires at once and NotificationService posts
							// nothing unless that is within 15 minutes after the time.
							calendar.set(Calendar.DAY_OF_WEEK, getDayInt(day));
							// A non-numeric hour or minutes string throws NumberFormatException,
							// also uncaught here.
							calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
							calendar.set(Calendar.MINUTE, Integer.parseInt(minutes));
							calendar.set(Calendar.SECOND, 0);
							AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
							// On a rerun, the same id with FLAG_UPDATE_CURRENT replaces the earlier
							// alarm.
							Intent intent = new Intent(ctx, NotificationService.class);
							intent.putExtra("Id", id);
							intent.putExtra("Message", message);
							intent.putExtra("Program", programName);
							// Read back from the calendar, so it carries the Calendar value, 1 =
							// Sunday, that NotificationService compares with today.
							intent.putExtra("Day", calendar.get(Calendar.DAY_OF_WEEK));
							// Passed as raw text; NotificationService matches hour:minute against
							// an HH:mm clock, so both need two digits, e.g. 09 and 05.
							intent.putExtra("Hours", hour);
							intent.putExtra("Minutes", minutes);

							PendingIntent pendingIntent = PendingIntent.getService(ctx, id, intent,
									PendingIntent.FLAG_UPDATE_CURRENT);
							// Repeat weekly
							am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), DateUtils.WEEK_IN_MILLIS, pendingIntent);
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Matches English day names regardless of case; any other string returns 0, which is no
	 * Calendar day constant.
	 */
	private int getDayInt(String day) {
		int dayIntType = 0;
		if (day.equalsIgnoreCase("Sunday")) {
			dayIntType = Calendar.SUNDAY;
		} else if (day.equalsIgnoreCase("Monday")) {
			dayIntType = Calendar.MONDAY;
		} else if (day.equalsIgnoreCase("Tuesday")) {
			dayIntType = Calendar.TUESDAY;
		} else if (day.equalsIgnoreCase("Wednesday")) {
			dayIntType = Calendar.WEDNESDAY;
		} else if (day.equalsIgnoreCase("Thursday")) {
			dayIntType = Calendar.THURSDAY;
		} else if (day.equalsIgnoreCase("Friday")) {
			dayIntType = Calendar.FRIDAY;
		} else if (day.equalsIgnoreCase("Saturday")) {
			dayIntType = Calendar.SATURDAY;
		}
		return dayIntType;
	}
}
