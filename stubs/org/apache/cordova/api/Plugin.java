// Stand-in for Cordova 2.x's Plugin base class.
package org.apache.cordova.api;

import android.util.Log;

import org.json.JSONArray;

public abstract class Plugin {

	public CordovaInterface cordova;

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	public void error(String message, String callbackId) {
		Log.e("Plugin", callbackId + ": " + message);
	}
}
