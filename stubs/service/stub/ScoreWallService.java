package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the score-wall ad service, which is not rebuilt here: just enough of it for the
 * SDK to run. It serves on free ports of 127.0.0.1; shared() points the JVM's HTTP and HTTPS
 * proxies at it, so the code's fixed hosts reach it and it routes by path. The service answers
 * over HTTPS alone, with a certificate for those hosts that keytool makes at start and this JVM
 * trusts; the files stay on HTTP. It keeps each uuid's score while it runs (100 to start), takes
 * its ads from ads.json, and serves the files the ads name: a placeholder image for any .png,
 * and for an apk, resourceSize bytes sent at about 800 KB/s.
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
			SSLContext tls = selfSigned();
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
			HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			secure.setHttpsConfigurator(new HttpsConfigurator(tls));
			secure.createContext("/", shared);
			secure.setExecutor(Executors.newCachedThreadPool());
			secure.start();
			ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			daemon(() -> {
				while (true) {
					try {
						Socket client = proxy.accept();
						daemon(() -> tunnel(client, secure.getAddress().getPort()));
					} catch (IOException e) {
						return;
					}
				}
			});
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
		}
		return shared;
	}

	/** A key and certificate for the code's hosts, made by the JDK's keytool; the context trusts it. */
	private static SSLContext selfSigned() throws Exception {
		File file = File.createTempFile("service", ".p12");
		file.delete();
		file.deleteOnExit();
		String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
		Process make = new ProcessBuilder(keytool, "-genkeypair", "-keystore", file.getPath(), "-storetype",
				"PKCS12", "-storepass", "service", "-alias", "service", "-keyalg", "RSA", "-validity", "7",
				"-dname", "CN=sdk.scorewall.example", "-ext", "SAN=dns:sdk.scorewall.example,dns:ads.example")
				.redirectErrorStream(true).start();
		make.getInputStream().readAllBytes();
		if (make.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			keys.load(in, "service".toCharArray());
		}
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		trusted.setCertificateEntry("service", keys.getCertificate("service"));
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "service".toCharArray());
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(trusted);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		return tls;
	}

	private static void daemon(Runnable run) {
		Thread thread = new Thread(run);
		thread.setDaemon(true);
		thread.start();
	}

	/** Answers the https proxy's CONNECT, then relays the bytes both ways to the https server. */
	private static void tunnel(Socket client, int port) {
		try (client; Socket server = new Socket("127.0.0.1", port)) {
			InputStream in = client.getInputStream();
			for (int ends = 0; ends < 4;) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				ends = b == '\r' || b == '\n' ? ends + 1 : 0;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
					.getBytes(StandardCharsets.US_ASCII));
			daemon(() -> relay(server, client));
			relay(client, server);
		} catch (IOException e) {
			// the client went away
		}
	}

	/** Copies until either side ends, then closes both. */
	private static void relay(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// the other direction closed the sockets
		}
		try {
			from.close();
			to.close();
		} catch (IOException e) {
			// already closed
		}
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
			if (!(exchange instanceof HttpsExchange)) {
				exchange.sendResponseHeaders(403, -1);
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
