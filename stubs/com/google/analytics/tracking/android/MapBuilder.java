// Stand-in for Google Analytics v3's MapBuilder (not served): builds one hit's parameter map.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	/**
	 * A null value leaves its key out of the map in this stub, whereas the library's builder
	 * stores the key with a null value.
	 */
	private MapBuilder put(String key, Object value) {
		if (value != null) {
			map.put(key, String.valueOf(value));
		}
		return this;
	}

	public static MapBuilder createAppView() {
		return new MapBuilder().put("&t", "appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().put("&t", "event").put("&ec", category).put("&ea", action)
				.put("&el", label).put("&ev", value);
	}

	public static MapBuilder createSocial(String network, String action, String target) {
		return new MapBuilder().put("&t", "social").put("&sn", network).put("&sa", action)
				.put("&st", target);
	}

	public static MapBuilder createTiming(String category, Long intervalInMilliseconds, String name,
			String label) {
		return new MapBuilder().put("&t", "timing").put("&utc", category)
				.put("&utt", intervalInMilliseconds).put("&utv", name).put("&utl", label);
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
