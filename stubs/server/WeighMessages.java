/*
 * Stands in for the company's server: the weighings without an order. NOORDERWEIGHUPLOAD stores
 * each weighing it receives and refuses a waybill it already holds; NOORDERWEIGHDELETE deletes a
 * held weighing by its waybill and record id, or says it holds no such record. It starts from the
 * weighings in stubs/server-data.txt (weighed on other devices).
 */
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The register method seeds a per-server map from the data file and stores it in HELD for
 * weighing(server, …). Seeded weighings carry no id, so deleting one needs an empty or missing
 * recordId.
 */
public class WeighMessages {

	private static final Map<ServerStandIn, Map<String, JsonObject>> HELD = new WeakHashMap<>();

	/** noorderweigh|waybillNo|weighWeight */
	static void register(ServerStandIn server) {
		final Map<String, JsonObject> held = new HashMap<>();
		for (String[] record : server.records("noorderweigh")) {
			JsonObject weighing = new JsonObject();
			weighing.addProperty("waybillNo", record[0]);
			weighing.addProperty("weighWeight", record[1]);
			held.put(record[0], weighing);
		}
		synchronized (HELD) {
			HELD.put(server, held);
		}
		server.register("NOORDERWEIGHUPLOAD", request -> upload(held, request));
		server.register("NOORDERWEIGHDELETE", request -> delete(held, request));
	}

	/** The weighing the stand-in holds for a waybill, or null. */
	public static JsonObject weighing(ServerStandIn server, String waybillNo) {
		synchronized (HELD) {
			Map<String, JsonObject> held = HELD.get(server);
			synchronized (held) {
				return held.get(waybillNo);
			}
		}
	}

	private static JsonObject upload(Map<String, JsonObject> held, JsonObject request) {
		String waybillNo = ServerStandIn.text(request, "waybillNo");
		synchronized (held) {
			if (held.containsKey(waybillNo)) {
				return ServerStandIn.answer(-103, "该运单已称重");
			}
			held.put(waybillNo, request);
		}
		return ServerStandIn.answer(1, null);
	}

	private static JsonObject delete(Map<String, JsonObject> held, JsonObject request) {
		String waybillNo = ServerStandIn.text(request, "waybillNo");
		synchronized (held) {
			JsonObject weighing = held.get(waybillNo);
			if (weighing == null || !ServerStandIn.text(request, "recordId").equals(ServerStandIn.text(weighing, "id"))) {
				return ServerStandIn.answer(0, "服务器无此称重记录");
			}
			held.remove(waybillNo);
		}
		return ServerStandIn.answer(1, null);
	}
}
