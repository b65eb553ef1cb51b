/*
 * Stands in for the company's server: the messages of the app's background jobs. It stores the
 * receives (SUBMIT_RECEIVE one by one, BATCH_UPLOAD_RECEIVE in batches) and the dispatch records
 * (DISPATCH_UPLOAD), a waybill it already holds of either getting -103, answers DOWNLOAD_ORDER from
 * the orders in stubs/server-data.txt, and keeps the location reports (GPSInfoServlet, the last
 * segment of Configuration.GPS_REPORT_URL). What it received is read back with
 * received(server, kind).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each register call makes two waybill sets for its handlers: one shared by SUBMIT_RECEIVE and
 * every BATCH_UPLOAD_RECEIVE item, one for DISPATCH_UPLOAD. The receive method, synchronized on
 * the class, checks and fills them. A batch answers 1 only when all its items got 1, else 0,
 * listing each item's id and retVal.
 */
public class BackgroundMessages {

	/** order|orderNo|deliveryEmpCode|customerName|customerPhone|customerAddress */
	static void register(final ServerStandIn server) {
		final Set<String> waybills = new HashSet<>();
		final Set<String> dispatched = new HashSet<>();
		server.register("SUBMIT_RECEIVE", request -> answer(receive(waybills, request)));
		server.register("BATCH_UPLOAD_RECEIVE", request -> batchReceive(waybills, request));
		server.register("DISPATCH_UPLOAD", request -> answer(receive(dispatched, request)));
		server.register("GPSInfoServlet", request -> answer(1));
		server.register("DOWNLOAD_ORDER", request -> downloadOrder(server, request));
	}

	/** The messages of one kind that the server received, oldest first. */
	public static List<JsonObject> received(ServerStandIn server, String kind) {
		List<JsonObject> list = new ArrayList<>();
		for (Object[] request : server.received(kind)) {
			list.add((JsonObject) request[0]);
		}
		return list;
	}

	private static JsonObject answer(int retVal) {
		return ServerStandIn.answer(retVal, retVal == -103 ? "单号重复" : null);
	}

	/** 1, or -103 for a waybill already received; records without a waybill are all taken. */
	private static synchronized int receive(Set<String> waybills, JsonObject receive) {
		String waybill = ServerStandIn.text(receive, "waybillNo");
		return waybill.isEmpty() || waybills.add(waybill) ? 1 : -103;
	}

	private static JsonObject batchReceive(Set<String> waybills, JsonObject request) {
		JsonArray errors = new JsonArray();
		boolean allTaken = true;
		for (JsonElement element : request.getAsJsonArray("info")) {
			JsonObject item = new JsonObject();
			item.addProperty("id", ServerStandIn.text(element.getAsJsonObject(), "id"));
			int retVal = receive(waybills, element.getAsJsonObject());
			item.addProperty("retVal", retVal);
			allTaken &= retVal == 1;
			errors.add(item);
		}
		JsonObject response = answer(allTaken ? 1 : 0);
		response.add("errorList", errors);
		return response;
	}

	private static JsonObject downloadOrder(ServerStandIn server, JsonObject request) {
		JsonArray orders = new JsonArray();
		for (String[] order : server.records("order")) {
			if (order[1].equals(ServerStandIn.text(request, "deliveryEmpCode"))) {
				JsonObject vo = new JsonObject();
				vo.addProperty("id", order[0]);
				vo.addProperty("customerName", order[2]);
				vo.addProperty("customerPhone", order[3]);
				vo.addProperty("customerAddress", order[4]);
				orders.add(vo);
			}
		}
		JsonObject response = answer(1);
		response.add("orders", orders);
		return response;
	}
}
