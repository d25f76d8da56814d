// Stand-in for Facebook's SDK and its sign-in service (not rebuilt): one stand-in account signs in
// without a password; posts and shares are logged instead of sent.
package com.facebook;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class Facebook {

	private static final String TAG = "Facebook";

	private static JSONObject user;

	/** Signs in the stand-in account and gives the signed-in user. */
	public static synchronized JSONObject signIn() {
		user = new JSONObject(Map.of("id", "1000", "name", "Stand-in User"));
		return user;
	}

	/** Posts to the signed-in user's feed. */
	public static synchronized void post(String message) {
		if (user == null) {
			Log.e(TAG, "post: not signed in");
		} else {
			Log.i(TAG, "post to feed of " + user.optString("id") + ": " + message);
		}
	}

	/** The feed dialog, sharing a link under a name. */
	public static void feedDialog(Context context, String link, String name) {
		Log.i(TAG, "feed dialog: " + name + " " + link);
	}
}
