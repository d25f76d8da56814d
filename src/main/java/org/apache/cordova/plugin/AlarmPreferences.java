/*
 * Cordova plugin that answers only the "echo" action, returning its first argument as an OK
 * result; any other action gives INVALID_ACTION.
 */
package org.apache.cordova.plugin;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.apache.cordova.api.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;

public class AlarmPreferences extends Plugin {

  @Override
  public PluginResult execute(String action, JSONArray args, String callbackId) {
    PluginResult result = null;
      try {
        if (action.equals("echo")) {
          // getString throws JSONException when args has no element at index 0, which the catch
          // below turns into JSON_EXCEPTION.
          String echo = args.getString(0);
          // An empty string, e.g. "", yields ERROR instead of an empty echo.
          if (echo != null && echo.length() > 0) {
            result = new PluginResult(Status.OK, echo);
          } else {
            result = new PluginResult(Status.ERROR);
          }
        }
        else {
          result = new PluginResult(Status.INVALID_ACTION);
        }
      } catch (JSONException e) {
        result = new PluginResult(Status.JSON_EXCEPTION);
      }
    return result;
  }
}
