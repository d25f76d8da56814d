// Stand-in for Cordova 2.x's PluginResult: a status, an optional message and whether the callback
// stays for a later result.
package org.apache.cordova.api;

public class PluginResult {

	public enum Status { NO_RESULT, OK, ERROR, INVALID_ACTION, JSON_EXCEPTION }

	private final Status status;
	private final String message;
	private boolean keepCallback;

	public PluginResult(Status status) {
		this(status, null);
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
