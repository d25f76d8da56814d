// Stand-in for Cordova 2.x's Plugin base class.
package org.apache.cordova.api;

import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;

public abstract class Plugin {

	public CordovaInterface cordova;

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	/**
	 * Only logs in this stub, whereas Cordova's Plugin delivers the result to the JavaScript
	 * callback.
	 */
	public void success(PluginResult result, String callbackId) {
		Log.i("Plugin", callbackId + ": " + result.getStatus() + " " + result.getMessage());
	}

	public void error(String message, String callbackId) {
		Log.e("Plugin", callbackId + ": " + message);
	}
}
