/*
 * Stands in for the company's server: its user messages (LOGIN, which loginSilent also sends,
 * and DISABLE_USER), answered from the users in stubs/server-data.txt.
 */
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The login method checks the user record's password, then turns the rights column's
 * comma-separated bit indices into one long, e.g. "0,3" gives 9. DISABLE_USER answers 1 only when
 * the enabled column is exactly "1", else -1.
 */
class UserMessages {

	/** user|username|password|empCode|realName|orgCode|orgName|rights|submitBizPeriod|getOrderPeriod|enabled */
	static void register(final ServerStandIn server) {
		server.register("LOGIN", request -> login(server, request));
		server.register("DISABLE_USER", request -> disableUser(server, request));
	}

	private static String[] findUser(ServerStandIn server, JsonObject request) {
		String username = ServerStandIn.text(request, "username");
		for (String[] user : server.records("user")) {
			if (user[0].equals(username)) {
				return user;
			}
		}
		return null;
	}

	private static JsonObject failure(String message) {
		return ServerStandIn.answer(0, message);
	}

	private static JsonObject login(ServerStandIn server, JsonObject request) {
		String[] user = findUser(server, request);
		if (user == null) {
			return failure("用户不存在");
		}
		if (!user[1].equals(ServerStandIn.text(request, "password"))) {
			return failure("密码错误");
		}
		long right = 0;
		for (String index : user[6].split(",")) {
			if (!index.isEmpty()) {
				right |= 1L << Integer.parseInt(index.trim());
			}
		}
		JsonObject record = new JsonObject();
		record.addProperty("username", user[0]);
		record.addProperty("empCode", user[2]);
		record.addProperty("realName", user[3]);
		record.addProperty("orgCode", user[4]);
		record.addProperty("orgName", user[5]);
		record.addProperty("right", right);
		record.addProperty("submitBizPeriod", Long.parseLong(user[7]));
		record.addProperty("getOrderPeriod", Long.parseLong(user[8]));
		record.addProperty("nowDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		JsonObject response = ServerStandIn.answer(1, null);
		response.add("user", record);
		return response;
	}

	/** retVal -1: the server has disabled this user; 1: the user may go on. */
	private static JsonObject disableUser(ServerStandIn server, JsonObject request) {
		String[] user = findUser(server, request);
		if (user == null) {
			return failure("用户不存在");
		}
		return ServerStandIn.answer("1".equals(user[9]) ? 1 : -1, null);
	}
}
