/*
 * Robolectric tests of the main activity, MyApp, each started through StartMyApp.launch. They
 * check three things. The layout the DroidGap stub builds has the web view at child 0 and the ad
 * placeholder at child 1. The banner's refresh interval falls to 0 on pause and returns to 30 on
 * resume, with a second ad callback. Every analytics hit is logged once for each of the two
 * tracking ids.
 */
package com.bellemex.dzas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.amobee.adsdk.AmobeeAdPlaceholder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

	/**
	 * Collects the messages ShadowLog captured under one tag, in logging order; the tests compare
	 * these lists because the stubbed trackers log each hit instead of sending it.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void opensHomePageWithBannerUnderIt() throws Exception {
		MyApp app = StartMyApp.launch();
		// The first child of the content frame is DroidGap's vertical root layout, whose child 0
		// is the web view and child 1 the ad placeholder.
		ViewGroup root = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/www/home.html", shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());
		// The loading-dialog text is read back from the intent because the stubbed
		// setStringProperty stores properties as intent extras.
		assertEquals("Loading,please wait...", app.getIntent().getStringExtra("loadingDialog"));
		assertTrue(root.getChildAt(1) instanceof AmobeeAdPlaceholder);
		// The ad stub's showBanner sets the text "Ad", so this shows an ad request ran on the main
		// looper, which launch idles.
		assertEquals("Ad", ((TextView) root.getChildAt(1)).getText().toString());
	}

	@Test
	public void bannerStopsOnPauseAndIsRequestedAgainOnResume() throws Exception {
		MyApp app = StartMyApp.launch();
		// One ad callback after launch, since AdManager.getAd posts to the main looper and launch
		// runs what was posted.
		assertEquals(1, logs("AmobeeTestApplication").size());
		app.onPause();
		assertEquals(0, app.am.getRefreshInterval());
		app.onResume();
		// The ad request made on resume is posted to the main looper, so it must be idled before
		// the second callback is logged.
		ShadowLooper.idleMainLooper();
		assertEquals(30, app.am.getRefreshInterval());
		assertEquals(List.of("amobeeAdRecieved", "amobeeAdRecieved"), logs("AmobeeTestApplication"));
	}

	@Test
	public void everyHitReachesBothTrackers() throws Exception {
		MyApp app = StartMyApp.launch();
		// On launch, EasyTracker's activityStart sets &cd to the activity's class name and sends
		// an app view, so that is the first GAV3 entry.
		assertEquals(List.of("EasyTracker {&cd=" + MyApp.class.getName() + ", &t=appview}"), logs("GAV3"));
		MyApp.sendView("Home");
		MyApp.sendEvent("ui", "tap", "play", 5L);
		MyApp.sendEvent("ui", "tap", "stop", null);
		MyApp.sendSocial("Facebook", "share", "station");
		MyApp.sendTiming("load", 120L, "page", "home");
		// Five hits on two trackers give ten entries after the EasyTracker one; Tracker.send
		// merges into a TreeMap, so keys print sorted, as the expected strings are.
		List<String> hits = logs("GAV3").subList(1, 11);
		// &cd=Home on every hit shows sendView leaves the screen name set on both trackers; the
		// null event value drops &ev because MapBuilder.put skips nulls.
		String[] expected = { "&cd=Home, &t=appview}",
				"&cd=Home, &ea=tap, &ec=ui, &el=play, &ev=5, &t=event}",
				"&cd=Home, &ea=tap, &ec=ui, &el=stop, &t=event}",
				"&cd=Home, &sa=share, &sn=Facebook, &st=station, &t=social}",
				"&cd=Home, &t=timing, &utc=load, &utl=home, &utt=120, &utv=page}" };
		for (int i = 0; i < expected.length; i++) {
			// Hit i is logged at index 2i by tracker -1 and at 2i+1 by tracker -2; for example,
			// the social hit (i = 3) lands at 6 and 7.
			assertEquals("UA-XXXXXXXX-1 {" + expected[i], hits.get(2 * i));
			assertEquals("UA-XXXXXXXX-2 {" + expected[i], hits.get(2 * i + 1));
		}
	}
}
