package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's web server script HomeBloodPressure.php, which cannot be had here.
 * A small HTTP server on 127.0.0.1 that keeps, per user name and for as long as it runs, the
 * linked device ids and the uploaded readings, and answers the four commands in plain text:
 * getDeviceID, save (12-character data links a device, 23-character data stores a reading),
 * del and getBlood (startDate..endDate, yyyyMMdd, inclusive).
 */
public class PressureServer {

	private final HttpServer server;
	private final Map<String, Set<String>> devices = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> readings = new HashMap<String, Set<String>>();
	/** When set, the body of the next reply instead of the worked-out one (then cleared). */
	public volatile String nextReply;

	public PressureServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/HomeBloodPressure.php", this::handle);
		server.start();
	}

	/** The base address to give the app's server setting, e.g. http://127.0.0.1:40123 */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<String> devicesOf(String user) {
		return new ArrayList<String>(set(devices, user));
	}

	public synchronized List<String> readingsOf(String user) {
		return new ArrayList<String>(set(readings, user));
	}

	private static Set<String> set(Map<String, Set<String>> map, String user) {
		Set<String> s = map.get(user);
		if (s == null) {
			s = new LinkedHashSet<String>();
			map.put(user, s);
		}
		return s;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String reply = nextReply;
		nextReply = null;
		byte[] body = (reply != null ? reply : answer(q)).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	synchronized String answer(Map<String, String> q) {
		String user = q.get("userID");
		String cm = q.get("cm");
		String data = q.get("data");
		if (user == null || cm == null) {
			return "error";
		}
		if (cm.equals("getDeviceID")) {
			StringBuilder sb = new StringBuilder();
			for (String id : set(devices, user)) {
				if (sb.length() > 0) sb.append(';');
				sb.append("deviceID=").append(id).append("&red=").append(id);
			}
			return sb.length() > 0 ? sb.toString() : "none";
		}
		if (cm.equals("save") && data != null && data.length() == 12) {
			return set(devices, user).add(data) ? "ok" : "record exist";
		}
		if (cm.equals("save") && data != null && data.length() == 23) {
			return set(readings, user).add(data) ? "ok" : "record exist";
		}
		if (cm.equals("del") && data != null) {
			return set(devices, user).remove(data) ? "ok" : "record exist";
		}
		if (cm.equals("getBlood")) {
			int start = Integer.parseInt(q.get("startDate"));
			int end = Integer.parseInt(q.get("endDate"));
			StringBuilder sb = new StringBuilder();
			for (String r : set(readings, user)) {
				// yy MM dd follow the three 3-digit values
				int date = 20000000 + Integer.parseInt(r.substring(9, 15));
				if (date >= start && date <= end) {
					if (sb.length() > 0) sb.append(';');
					sb.append("userID=").append(user).append("&data=").append(r);
				}
			}
			return sb.length() > 0 ? sb.toString() : "none";
		}
		return "error";
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}
}
