/*
 * Robolectric tests of the Cordova plugins registered in res/xml/config.xml, called through
 * StartMyApp.call as the host would call them. The Facebook actions run in two steps: the plugin
 * call starts an activity, then runStarted runs it. The outcome is then read from the Plugin or
 * Facebook log, or from FacebookCallActivity's static user details. The last test maps a blank
 * argument to ERROR, a missing one to JSON_EXCEPTION and a wrongly cased action to INVALID_ACTION.
 */
package com.bellemex.dzas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bellemex.dzas.facebook.FacebookCallActivity;
import com.bellemex.dzas.facebook.FacebookClass;
import com.bellemex.dzas.facebook.FacebookShareActivity;

import org.apache.cordova.api.PluginResult;
import org.apache.cordova.api.PluginResult.Status;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

	/**
	 * Checks status and message together; a null message asserts that the result carries none.
	 */
	private static void assertResult(Status status, String message, PluginResult result) {
		assertEquals(status, result.getStatus());
		assertEquals(message, result.getMessage());
	}

	/**
	 * The newest message under the tag, because getLogsForTag lists entries in logging order; it
	 * throws when nothing was logged under that tag.
	 */
	private static String lastLog(String tag) {
		return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
	}

	@Test
	public void echoRepliesWithWhatWasSent() throws Exception {
		assertResult(Status.OK, "hello", StartMyApp.call(StartMyApp.launch(), "AlarmPreferences", "echo", "[\"hello\"]"));
	}

	@Test
	public void loginSignsInAndGivesUserDetails() throws Exception {
		MyApp app = StartMyApp.launch();
		// login only starts the sign-in activity and answers NO_RESULT; the OK with the user
		// details is logged under Plugin once runStarted hands the result back.
		assertResult(Status.NO_RESULT, null, StartMyApp.call(app, "FacebookPlugin", "login", "[]"));
		Activity login = StartMyApp.runStarted(app);
		assertTrue(login instanceof FacebookCallActivity);
		// FacebookCallActivity calls finish in onCreate right after signing in, so it is already
		// finishing when setup returns.
		assertTrue(login.isFinishing());
		assertEquals("Stand-in User", new JSONObject(new FacebookClass().getUserDetails()).getString("name"));
		assertEquals("FacebookPlugin.login: OK " + FacebookCallActivity.returnUserDetails(), lastLog("Plugin"));
	}

	@Test
	public void postGoesToSignedInUsersFeed() throws Exception {
		MyApp app = StartMyApp.launch();
		StartMyApp.call(app, "FacebookPlugin", "login", "[]");
		StartMyApp.runStarted(app);
		assertEquals(Status.OK, StartMyApp.call(app, "FacebookPlugin", "post", "[\"On air now\"]").getStatus());
		// 1000 is the id signIn gives, so the post went through the user that login left signed
		// in; without login, the stub logs "post: not signed in" instead.
		assertEquals("post to feed of 1000: On air now", lastLog("Facebook"));
	}

	@Test
	public void shareOpensFeedDialogWithStationSite() throws Exception {
		MyApp app = StartMyApp.launch();
		assertEquals(Status.OK, StartMyApp.call(app, "FacebookPlugin", "share", "[]").getStatus());
		Activity share = StartMyApp.runStarted(app);
		assertTrue(share instanceof FacebookShareActivity);
		// share starts FacebookShareActivity with action "share", which calls feedDialog; the stub
		// logs the app name and Config.BASE_URL instead of showing a dialog.
		assertEquals("share", share.getIntent().getStringExtra("action"));
		assertEquals("feed dialog: Dzas Radio " + Config.BASE_URL, lastLog("Facebook"));
	}

	@Test
	public void badCallsGiveErrorStatuses() throws Exception {
		MyApp app = StartMyApp.launch();
		for (String service : new String[] { "AlarmPreferences", "FacebookPlugin" }) {
			// AlarmPreferences is driven through echo and FacebookPlugin through post, each taking
			// one string argument.
			String action = service.equals("AlarmPreferences") ? "echo" : "post";
			// A blank string must give ERROR, an empty array with no first argument
			// JSON_EXCEPTION, and "Login" INVALID_ACTION, so action names are matched
			// case-sensitively.
			assertResult(Status.ERROR, null, StartMyApp.call(app, service, action, "[\"\"]"));
			assertResult(Status.JSON_EXCEPTION, null, StartMyApp.call(app, service, action, "[]"));
			assertResult(Status.INVALID_ACTION, null, StartMyApp.call(app, service, "Login", "[]"));
		}
	}
}
