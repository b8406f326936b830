package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the score-wall ad service, which is not rebuilt here: just enough of it for the
 * SDK to run. It serves on a free port of 127.0.0.1; shared() points the JVM's HTTP proxy at it,
 * so the code's fixed hosts reach it and it routes by path. It keeps each uuid's score while it
 * runs (100 to start), takes its ads from ads.json, and serves the files the ads name: a
 * placeholder image for any .png, and for an apk, resourceSize bytes sent at about 800 KB/s.
 */
public class ScoreWallService implements HttpHandler {
	public static final int START_SCORE = 100;
	private static ScoreWallService shared;

	private final JSONArray ads;
	private final byte[] image;
	private final Set<String> sids = ConcurrentHashMap.newKeySet();
	private final Map<String, Integer> scores = new ConcurrentHashMap<>();
	/** The stat and app-close reports in the order they came: "stat EVENT ID", "close UUID". */
	public final List<String> reports = new CopyOnWriteArrayList<>();

	private ScoreWallService() throws Exception {
		ads = new JSONArray(new String(read("/ads.json"), StandardCharsets.UTF_8));
		image = read("/ad.png");
	}

	/** The one service of this JVM, started on first use. */
	public static synchronized ScoreWallService shared() throws Exception {
		if (shared == null) {
			shared = new ScoreWallService();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", shared);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		}
		return shared;
	}

	private static byte[] read(String resource) throws Exception {
		try (InputStream in = ScoreWallService.class.getResourceAsStream(resource)) {
			return in.readAllBytes();
		}
	}

	@Override
	public void handle(HttpExchange exchange) {
		try (exchange) {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				sendFile(exchange, path.substring(7));
				return;
			}
			Map<String, String> p = new HashMap<>();
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				p.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String action = path.substring(path.lastIndexOf('/') + 1);
			JSONObject data = answer(action, p);
			if (data == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			boolean error = data.has("code");
			byte[] body = new JSONObject().put("status", error ? "error" : "ok").put("data", data)
					.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		} catch (IOException e) {
			// the client went away, as a cancelled download does
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The answer's data; one with a code is an error. Null: no such path. */
	private JSONObject answer(String action, Map<String, String> p) throws Exception {
		String uuid = p.getOrDefault("uuid", "");
		int score = scores.getOrDefault(uuid, START_SCORE);
		switch (action) {
		case "uuid_loginE.do":
			if (p.getOrDefault("appId", "").isEmpty()) {
				return error(1001, "缺少应用ID");
			}
			String sid = UUID.randomUUID().toString();
			sids.add(sid);
			return new JSONObject().put("sid", sid);
		case "page_adlistE.do": {
			if (!sids.contains(p.get("sid"))) {
				return error(2001, "会话无效, 请重新登录");
			}
			int pageNo = Integer.parseInt(p.get("pageNo"));
			int pageSize = Integer.parseInt(p.get("pageSize"));
			JSONArray page = new JSONArray();
			for (int i = (pageNo - 1) * pageSize; i < Math.min(ads.length(), pageNo * pageSize); i++) {
				page.put(ads.get(i));
			}
			JSONObject wallPage = new JSONObject().put("resultSize", ads.length())
					.put("pageCount", (ads.length() + pageSize - 1) / pageSize);
			return new JSONObject().put("wallPage", wallPage).put("adList", page);
		}
		case "uuid_getScoreE.do":
			return scoreData(score, 0);
		case "uuid_consumeScoreE.do": {
			int consume = Integer.parseInt(p.get("consumeScore"));
			if (consume > score) {
				return error(3001, "积分不足!");
			}
			scores.put(uuid, score - consume);
			return scoreData(score - consume, consume);
		}
		case "uuid_addScoreE.do": {
			int points = findAd("id", p.get("id")).getInt("points");
			scores.put(uuid, score + points);
			return scoreData(score + points, points);
		}
		case "uuid_statE.do":
			reports.add("stat " + p.get("event") + " " + p.get("id"));
			return new JSONObject();
		case "uuid_appCloseE.do":
			reports.add("close " + uuid);
			return new JSONObject();
		default:
			return null;
		}
	}

	private static JSONObject error(int code, String message) throws Exception {
		return new JSONObject().put("code", code).put("message", message);
	}

	private static JSONObject scoreData(int score, int updateScore) throws Exception {
		return new JSONObject().put("score", score).put("updateScore", updateScore).put("unit", "积分");
	}

	private JSONObject findAd(String key, String value) throws Exception {
		for (int i = 0; i < ads.length(); i++) {
			if (ads.getJSONObject(i).getString(key).equals(value)) {
				return ads.getJSONObject(i);
			}
		}
		throw new IllegalArgumentException("no ad with " + key + " " + value);
	}

	private void sendFile(HttpExchange exchange, String name) throws Exception {
		OutputStream out = exchange.getResponseBody();
		if (name.endsWith(".png")) {
			exchange.sendResponseHeaders(200, image.length);
			out.write(image);
			return;
		}
		int size = findAd("fileName", name).getInt("resourceSize");
		exchange.sendResponseHeaders(200, size);
		byte[] block = new byte[16384];
		for (int sent = 0; sent < size; sent += block.length) {
			out.write(block, 0, Math.min(block.length, size - sent));
			out.flush();
			Thread.sleep(20);
		}
	}
}
