// Stand-in for Cordova 2.x's CordovaInterface: what a plugin is given of its host.
package org.apache.cordova.api;

import android.app.Activity;

public interface CordovaInterface {
	Activity getActivity();
}
