/*
 * Stands in for the cash-on-delivery payment platform (a billing service the app's
 * cn.net.talnelin.cod client posts to at /expresscod.htm, moved onto the server setting by
 * UrlManager.toServer). It signs terminals in and out by their serial number (merchant, terminal
 * and MAC code from stubs/server-data.txt, a new batch number each sign-in), answers order
 * queries from the orders in that file, and answers every payment and payment query as unpaid
 * (T6). The MAC is not checked.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One instance per server holds the signed-in terminal numbers and a batch counter, and handle is
 * synchronized on it. Sign-in (100201) and sign-out (100202) look the terminal up by serial
 * number. Every other code needs a signed-in terminal whose merchant matches, else 97, then an
 * order, else T1; only 000200, keyed by mail_code, returns the order's fields.
 */
public class PaymentMessages {

	private static final String UNPAID = "T6";

	private final ServerStandIn mServer;
	private final Set<String> mSignedIn = new HashSet<>();
	private int mBatchNo;

	private PaymentMessages(ServerStandIn server) {
		mServer = server;
	}

	static void register(ServerStandIn server) {
		server.register("expresscod.htm", new PaymentMessages(server)::handle);
	}

	/** The process codes received so far, in order. */
	public static List<String> received(ServerStandIn server) {
		List<String> codes = new ArrayList<>();
		for (Object[] request : server.received("expresscod.htm")) {
			codes.add(ServerStandIn.text((JsonObject) request[0], "process_code"));
		}
		return codes;
	}

	private static JsonObject answer(String code) {
		JsonObject message = new JsonObject();
		message.addProperty("response_code", code);
		JsonObject response = new JsonObject();
		response.add("message", message);
		return response;
	}

	/** codterminal|serial_no|merchant_no|terminal_no|mac_code */
	private String[] terminal(int column, String value) {
		for (String[] terminal : mServer.records("codterminal")) {
			if (terminal[column].equals(value)) {
				return terminal;
			}
		}
		return null;
	}

	/** codorder|lck|receiver_name|receiver_address|receiver_mobile|zip_code|fee|payer_name|payer_mobile */
	private String[] order(String lck) {
		for (String[] order : mServer.records("codorder")) {
			if (order[0].equals(lck)) {
				return order;
			}
		}
		return null;
	}

	private synchronized JsonObject handle(JsonObject request) {
		String code = ServerStandIn.text(request, "process_code");
		if (code.equals("100201") || code.equals("100202")) {
			String[] terminal = terminal(0, ServerStandIn.text(request, "serial_no"));
			if (terminal == null) {
				return answer("97");
			}
			JsonObject response = answer("00");
			if (code.equals("100202")) {
				mSignedIn.remove(terminal[2]);
				return response;
			}
			mSignedIn.add(terminal[2]);
			JsonObject message = response.getAsJsonObject("message");
			message.addProperty("merchant_no", terminal[1]);
			message.addProperty("terminal_no", terminal[2]);
			message.addProperty("mac_code", terminal[3]);
			message.addProperty("batch_no", String.valueOf(++mBatchNo));
			return response;
		}
		String[] terminal = terminal(2, ServerStandIn.text(request, "terminal_no"));
		if (terminal == null || !mSignedIn.contains(terminal[2])
				|| !terminal[1].equals(ServerStandIn.text(request, "merchant_no"))) {
			return answer("97");
		}
		String lck = ServerStandIn.text(request, code.equals("000200") ? "mail_code" : "lck");
		String[] order = order(lck);
		if (order == null) {
			return answer("T1");
		}
		if (!code.equals("000200")) {
			return answer(UNPAID);
		}
		JsonObject response = answer("00");
		String[] names = { "lck", "receiver_name", "receiver_address", "receiver_mobile", "zip_code", "fee",
				"payer_name", "payer_mobile" };
		for (int i = 0; i < names.length; i++) {
			response.getAsJsonObject("message").addProperty(names[i], order[i]);
		}
		return response;
	}
}
