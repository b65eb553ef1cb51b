/*
 * Stands in for the company's server: its sign messages (SUBMIT_SIGNEDLOG, UPDATE_SIGNEDLOG), whose
 * signs it keeps, refusing a second normal sign of a waybill; and its photo server (Configuration's
 * photo URLs, .../ImgUpload/Pda.aspx, moved onto the stand-in by UrlManager.toServer), which keeps
 * the photos it receives.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The register method keeps each server's instance in the WeakHashMap that of(server) reads. On
 * success, submit and update both overwrite the waybill's kept sign, update only when a normal one
 * is held. The photo method stores the Base64-decoded ImgData under FileName.
 */
public class SignMessages {

	private static final Map<ServerStandIn, SignMessages> sReceived = new WeakHashMap<>();

	/** The last sign kept for each waybill, as the app sent it. */
	private final Map<String, JsonObject> mSigns = new HashMap<>();
	/** The photos kept, by file name. */
	private final Map<String, byte[]> mPhotos = new HashMap<>();

	static void register(ServerStandIn server) {
		SignMessages messages = new SignMessages();
		synchronized (sReceived) {
			sReceived.put(server, messages);
		}
		server.register("SUBMIT_SIGNEDLOG", messages::submit);
		server.register("UPDATE_SIGNEDLOG", messages::update);
		server.register("Pda.aspx", messages::photo);
	}

	/** What the stand-in has received. */
	public static SignMessages of(ServerStandIn server) {
		synchronized (sReceived) {
			return sReceived.get(server);
		}
	}

	public synchronized JsonObject sign(String waybillNo) {
		return mSigns.get(waybillNo);
	}

	public synchronized byte[] photo(String fileName) {
		return mPhotos.get(fileName);
	}

	private static boolean isNormal(JsonObject sign) {
		return sign != null && "1".equals(ServerStandIn.text(sign, "signedState"));
	}

	/** A normal sign (signedState "1") of a waybill already signed normally is refused with -103. */
	private synchronized JsonObject submit(JsonObject sign) {
		String waybillNo = sign.get("waybillNo").getAsString();
		if (isNormal(sign) && isNormal(mSigns.get(waybillNo))) {
			return ServerStandIn.answer(-103, "重复签收");
		}
		mSigns.put(waybillNo, sign);
		return ServerStandIn.answer(1, null);
	}

	/** A modified sign replaces the normal sign kept for its waybill. */
	private synchronized JsonObject update(JsonObject sign) {
		String waybillNo = sign.get("waybillNo").getAsString();
		if (!isNormal(mSigns.get(waybillNo))) {
			return ServerStandIn.answer(0, "无此签收");
		}
		mSigns.put(waybillNo, sign);
		return ServerStandIn.answer(1, null);
	}

	private synchronized JsonObject photo(JsonObject request) {
		mPhotos.put(request.get("FileName").getAsString(),
				Base64.getDecoder().decode(request.get("ImgData").getAsString()));
		return ServerStandIn.answer(1, null);
	}
}
