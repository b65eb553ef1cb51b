/*
 * Stands in for the company's upgrade server (Configuration.DEFAULT_UPGRADE_PRE_URL, moved onto
 * the server setting by UrlManager.toServer): on the server stand-in's address it answers the
 * version query (form POST to /uniossweb/AjaxTMTaskLssuedApp.action) from the "apk" records of
 * stubs/server-data.txt, and serves the package files of stubs/versionfile/app/ at
 * /versionfile/app/<file>, honouring HTTP Range (one range a request) as the downloader asks.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The query method reads the form's avPackage and answers result 1 with a vo built from the
 * matching apk record plus the file's modification time and hex MD5, else result 0. The serveFile
 * method answers 404 for a name with a slash or a missing file. It answers 416 for a Range not of
 * the form bytes=start-[end] or starting past the end, and clamps an end past the file to its last
 * byte. For a 1000-byte file, bytes=900-2000 sends 206 with bytes 900-999/1000.
 */
class UpgradeStandIn {

	static final String QUERY_PATH = "/uniossweb/AjaxTMTaskLssuedApp.action";
	static final String FILE_PATH = "/versionfile/app/";
	static final String FILE_DIR = "stubs/versionfile/app/";
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	/** apk|avPackage|avCode|avNum|avName|avFile|avDesc|minVersionCode|minVersion */
	static void register(final ServerStandIn server, HttpServer http) {
		http.createContext(QUERY_PATH, exchange -> query(server, exchange));
		http.createContext(FILE_PATH, UpgradeStandIn::serveFile);
	}

	private static void query(ServerStandIn server, HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		JsonObject response = new JsonObject();
		response.addProperty("result", 0);
		for (String[] apk : server.records("apk")) {
			if (apk[0].equals(form.get("avPackage"))) {
				File file = new File(FILE_DIR + apk[4]);
				JsonObject vo = new JsonObject();
				vo.addProperty("avPackage", apk[0]);
				vo.addProperty("avCode", Integer.parseInt(apk[1]));
				vo.addProperty("avNum", apk[2]);
				vo.addProperty("avName", apk[3]);
				vo.addProperty("avFile", apk[4]);
				vo.addProperty("avDesc", apk[5]);
				vo.addProperty("minVersionCode", Integer.parseInt(apk[6]));
				vo.addProperty("minVersion", apk[7]);
				vo.addProperty("avOs", "android");
				vo.addProperty("avDttm", file.lastModified());
				vo.addProperty("avMd5", md5(Files.readAllBytes(file.toPath())));
				response.addProperty("result", 1);
				response.add("vo", vo);
			}
		}
		send(exchange, 200, "application/json;charset=UTF-8", response.toString().getBytes(StandardCharsets.UTF_8), null);
	}

	private static void serveFile(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(FILE_PATH.length());
		File file = new File(FILE_DIR + name);
		if (name.contains("/") || !file.isFile()) {
			send(exchange, 404, "text/plain", new byte[0], null);
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range == null) {
			send(exchange, 200, "application/vnd.android.package-archive", data, null);
			return;
		}
		Matcher m = RANGE.matcher(range.trim());
		int start = m.matches() ? Integer.parseInt(m.group(1)) : data.length;
		int end = m.matches() && !m.group(2).isEmpty() ? Math.min(Integer.parseInt(m.group(2)), data.length - 1) : data.length - 1;
		if (start >= data.length || start > end) {
			send(exchange, 416, "text/plain", new byte[0], "bytes */" + data.length);
			return;
		}
		byte[] part = new byte[end - start + 1];
		System.arraycopy(data, start, part, 0, part.length);
		send(exchange, 206, "application/vnd.android.package-archive", part, "bytes " + start + "-" + end + "/" + data.length);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body, String contentRange)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		if (contentRange != null) {
			exchange.getResponseHeaders().set("Content-Range", contentRange);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
