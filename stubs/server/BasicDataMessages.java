/*
 * Stands in for the company's server: its basic-data messages. BASIC_DATA sends, for a module
 * name and the device's highest version, the module's records newer than that version;
 * SERVICE_MANUAL and CONTRA_BAND send the two basic files. All from stubs/server-data.txt.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * BASIC_DATA returns the module's basicdata records whose version exceeds the request's (-1 when
 * absent), each parsed from JSON with versionNo added.
 */
class BasicDataMessages {

	/** basicdata|moduleName|versionNo|record as JSON; basicfile|message kind|file content */
	static void register(final ServerStandIn server) {
		server.register("BASIC_DATA", request -> basicData(server, request));
		server.register("SERVICE_MANUAL", request -> basicFile(server, "SERVICE_MANUAL"));
		server.register("CONTRA_BAND", request -> basicFile(server, "CONTRA_BAND"));
	}

	private static JsonObject basicData(ServerStandIn server, JsonObject request) {
		String module = ServerStandIn.text(request, "moduleName");
		long version = request.has("version") ? request.get("version").getAsLong() : -1;
		JsonArray records = new JsonArray();
		for (String[] data : server.records("basicdata")) {
			if (data[0].equals(module) && Long.parseLong(data[1]) > version) {
				JsonObject record = JsonParser.parseString(data[2]).getAsJsonObject();
				record.addProperty("versionNo", Long.parseLong(data[1]));
				records.add(record);
			}
		}
		JsonObject response = new JsonObject();
		response.add("syncRecords", records);
		return response;
	}

	private static JsonObject basicFile(ServerStandIn server, String kind) {
		for (String[] file : server.records("basicfile")) {
			if (file[0].equals(kind)) {
				JsonObject response = ServerStandIn.answer(1, null);
				response.addProperty("content", file[1]);
				return response;
			}
		}
		return ServerStandIn.answer(0, null);
	}
}
