/*
 * Hosts a Cordova web view showing the bundled home page, adds an Amobee banner placeholder to its
 * root layout and sets up two Google Analytics trackers. onCreate must run first: it assigns the
 * static trackers that the static send methods use and the ad manager that onResume and onPause
 * drive. Every send method forwards the same hit to both trackers. onCreate also starts the
 * program schedule download that sets the notification alarms.
 */
package com.bellemex.dzas;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.amobee.adsdk.AdManager;
import com.amobee.adsdk.AmobeeAdPlaceholder;
import com.amobee.adsdk.IAmobeeListener;
import com.bellemex.dzas.util.ProgramsUtil;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.DroidGap;

public class MyApp extends DroidGap {
	
	

    public static EasyTracker mainTracker;
    private GoogleAnalytics mGaInstance; // for two google analytics accounts.
	/**
	 * Static and null until onCreate sets them, so the send methods throw NullPointerException if
	 * called earlier.
	 */
	private static Tracker mGaTracker1; //and two trackers.
	private static Tracker mGaTracker2;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setStringProperty("loadingDialog", "Loading,please wait...");
        super.loadUrl("file:///android_asset/www/home.html");
		
		//Tracking
		mainTracker = EasyTracker.getInstance(this);
		
		
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker1 = mGaInstance.getTracker("UA-XXXXXXXX-1");
		mGaTracker2 = mGaInstance.getTracker("UA-XXXXXXXX-2");
		
		//Ads
		am = AdManager.getInstance(this);
		// Kept as fields because onResume, onPause and the delayed task use them.
		amobeeAdPlaceholder = new AmobeeAdPlaceholder(this);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Calculate the pixel size for "Dips" or "Density independent
		// pixels"
		int height = 105;
		// Density is the display scale factor; with 1.5, the 105 dip height gives 157.5, cut to
		// 157 pixels by the int cast.
		float scale = amobeeAdPlaceholder.getResources().getDisplayMetrics().density; // Pixel
																						// Density
		int pixels = (int) (height * scale); // Height pixels
		layoutParams.setMargins(0, 0, 0, 0);
		amobeeAdPlaceholder.setLayoutParams(layoutParams);

		// Make sure to set this before the initial getAd() call.
		AdManager.debugLevel = AdManager.DebugLevel.DEBUG;
		// Make user gesture required to open ads.
		am.setUserGestureRequiredToOpenAds(true);
		// Ad server url
		am.setServerURL("http://globeprod.amobee.com/upsteed/wap/adrequest");
		// Set your ad-space id
		am.parameters().setAdSpace("AD_SPACE_ID");
		// Define callbacks for listening SDK messages

		am.setAmobeeListener(new IAmobeeListener() {

			@Override
			public void amobeeOnOverlayDismissed() {
				Log.d("AmobeeTestApplication", "amobeeOnOverlayDismissed");
			}

			@Override
			public void amobeeOnOverlay() {
				Log.d("AmobeeTestApplication", "amobeeOnOverlay");
			}

			@Override
			public void amobeeOnLeavingApplication() {
				Log.d("AmobeeTestApplication", "amobeeOnLeavingApplication");
			}

			@Override
			public void amobeeOnError() {
				Log.d("AmobeeTestApplication", "amobeeOnError");
			}

			@Override
			public void amobeeOnAdRecieved(AmobeeAdPlaceholder ad) {
				Log.d("AmobeeTestApplication", "amobeeAdRecieved");

			}

			@Override
			public void amobeeOnAdFailed(AmobeeAdPlaceholder ad) {
				Log.d("AmobeeTestApplication", "amobeeAdFailed");

			}
		});

		// Set auto ad-refresh interval
		am.setRefreshInterval(30);

		// Put the ad placeholder into the root layout
		root.addView(amobeeAdPlaceholder, 1);

		// Load the ad into the placeholder after a delay
		Runnable banner_task = new Runnable() {
			public void run() {
				am.getAd(amobeeAdPlaceholder);
			}
		};
		// Runs once, 100 seconds after onCreate, on the worker thread rather than the UI thread.
		worker.schedule(banner_task, 100, TimeUnit.SECONDS);

		// Starts the schedule download; its alarms are set when the response arrives.
		new ProgramsUtil().setProgramSchedule(this);

	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Each start and stop is reported to EasyTracker so its activity tracking follows the
		// lifecycle.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * One static single-thread executor shared by all instances; it runs only the delayed ad
	 * request.
	 */
	private static final ScheduledExecutorService worker = Executors
			.newSingleThreadScheduledExecutor();

	AdManager am;
	AmobeeAdPlaceholder amobeeAdPlaceholder;
	
	@Override
	public void onResume() {
		super.onResume();
		// Restores the 30 that onPause replaced with 0 and asks for an ad at once; am is set
		// because onCreate precedes onResume.
		am.setRefreshInterval(30);
		am.getAd();
		Log.d("AmobeeApplication", "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		am.setRefreshInterval(0);
		Log.d("AmobeeApplication", "onPause");
	}

	/**
	 * &cd is the screen name field; setting it on each tracker gives the app view hit that follows
	 * this title.
	 */
	public static void sendView(String title) {
		
		mGaTracker1.set("&cd",title);	
		mGaTracker1.send(MapBuilder.createAppView().build());
		
		mGaTracker2.set("&cd",title);	
		mGaTracker2.send(MapBuilder.createAppView().build());

	}

	public static void sendEvent(String category, String action, String label,
			Object value) {
		// value must be null or a Long, since any other type fails the cast with
		// ClassCastException; null sends the event without a value.
		if (value == null) {
			mGaTracker1.send(MapBuilder.createEvent(category, action, label,
					null).build());
			
			mGaTracker2.send(MapBuilder.createEvent(category, action, label,
					null).build());
		} else {

			mGaTracker1.send(MapBuilder
					.createEvent(category, action, label, (Long) value).build());
			mGaTracker2.send(MapBuilder
					.createEvent(category, action, label, (Long) value).build());
		}
	}

	public static void sendSocial(String network, String action, String target) {
		mGaTracker1.send(MapBuilder.createSocial(network, action, target)
				.build());
		mGaTracker2.send(MapBuilder.createSocial(network, action, target)
				.build());
	}

	/**
	 * Sends one timing hit with the same arguments to each tracker.
	 */
	public static void sendTiming(String category, long value, String name,
			String label) {
		mGaTracker1.send(MapBuilder
				.createTiming(category, value, name, label).build());
		mGaTracker2.send(MapBuilder
				.createTiming(category, value, name, label).build());
	}

}
