// Stand-in for Cordova 2.x's DroidGap (Cordova 2.x is not served): an Activity with a vertical
// root layout that holds the web view at index 0.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.Plugin;

public class DroidGap extends Activity implements CordovaInterface {

	protected LinearLayout root;
	protected WebView appView;
	private Plugin activityResultCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		appView = new WebView(this);
		root.addView(appView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	public void setStringProperty(String name, String value) {
		getIntent().putExtra(name, value);
	}

	public void loadUrl(String url) {
		appView.loadUrl(url);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void startActivityForResult(Plugin command, Intent intent, int requestCode) {
		activityResultCallback = command;
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cordova's DroidGap skips this callback when no plugin is waiting for a result, but this
		// stub always calls it.
		activityResultCallback.onActivityResult(requestCode, resultCode, intent);
	}
}
