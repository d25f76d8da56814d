// Stand-in for Cordova 2.x's CordovaInterface: what a plugin is given of its host.
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Intent;

public interface CordovaInterface {
	Activity getActivity();

	void startActivityForResult(Plugin command, Intent intent, int requestCode);
}
