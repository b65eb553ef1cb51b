/*
 * Stands in for the company's server: its query messages for the information-query menu.
 * QUERY_FEE answers a destination's standard prices from the price table in stubs/server-data.txt,
 * QUERY_CUSTOMER_INFO the customers whose code is the keyword or whose name holds it, and
 * QUERY_EXPRESS_TRACE a waybill's events: its own ones from the data file, then the signs (a failed
 * one with its reason) and weighings of that waybill that the app has uploaded to this stand-in.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class QueryMessages {

	/** Upload kinds whose records count as a waybill's events, with what each event says. */
	private static final String[][] UPLOADS = {
			{ "SUBMIT_SIGNEDLOG", "已签收" }, { "NOORDERWEIGHUPLOAD", "已称重" } };

	static void register(final ServerStandIn server) {
		server.register("QUERY_FEE", request -> fee(server, request));
		server.register("QUERY_CUSTOMER_INFO", request -> customers(server, request));
		server.register("QUERY_EXPRESS_TRACE", request -> trace(server, request));
	}

	private static JsonObject answer(String name, JsonArray list) {
		JsonObject response = ServerStandIn.answer(1, null);
		response.add(name, list);
		return response;
	}

	/** price|destination|proType|standWeight|standPrice|overWeightPrice */
	private static JsonObject fee(ServerStandIn server, JsonObject request) {
		JsonArray prices = new JsonArray();
		for (String[] price : server.records("price")) {
			if (price[0].equals(ServerStandIn.text(request, "destination"))) {
				JsonObject vo = new JsonObject();
				vo.addProperty("proType", price[1]);
				vo.addProperty("standWeight", Integer.parseInt(price[2]));
				vo.addProperty("standPrice", Integer.parseInt(price[3]));
				vo.addProperty("overWeightPrice", Integer.parseInt(price[4]));
				prices.add(vo);
			}
		}
		return answer("standardPrices", prices);
	}

	/** customer|customerCode|customerName|creditLevel|isMonthStatement|settlementCustomer|isBlackList|customerContacts|customerAddresses */
	private static JsonObject customers(ServerStandIn server, JsonObject request) {
		String keyword = ServerStandIn.text(request, "keyword");
		String[] names = { "customerCode", "customerName", "creditLevel", "isMonthStatement", "settlementCustomer",
				"isBlackList", "customerContacts", "customerAddresses" };
		JsonArray customers = new JsonArray();
		for (String[] customer : server.records("customer")) {
			if (!keyword.isEmpty() && (customer[0].equals(keyword) || customer[1].contains(keyword))) {
				JsonObject vo = new JsonObject();
				for (int i = 0; i < names.length; i++) {
					vo.addProperty(names[i], customer[i]);
				}
				customers.add(vo);
			}
		}
		return answer("customerInfos", customers);
	}

	/** trace|waybillNo|operateTime|orgName|description, then the uploaded signs and weighings */
	private static JsonObject trace(ServerStandIn server, JsonObject request) {
		String waybillNo = ServerStandIn.text(request, "wayBillNo");
		JsonArray traces = new JsonArray();
		for (String[] event : server.records("trace")) {
			if (event[0].equals(waybillNo)) {
				traces.add(event(event[1], event[2], event[3]));
			}
		}
		for (String[] upload : UPLOADS) {
			for (Object[] received : server.received(upload[0])) {
				addUploaded(traces, (JsonElement) received[0], waybillNo, upload[1], (String) received[1]);
			}
		}
		List<JsonElement> byTime = new ArrayList<>(traces.asList());
		byTime.sort(Comparator.comparing(event -> ServerStandIn.text(event.getAsJsonObject(), "operateTime")));
		JsonArray sorted = new JsonArray();
		byTime.forEach(sorted::add);
		return answer("expressTraces", sorted);
	}

	/** Every object in an upload (at any depth) that is a record of this waybill is one event. */
	private static void addUploaded(JsonArray traces, JsonElement element, String waybillNo, String what, String time) {
		if (element.isJsonArray()) {
			for (JsonElement item : element.getAsJsonArray()) {
				addUploaded(traces, item, waybillNo, what, time);
			}
		} else if (element.isJsonObject()) {
			JsonObject object = element.getAsJsonObject();
			if (!waybillNo.isEmpty() && waybillNo.equals(ServerStandIn.text(object, "waybillNo"))) {
				String by = ServerStandIn.text(object, "empName") + ServerStandIn.text(object, "createUserName");
				String detail = ServerStandIn.text(object, "recipient") + ServerStandIn.text(object, "weighWeight")
						+ ServerStandIn.text(object, "expSignedDescription");
				// a sign whose state is a failure reason's code (not "1") is a failed sign
				String state = ServerStandIn.text(object, "signedState");
				String event = state.isEmpty() || state.equals("1") ? what : "签收失败";
				traces.add(event(time, by, detail.isEmpty() ? event : event + " " + detail));
			} else {
				for (String name : object.keySet()) {
					addUploaded(traces, object.get(name), waybillNo, what, time);
				}
			}
		}
	}

	private static JsonObject event(String time, String org, String description) {
		JsonObject vo = new JsonObject();
		vo.addProperty("operateTime", time);
		vo.addProperty("orgName", org);
		vo.addProperty("description", description);
		return vo;
	}
}
