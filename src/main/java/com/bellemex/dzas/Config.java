package com.bellemex.dzas;

public class Config {
	
	public static final String BASE_URL = "http://stations.example/new/";
	/**
	 * Callers append the station id; the timezone id goes as a separate parameter.
	 */
	public static final String PROGRAM_NOTIFICATION_URL = BASE_URL
			+ "feed_programs/index/json1/"; // Add station id to get specific
											// station.
	
	public static final String PROGRAM_NOTIF_URL_PARAMS = "timezone_and";
}
