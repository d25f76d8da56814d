package com.bellemex.dzas.util;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Fetches a JSON object over HTTP.
 */
public class JSONParser {

	private static final String TAG = JSONParser.class.getSimpleName();

	/**
	 * Sends params as the URL's query; null when the request fails, the server answers an error or
	 * the answer is not JSON.
	 */
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : params) {
				query.append(query.length() == 0 ? '?' : '&')
						.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
			try {
				int status = connection.getResponseCode();
				if (status != HttpURLConnection.HTTP_OK) {
					Log.e(TAG, "HTTP " + status + " from " + url);
					return null;
				}
				Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
				return new JSONObject(body.hasNext() ? body.next() : "");
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.e(TAG, "Could not get JSON from " + url, e);
			return null;
		}
	}
}
