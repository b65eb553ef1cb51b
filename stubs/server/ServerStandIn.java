/*
 * Stands in for the company's server (the app's Configuration hosts, which can't be had here).
 * A small HTTP server on 127.0.0.1 that answers the app's JSON messages from its own data in
 * stubs/server-data.txt. One handler per message kind: the last path segment of the URL is the
 * UrlType name (UrlManager.getUrl), e.g. POST /pda_2/LOGIN. Later message kinds are added with
 * register(kind, handler).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.ContentType;

/**
 * The constructor reads the data file into mRecords, skipping blank and #-lines and splitting
 * fields on | while keeping empty trailing ones. It then lets each message class register its
 * handlers, then binds the loopback port and starts, so all handlers exist before the first
 * request. The serve method picks the handler by the path's last segment, logs a deep copy of the
 * parsed request with its time in mReceived (read back by received), then answers 200 with the
 * handler's JSON; an unknown kind gets 404 with no body.
 */
public class ServerStandIn {

	public static final String DATA_FILE = "stubs/server-data.txt";

	/** Answers one message kind: the request's JSON in, the response's JSON out. */
	public interface Handler {
		JsonObject handle(JsonObject request);
	}

	private final HttpServer mServer;
	private final Map<String, Handler> mHandlers = new HashMap<>();
	private final List<String[]> mRecords = new ArrayList<>();
	/** The requests answered so far: kind, request, time received. */
	private final List<Object[]> mReceived = new ArrayList<>();

	private ServerStandIn(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				mRecords.add(line.split("\\|", -1));
			}
		}
		UserMessages.register(this);
		WeighMessages.register(this);
		SignMessages.register(this);
		BasicDataMessages.register(this);
		BackgroundMessages.register(this);
		PaymentMessages.register(this);
		QueryMessages.register(this);
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::serve);
		UpgradeStandIn.register(this, mServer);
		mServer.start();
	}

	/** Starts on 127.0.0.1; port 0 takes a free port. */
	public static ServerStandIn start(int port) throws IOException {
		return new ServerStandIn(port);
	}

	/** The value for the app's server-address setting, e.g. http://127.0.0.1:8080 */
	public String getAddress() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** An answer with its retVal, and its failMessage when there is one. */
	static JsonObject answer(int retVal, String failMessage) {
		JsonObject response = new JsonObject();
		response.addProperty("retVal", retVal);
		if (failMessage != null) {
			response.addProperty("failMessage", failMessage);
		}
		return response;
	}

	/** A string field of a message, or "" when it is missing or null. */
	static String text(JsonObject object, String name) {
		JsonElement value = object.get(name);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	public void register(String kind, Handler handler) {
		mHandlers.put(kind, handler);
	}

	/** The data file's records of one kind (first field), without that field. */
	public List<String[]> records(String kind) {
		List<String[]> list = new ArrayList<>();
		for (String[] record : mRecords) {
			if (record[0].equals(kind)) {
				list.add(Arrays.copyOfRange(record, 1, record.length));
			}
		}
		return list;
	}

	/** The requests of one kind answered so far, each with the time received: {request, time}. */
	public List<Object[]> received(String kind) {
		List<Object[]> list = new ArrayList<>();
		synchronized (mReceived) {
			for (Object[] request : mReceived) {
				if (request[0].equals(kind)) {
					list.add(new Object[] { request[1], request[2] });
				}
			}
		}
		return list;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Handler handler = mHandlers.get(path.substring(path.lastIndexOf('/') + 1));
		byte[] body = new byte[0];
		int status = 404;
		if (handler != null) {
			// in the charset that the content type names (the payment client posts GBK), else UTF-8;
			// the payment client's JSON comes in the form field reqdata
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			Charset charset = type == null ? null : ContentType.parse(type).getCharset();
			String request = new String(exchange.getRequestBody().readAllBytes(),
					charset == null ? StandardCharsets.UTF_8 : charset).replaceFirst("^reqdata=", "");
			JsonObject json = JsonParser.parseString(request).getAsJsonObject();
			synchronized (mReceived) {
				mReceived.add(new Object[] { path.substring(path.lastIndexOf('/') + 1), json.deepCopy(),
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
			}
			body = handler.handle(json).toString().getBytes(StandardCharsets.UTF_8);
			status = 200;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Command line: [port], 8080 by default. */
	public static void main(String[] args) throws IOException {
		ServerStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Company server stand-in at " + server.getAddress() + " (data: " + DATA_FILE
				+ "); set the app's server address to it.");
	}
}
