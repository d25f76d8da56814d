// Stand-in for the Amobee ad SDK's AdManager (an ad service: no ad server is asked). Each ad
// request fills the placeholder with a plain banner and tells the listener.
package com.amobee.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

	public enum DebugLevel { DEBUG }

	public static DebugLevel debugLevel;

	private static AdManager instance;

	public static class Parameters {
		private String adSpace;

		public void setAdSpace(String adSpace) {
			this.adSpace = adSpace;
		}
	}

	private final Context context;
	private final List<AmobeeAdPlaceholder> placeholders = new ArrayList<AmobeeAdPlaceholder>();
	private final Parameters parameters = new Parameters();
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private IAmobeeListener listener;
	private boolean userGestureRequired;
	private String serverURL;
	private int refreshInterval;

	private AdManager(Context context) {
		this.context = context;
	}

	/** One manager for each activity. */
	public static synchronized AdManager getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new AdManager(context);
		}
		return instance;
	}

	void register(AmobeeAdPlaceholder placeholder) {
		placeholders.add(placeholder);
	}

	public Parameters parameters() {
		return parameters;
	}

	public void setUserGestureRequiredToOpenAds(boolean required) {
		userGestureRequired = required;
	}

	public void setServerURL(String url) {
		serverURL = url;
	}

	public void setAmobeeListener(IAmobeeListener listener) {
		this.listener = listener;
	}

	public void setRefreshInterval(int seconds) {
		refreshInterval = seconds;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	public void getAd() {
		for (AmobeeAdPlaceholder placeholder : placeholders) {
			getAd(placeholder);
		}
	}

	/** May be called from any thread; the banner is shown on the UI thread. */
	public void getAd(final AmobeeAdPlaceholder placeholder) {
		uiHandler.post(new Runnable() {
			public void run() {
				placeholder.showBanner();
				if (listener != null) {
					listener.amobeeOnAdRecieved(placeholder);
				}
			}
		});
	}
}
