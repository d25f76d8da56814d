package com.bellemex.dzas.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.bellemex.dzas.Config;
import com.bellemex.dzas.R;
import com.facebook.Facebook;

/**
 * Started with the extra action "share": shares the station's site through Facebook's feed dialog.
 */
public class FacebookShareActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("share".equals(getIntent().getStringExtra("action"))) {
			Facebook.feedDialog(this, Config.BASE_URL, getString(R.string.app_name));
		}
		finish();
	}
}
