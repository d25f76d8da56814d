// Stand-in for the station feed server (stations.example), which can't be had: a loopback HTTP
// server that answers a station's program feed from stubs/schedule.json, with each program's days
// and time moved from the station's zone to the zone asked for.
package example.stations;

import com.bellemex.dzas.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedServer implements HttpHandler {

	public static final File SCHEDULE = new File("stubs/schedule.json");
	private static final String PATH = URI.create(Config.PROGRAM_NOTIFICATION_URL).getPath();

	/** Starts the server on a free loopback port. */
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, new FeedServer());
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			String station = exchange.getRequestURI().getPath().substring(PATH.length());
			JSONObject entry = new JSONObject(new String(Files.readAllBytes(SCHEDULE.toPath()),
					StandardCharsets.UTF_8)).optJSONObject(station);
			if (entry == null) {
				status = 404;
				body = "{\"error\":\"unknown station\"}";
			} else {
				ZoneId zone = ZoneId.of(queryParameter(exchange.getRequestURI().getRawQuery(),
						Config.PROGRAM_NOTIF_URL_PARAMS), ZoneId.SHORT_IDS);
				body = new JSONObject().put("programs", convert(entry, zone)).toString();
			}
		} catch (DateTimeException e) {
			status = 400;
			body = "{\"error\":\"unknown timezone\"}";
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String queryParameter(String query, String name) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2 && URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals(name)) {
				return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	/** A program whose days land at different times in the zone is split, one entry a time. */
	private static JSONArray convert(JSONObject entry, ZoneId to) throws JSONException {
		ZoneId from = ZoneId.of(entry.getString("zone"));
		JSONArray programs = entry.getJSONArray("programs");
		JSONArray result = new JSONArray();
		for (int i = 0; i < programs.length(); i++) {
			JSONObject program = programs.getJSONObject(i);
			JSONArray days = program.getJSONArray("day");
			Map<String, JSONObject> byTime = new LinkedHashMap<String, JSONObject>();
			for (int j = 0; j < days.length(); j++) {
				DayOfWeek day = DayOfWeek.valueOf(days.getString(j).toUpperCase(Locale.ROOT));
				ZonedDateTime at = ZonedDateTime.now(from).with(TemporalAdjusters.nextOrSame(day))
						.withHour(Integer.parseInt(program.getString("hour")))
						.withMinute(Integer.parseInt(program.getString("minutes")))
						.withZoneSameInstant(to);
				String hour = String.format(Locale.ROOT, "%02d", at.getHour());
				String minutes = String.format(Locale.ROOT, "%02d", at.getMinute());
				JSONObject moved = byTime.get(hour + minutes);
				if (moved == null) {
					moved = new JSONObject(program.toString()).put("day", new JSONArray())
							.put("hour", hour).put("minutes", minutes);
					byTime.put(hour + minutes, moved);
					result.put(moved);
				}
				moved.getJSONArray("day").put(at.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
			}
		}
		return result;
	}
}
