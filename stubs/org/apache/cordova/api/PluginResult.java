// Stand-in for Cordova 2.x's PluginResult: a status and an optional message.
package org.apache.cordova.api;

public class PluginResult {

	public enum Status { OK, ERROR, INVALID_ACTION, JSON_EXCEPTION }

	private final Status status;
	private final String message;

	public PluginResult(Status status) {
		this(status, null);
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
