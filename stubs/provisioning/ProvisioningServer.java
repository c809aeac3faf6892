/*
 * STAND-IN for the brand's provisioning server, which cannot be had here. It answers
 *   GET <base>/<login>/<md5 hex of the password>/
 * from the accounts file: {"success":true,"phoneSettings":{...},"brandInfo":{...}} when the login
 * exists and the hash is the MD5 of its password, {"success":false} otherwise. Empty path segments
 * are skipped. Brand image paths in the file ("/images/x.png") are answered as URLs on the host
 * that was asked, and GET /images/<name> serves that file.
 */
package provisioning;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProvisioningServer {
	public static final int PORT = 18480;
	private static final String BASE = "provision";
	private static final String IMAGES = "images";
	private static final String[] IMAGE_KEYS = { "logo_url", "splash_url" };

	private final HttpServer server;
	private final File accountsFile;
	private final File imagesDir;

	public ProvisioningServer(int port, File dir) throws IOException {
		accountsFile = new File(dir, "accounts.json");
		imagesDir = new File(dir, IMAGES);
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public ProvisioningServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		List<String> segments = new ArrayList<>();
		for (String s : exchange.getRequestURI().getPath().split("/")) {
			if (!s.isEmpty()) {
				segments.add(s);
			}
		}
		try {
			if (segments.size() == 2 && segments.get(0).equals(IMAGES)) {
				File image = new File(imagesDir, segments.get(1));
				if (!image.isFile()) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
				}
			} else if (segments.size() == 3 && segments.get(0).equals(BASE)) {
				String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
				JSONObject answer = provision(segments.get(1), segments.get(2), host);
				send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException e) {
			send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject provision(String login, String hash, String host) throws IOException, JSONException {
		JSONObject accounts = new JSONObject(new String(Files.readAllBytes(accountsFile.toPath()), StandardCharsets.UTF_8))
				.getJSONObject("accounts");
		JSONObject account = accounts.optJSONObject(login);
		if (account == null || !md5Hex(account.getString("password")).equalsIgnoreCase(hash)) {
			return new JSONObject().put("success", false);
		}
		JSONObject brandInfo = account.getJSONObject("brandInfo");
		for (String key : IMAGE_KEYS) {
			String path = brandInfo.optString(key);
			if (path.startsWith("/")) {
				brandInfo.put(key, host + path);
			}
		}
		return new JSONObject().put("success", true)
				.put("phoneSettings", account.getJSONObject("phoneSettings"))
				.put("brandInfo", brandInfo);
	}

	private static String md5Hex(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Serves stubs/provisioning (or the folder given) on localhost, port 18480 or the one given. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		File dir = new File(args.length > 1 ? args[1] : "stubs/provisioning");
		new ProvisioningServer(port, dir).start();
		System.out.println("Provisioning stand-in on http://localhost:" + port + "/" + BASE + "/");
	}
}
