/*
 * Routes JavaScript calls to Facebook activities: execute turns the action name into an enum, then
 * posts a message, starts a login activity for a result, or starts a share activity. Login is
 * asynchronous: execute returns NO_RESULT with the callback kept open and saves its id, and
 * onActivityResult later answers that saved callback with the user details. Post and share return
 * OK with a fixed message as soon as the call or activity start returns.
 */
package org.apache.cordova.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellemex.dzas.facebook.FacebookCallActivity;
import com.bellemex.dzas.facebook.FacebookClass;
import com.bellemex.dzas.facebook.FacebookShareActivity;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.apache.cordova.api.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles Facebook login, post and share actions called from JavaScript.
 */
public class FacebookPlugin extends Plugin {
	
	/**
	 * The constant names are the only action strings execute accepts.
	 */
	private enum FacebookAction {
    login, post, share
  }

  /**
   * Set only when a login activity starts; a second login before the first finishes overwrites it,
   * so only the latest caller is answered.
   */
  private String loginCallbackId;

  @Override
  public PluginResult execute(String action, JSONArray args, String callbackId) {
    PluginResult result = null;
    try {
      // The action must match a constant name exactly, case included, e.g. "login" but not
      // "Login"; any other action throws IllegalArgumentException and yields INVALID_ACTION.
      FacebookAction facebook_action = FacebookAction.valueOf(action);
        switch (facebook_action) {
          
        case post:
          // Throws JSONException when no argument was passed, reported as JSON_EXCEPTION.
          String message = args.getString(0);
          if (message != null && message.length() > 0) {
        	  new FacebookCallActivity().post(message);
            result = new PluginResult(Status.OK, "post successful yes/no?");
          } else {
            result = new PluginResult(Status.ERROR);
          }
          break;
          
        case login:
            // open the Facebook login activity; onActivityResult answers once it has finished
            result = new PluginResult(Status.NO_RESULT);
            try {
                Context context = cordova.getActivity();
                Intent mainActivity = new Intent(context, FacebookCallActivity.class);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cordova.startActivityForResult(this, mainActivity, 0);
                loginCallbackId = callbackId;
                // Keeping the callback lets the later success call in onActivityResult reach this
                // same JavaScript callback.
                result.setKeepCallback(true);
            } catch (Exception e) {
                // The error goes straight to the callback, while execute still returns the
                // NO_RESULT result.
                error(e.getMessage(), callbackId);
                Log.i("CATCH", "catch");
            }
            
            Log.i("RETURN", "first return");
        	break;
        	
        case share:
        	Log.i("SHARE", "share");
        	  Context context = cordova.getActivity().getApplicationContext();
              Intent mainActivity = new Intent(context, FacebookShareActivity.class);
              // NO_HISTORY keeps the share activity out of the back stack once the user leaves it.
              mainActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
              mainActivity.putExtra("action", "share");
              cordova.getActivity().startActivity(mainActivity);
              result = new PluginResult(Status.OK, "share successful yes/no?");
        	break;
        	
        default:
          result = new PluginResult(Status.INVALID_ACTION);
          break;
        }
    } catch (JSONException e) {
      result = new PluginResult(Status.JSON_EXCEPTION);
    } catch (IllegalArgumentException e) {
      // Raised by valueOf for an unknown action name.
      result = new PluginResult(Status.INVALID_ACTION);
    }
    return result;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // requestCode and resultCode are not checked, so any returning activity, including a cancelled
    // login, sends the user details.
    String fbreturn = new FacebookClass().getUserDetails();
    success(new PluginResult(Status.OK, fbreturn), loginCallbackId);
  }
}
