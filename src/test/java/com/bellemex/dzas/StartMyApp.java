/*
 * Shared launcher and host helpers for the other tests. launch, call and runStarted are static
 * helpers that MyAppTest, PluginsTest and ProgramsTest build on, and the start test chains them to
 * print one session. launch must come before any call, because it starts the FeedServer and sets
 * the proxy the app's HTTP requests use. runStarted must follow a call that started an activity,
 * to run that activity and return its result.
 */
package com.bellemex.dzas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import example.stations.FeedServer;

import java.util.Date;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xmlpull.v1.XmlPullParser;

/**
 * The start: runs MyApp under Robolectric as the launcher would, against the station feed
 * stand-in, does the Cordova host's part for the plugin calls in the property "calls"
 * ("<service> <action> <JSON array>", separated by ";") and prints what the app shows and did.
 * Run: mvn -B test -Dtest=StartMyApp [-Dcalls=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartMyApp {

	/**
	 * Zero until the first launch; the FeedServer and proxy properties are then set up only once
	 * while this class stays loaded.
	 */
	private static int feedPort;

	/** Starts the feed stand-in once, points the JVM's proxy at it and launches MyApp. */
	static MyApp launch() throws Exception {
		if (feedPort == 0) {
			feedPort = FeedServer.start().getAddress().getPort();
			// HttpURLConnection honours the http.proxyHost and http.proxyPort properties, so the
			// app's plain http requests go to the loopback FeedServer, which serves them by path.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(feedPort));
		}
		// Runs AsyncTask work inline on the calling thread, so background work the app starts that
		// way finishes before launch returns.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup takes the activity through create, start, postCreate, resume and visible, as a
		// launch from the home screen would.
		MyApp app = Robolectric.buildActivity(MyApp.class, launcher).setup().get();
		// Runs what was posted to the main looper meanwhile, such as the ad stub's banner
		// callback.
		shadowOf(Looper.getMainLooper()).idle();
		return app;
	}

	/** Calls the plugin registered under the service in res/xml/config.xml. */
	static PluginResult call(MyApp app, String service, String action, String args) throws Exception {
		// config.xml is parsed again on every call, looking for a start tag whose name attribute
		// is the service; its value attribute names the plugin class.
		XmlResourceParser xml = app.getResources().getXml(R.xml.config);
		for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
			if (event == XmlPullParser.START_TAG && service.equals(xml.getAttributeValue(null, "name"))) {
				// A new plugin instance is made for every call, so login's effect reaches a later
				// post only through static state, such as the Facebook stub's signed-in user.
				Plugin plugin = (Plugin) Class.forName(xml.getAttributeValue(null, "value"))
						.getDeclaredConstructor().newInstance();
				// The activity serves as the plugin's CordovaInterface, so the plugin's
				// startActivityForResult goes through DroidGap, which records the plugin to
				// receive the result.
				plugin.cordova = app;
				// The callback id is service.action, for example FacebookPlugin.login, which the
				// tests find at the head of the plugin's log message.
				return plugin.execute(action, new JSONArray(args), service + "." + action);
			}
		}
		// Reached when no start tag in config.xml names the service.
		throw new IllegalArgumentException("No plugin registered as " + service);
	}

	/** Runs the activity that the given one started, and hands back its result, as Android would. */
	static Activity runStarted(Activity from) throws Exception {
		// Takes the next started activity off the shadow's queue; null when none is pending.
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		if (next == null) {
			return null;
		}
		// Only explicit intents work here, because the started class is loaded by the name in the
		// intent's component.
		Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity started = Robolectric.buildActivity(type, next.intent).setup().get();
		// A negative request code marks a plain startActivity, which wants no result; otherwise
		// the result is delivered to from's onActivityResult, which DroidGap passes to the plugin
		// that asked.
		if (next.requestCode >= 0) {
			shadowOf(from).receiveResult(next.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
		}
		return started;
	}

	@Test
	public void start() throws Exception {
		MyApp app = launch();
		ViewGroup root = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Web view: " + shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());
		System.out.println("Under it: " + ((TextView) root.getChildAt(1)).getText());
		String calls = System.getProperty("calls", "");
		// An empty or missing property runs no calls; split(" ", 3) keeps the JSON array whole
		// even with spaces, for example FacebookPlugin post ["On air now"] gives three parts, and
		// a call without an array gets [].
		for (String call : calls.isEmpty() ? new String[0] : calls.split(";")) {
			String[] parts = call.trim().split(" ", 3);
			PluginResult result = call(app, parts[0], parts[1], parts.length > 2 ? parts[2] : "[]");
			System.out.println("Call " + call.trim() + " -> " + result.getStatus() + " " + result.getMessage());
			// Runs whatever activity the call started before the next call, so a login's sign-in
			// is complete before a later post.
			Activity started = runStarted(app);
			if (started != null) {
				System.out.println("Ran " + started.getClass().getSimpleName());
			}
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Entries under LifecycleMonitor and OverlayConfig are left out; the rest print in
			// logging order.
			if (!item.tag.equals("LifecycleMonitor") && !item.tag.equals("OverlayConfig")) {
				System.out.println("Log " + item.tag + ": " + item.msg);
			}
		}
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			// Date prints the trigger time in the JVM's default zone.
			System.out.println("Alarm " + new Date(alarm.getTriggerAtMs()) + " every "
					+ alarm.getIntervalMs() + " ms: " + intent.getStringExtra("Program") + " ("
					+ intent.getStringExtra("Message") + ")");
		}
	}
}
