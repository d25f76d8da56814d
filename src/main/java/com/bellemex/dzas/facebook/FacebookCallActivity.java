package com.bellemex.dzas.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.Facebook;

/**
 * Signs in to Facebook when created and keeps the user's details for returnUserDetails.
 */
public class FacebookCallActivity extends Activity {

	private static String userDetails;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userDetails = Facebook.signIn().toString();
		finish();
	}

	/**
	 * The signed-in user's details as JSON, or null before any sign-in.
	 */
	public static String returnUserDetails() {
		return userDetails;
	}

	/**
	 * Posts to the signed-in user's feed through the session the sign-in left.
	 */
	public void post(String message) {
		Facebook.post(message);
	}
}
