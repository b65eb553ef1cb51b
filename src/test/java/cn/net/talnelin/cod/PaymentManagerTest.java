package cn.net.talnelin.cod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.net.talnelin.AppStandInTest;
import cn.net.talnelin.biz.imp.SettingManager;
import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.common.NetworkUnavailableException;

import java.util.Arrays;

import server.PaymentMessages;
import server.ServerStandIn;

/** The payment client as a caller drives it, against the payment platform's stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {

	private static final String ORDER = "COD1000000001";
	private ServerStandIn mServer;
	private final Application mApp = RuntimeEnvironment.getApplication();
	private String mResult;
	private Object mResponse;
	private boolean mAnswered;

	@Before
	public void startServer() throws Exception {
		mServer = ServerStandIn.start(0);
		GlobalVariable.setContext(mApp);
		new SettingManager(mApp).setServerAddress(mServer.getAddress());
		shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	/** The app as it starts on a device with this IMEI and this stored trace number. */
	private PaymentManager start(String imei, int traceNo) throws Exception {
		shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		PreferenceManager.getDefaultSharedPreferences(mApp).edit().putInt(PaymentManager.KEY_TRACE_NUMBER, traceNo)
				.commit();
		AppStandInTest.resetSingletons(PaymentManager.class);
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
		for (int i = 0; i < 500 && !mAnswered; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(mAnswered);
		mAnswered = false;
		return mResult;
	}

	@Test
	public void signInQueryPayAndQueryPaymentAfterTheTraceNumbersRanOut() throws Exception {
		PaymentManager payment = start("860000000000001", 888889);
		payment.signInFake();
		assertEquals(PaymentManager.SUCCESS, answer());
		assertEquals("20138402", ((SignInResponseVO) mResponse).getMessage().getTerminal_no());
		assertEquals(Arrays.asList("100202", "100201"), PaymentMessages.received(mServer));

		payment.queryOrders(ORDER);
		assertEquals(PaymentManager.SUCCESS, answer());
		OrderInfo order = ((QueryOrderResponseVO) mResponse).getMessage();
		assertEquals("王五", order.getReceiver_name());
		assertEquals("128.50", order.getFee());

		payment.payOrder(order);
		assertEquals(PaymentManager.ERROR_T6, answer());
		payment.queryPaymentResult(ORDER);
		assertEquals(PaymentManager.ERROR_T6, answer());
		PaymentMessages.markPaid(mServer, ORDER);
		payment.queryPaymentResult(ORDER);
		assertEquals(PaymentManager.SUCCESS, answer());
		payment.queryOrders("COD9999999999");
		assertEquals(PaymentManager.ERROR_T1, answer());

		shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		try {
			payment.payOrder(order);
			fail();
		} catch (NetworkUnavailableException expected) {
		}
	}

	@Test
	public void refusedSignInReachesTheListener() throws Exception {
		PaymentManager payment = start("860000000000099", 0);
		payment.queryOrders(ORDER);
		assertEquals(PaymentManager.ERROR_97, answer());
	}
}
