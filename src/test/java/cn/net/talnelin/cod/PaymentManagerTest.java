/*
 * Drives the payment client the way a caller does, against the payment platform's loopback server,
 * which the whole class shares. start seeds the device IMEI and the stored trace number, rebuilds
 * the PaymentManager singleton so it reads them afresh, and installs a listener that records each
 * onPostSubmit. answer then blocks until that listener fires and hands back the result code, so
 * every client call is followed by exactly one answer. The tests read the reply object and the
 * messages the server received to check what went out.
 */
package cn.net.talnelin.cod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.net.talnelin.AppStandInTest;
import cn.net.talnelin.common.NetworkUnavailableException;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import server.PaymentMessages;

/** The payment client as a caller drives it, against the payment platform's stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest extends AppStandInTest {

	private static final String ORDER = "COD1000000001";
	/**
	 * Set by the listener and read after answer returns; mAnswered is the flag that answer waits
	 * on and then clears.
	 */
	private String mResult;
	private Object mResponse;
	private boolean mAnswered;

	@Before
	public void grantPhoneState() {
		// The client reads the device id, and reading it needs this permission.
		shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** The app as it starts on a device with this IMEI and this stored trace number. */
	private PaymentManager start(String imei, int traceNo) throws Exception {
		shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		PreferenceManager.getDefaultSharedPreferences(mApp).edit().putInt(PaymentManager.KEY_TRACE_NUMBER, traceNo)
				.commit();
		// Reset after seeding so that getInstance builds a new client that reads this IMEI and
		// trace number, not one left over from an earlier test.
		resetSingletons(PaymentManager.class);
		PaymentManager payment = PaymentManager.getInstance();
		payment.setPaymentListener(new PaymentManager.PaymentListener() {
			@Override
			public void onPreSubmit() {
			}

			@Override
			public void onPostSubmit(String result, int responseType, Object response) {
				mResult = result;
				mResponse = response;
				mAnswered = true;
			}
		});
		return payment;
	}

	private String answer() throws InterruptedException {
		waitFor(() -> mAnswered);
		// Cleared so that the next answer waits for a new reply instead of returning at once on
		// this one.
		mAnswered = false;
		return mResult;
	}

	@Test
	public void signInQueryPayAndQueryPaymentAfterTheTraceNumbersRanOut() throws Exception {
		// the stand-in serves the whole class: what this test sends follows what it had received
		int before = PaymentMessages.received(sServer).size();
		PaymentManager payment = start("860000000000001", 888889);
		payment.signInFake();
		assertEquals(PaymentManager.SUCCESS, answer());
		List<String> received = PaymentMessages.received(sServer);
		// Sign-in sends two messages, 100202 then 100201. Slicing from before skips what earlier
		// tests sent to the shared server.
		assertEquals(Arrays.asList("100202", "100201"), received.subList(before, received.size()));

		payment.queryOrders(ORDER);
		assertEquals(PaymentManager.SUCCESS, answer());
		OrderInfo order = ((QueryOrderResponseVO) mResponse).getMessage();
		assertEquals("王五", order.getReceiver_name());
		assertEquals("128.50", order.getFee());

		payment.payOrder(order);
		// The payment ends in ERROR_T6, yet its body still reached the server, as the next check
		// reads back.
		assertEquals(PaymentManager.ERROR_T6, answer());
		// the payment is posted in GBK, which the platform reads as such
		List<Object[]> posted = sServer.received("expresscod.htm");
		assertEquals("王五", ((JsonObject) posted.get(posted.size() - 1)[0]).get("receiver_name").getAsString());
		payment.queryPaymentResult(ORDER);
		assertEquals(PaymentManager.ERROR_T6, answer());
		payment.queryOrders("COD9999999999");
		assertEquals(PaymentManager.ERROR_T1, answer());

		// With no active network, payOrder throws NetworkUnavailableException itself instead of
		// answering through the listener.
		shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		try {
			payment.payOrder(order);
			fail();
		} catch (NetworkUnavailableException expected) {
		}
	}

	@Test
	public void refusedSignInReachesTheListener() throws Exception {
		// There is no explicit sign-in here: queryOrders on this IMEI ends in ERROR_97, which
		// reaches the listener.
		PaymentManager payment = start("860000000000099", 0);
		payment.queryOrders(ORDER);
		assertEquals(PaymentManager.ERROR_97, answer());
	}
}
