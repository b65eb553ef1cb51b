/*
 * Runs the app's background jobs end to end. A login arms the alarms; fire picks an armed alarm,
 * delivers its broadcast, checks which IntentService the receiver started, and runs that service
 * on the test thread against the loopback server. Tests seed the database through the DAOs or the
 * managers, then read back status fields, the server's received messages and the next alarm armed.
 * The server keeps messages across the class, so tests that count them take a count first and
 * compare how much it grew.
 */
package cn.net.talnelin.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;

import cn.net.talnelin.AppStandInTest;
import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.NoOrderWeighManagerImp;
import cn.net.talnelin.biz.imp.ReceiveManager;
import cn.net.talnelin.biz.imp.ReceivePhotoManager;
import cn.net.talnelin.biz.imp.SignedLogManager;
import cn.net.talnelin.biz.imp.YtoBizService;
import cn.net.talnelin.common.Configuration;
import cn.net.talnelin.common.Constants;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.net.HttpTaskManager;
import cn.net.talnelin.net.UrlType;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.receiver.LocationReportReceiver;
import cn.net.talnelin.ui.BigPenActivity;
import cn.net.talnelin.ui.LoginActivity;
import cn.net.talnelin.ui.ReceiveExpressPageActivity;
import cn.net.talnelin.ui.SelcetAppActivity;
import cn.net.talnelin.ui.SignPhotoActivity;
import cn.net.talnelin.vo.DispatchVO;
import cn.net.talnelin.vo.NoOrderWeighVO;
import cn.net.talnelin.vo.OrderVO;
import cn.net.talnelin.vo.PhotoUploadVO;
import cn.net.talnelin.vo.ReceiveVO;
import cn.net.talnelin.vo.SignedLogVO;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackgroundMessages;
import server.SignMessages;
import server.WeighMessages;

/**
 * The background jobs as the app runs them: a login from the launcher arms the alarms, an alarm
 * fires its receiver, the receiver starts its service, and the service works against the server
 * stand-in on loopback and arms the next alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends AppStandInTest {

	/**
	 * Shadow of the system AlarmManager, used to list, fire and count the alarms the app arms.
	 */
	private ShadowAlarmManager mAlarms;

	@Before
	public void watchAlarms() {
		mAlarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
	}

	/** The alarm armed for an action (or, for an explicit alarm, a receiver class), or null. */
	private ScheduledAlarm alarm(String actionOrClass) {
		// Returns the first alarm whose saved intent matches by action or by explicit component
		// class name; null means nothing is armed for it.
		for (ScheduledAlarm alarm : mAlarms.getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (actionOrClass.equals(intent.getAction()) || intent.getComponent() != null
					&& actionOrClass.equals(intent.getComponent().getClassName())) {
				return alarm;
			}
		}
		return null;
	}

	/** Fires the alarm and runs the service its receiver starts. */
	private void fire(String actionOrClass, Class<? extends IntentService> service) {
		ScheduledAlarm alarm = alarm(actionOrClass);
		assertNotNull(actionOrClass + " armed", alarm);
		// Firing delivers the alarm's broadcast, and idle runs the receiver, which is expected to
		// start the given service.
		mAlarms.fireAlarm(alarm);
		idle();
		Intent started = shadowOf(mApp).getNextStartedService();
		assertEquals(service.getName(), started.getComponent().getClassName());
		// The service is built and run synchronously, so its server calls and database writes are
		// done by the time fire returns.
		Robolectric.buildIntentService(service, started).create().handleIntent();
	}

	private static <T> T find(Class<T> type, String id) throws Exception {
		// Unchecked cast to the caller's type; the result is null when no row has that id, which
		// some tests assert.
		return (T) DaoManager.getDao(type).queryForId(id);
	}

	@Test
	public void uploadCycleSendsEachKindAndArmsTheNext() throws Exception {
		loggedIn("zhangsan", "123456");
		// Login arms the background-net alarm to repeat every 300000 ms, which is five minutes.
		assertEquals(300000, alarm(Constants.ACTION_RECEIVER_BACKGROUND_NET).interval);
		// Seeds one waiting item of each kind the upload cycle sends: a receive, a dispatch, a
		// signed log and a weighing without an order.
		ReceiveVO receive = new ReceiveVO();
		receive.setId("R1");
		receive.setWaybillNo("YT9000000001");
		receive.setUploadStatu("WaitForSend");
		DaoManager.getDao(ReceiveVO.class).create(receive);
		DispatchVO dispatch = new DispatchVO();
		dispatch.setId("D1");
		dispatch.setWaybillNo("YT9000000002");
		DaoManager.getDao(DispatchVO.class).create(dispatch);
		SignedLogVO sign = new SignedLogVO();
		sign.setWaybillNo("YT9000000007");
		sign.setUploadStatus("WaitForSend");
		SignedLogManager.getInstance().saveSignedLogToDb(sign);
		NoOrderWeighVO weigh = new NoOrderWeighVO();
		weigh.setWaybillNo("YT9000000008");
		weigh.setUploadStatus("WaitForSend");
		NoOrderWeighManagerImp.getInstance().saveNoOrderWeigh(weigh);

		fire(Constants.ACTION_RECEIVER_BACKGROUND_NET, BackgroundNetIntentService.class);

		ReceiveVO sent = find(ReceiveVO.class, "R1");
		assertEquals("Success", sent.getUploadStatu());
		// A sent receive also gets GET_STATUS_SUCCESS as its get status, besides its upload
		// status.
		assertEquals(ReceiveManager.GET_STATUS_SUCCESS, sent.getGetStatus());
		assertEquals("Success", find(DispatchVO.class, "D1").getUploadStatus());
		assertEquals("Success", find(SignedLogVO.class, "YT9000000007").getUploadStatus());
		// The signature and the weighing are checked on the server too, not only through their
		// local status.
		assertNotNull(SignMessages.of(sServer).sign("YT9000000007"));
		// the weighing manager is one a process: read the weighing back through it
		assertEquals("Success",
				NoOrderWeighManagerImp.getInstance().queryNoOrderWeighVO("YT9000000008").getUploadStatus());
		assertNotNull(WeighMessages.weighing(sServer, "YT9000000008"));
		List<JsonObject> received = BackgroundMessages.received(sServer, "SUBMIT_RECEIVE");
		assertEquals("YT9000000001", received.get(received.size() - 1).get("waybillNo").getAsString());
		// the next upload is a one-shot alarm in five minutes
		ScheduledAlarm next = alarm(Constants.ACTION_RECEIVER_BACKGROUND_NET);
		// Interval 0 marks a one-shot alarm; the 240000 ms bound leaves a minute of slack below
		// the five minutes.
		assertEquals(0, next.interval);
		assertTrue(next.triggerAtTime > System.currentTimeMillis() + 240000);
	}

	/**
	 * Stores a receive waiting to be sent and a dispatch with the same id and waybill. Every
	 * receive made here points at order DD100002.
	 */
	private void waiting(String id, String waybill) throws Exception {
		ReceiveVO receive = new ReceiveVO();
		receive.setId(id);
		receive.setWaybillNo(waybill);
		receive.setOrderNo("DD100002");
		receive.setUploadStatu("WaitForSend");
		DaoManager.getDao(ReceiveVO.class).create(receive);
		DispatchVO dispatch = new DispatchVO();
		dispatch.setId(id);
		dispatch.setWaybillNo(waybill);
		DaoManager.getDao(DispatchVO.class).create(dispatch);
	}

	@Test
	public void repeatedReceiveAndDispatchAreMarkedRepeated() throws Exception {
		loggedIn("zhangsan", "123456");
		// Orders are downloaded first so that order DD100002 exists for the upload to update.
		fire(Constants.ACTION_RECEIVER_DOWNLOAD_ORDER, DownloadOrderIntentService.class);
		waiting("R2", "YT9000000003");
		fire(Constants.ACTION_RECEIVER_BACKGROUND_NET, BackgroundNetIntentService.class);
		// The first receive for the waybill updates its order's state to GET_STATUS_SUCCESS.
		assertEquals(ReceiveManager.GET_STATUS_SUCCESS, find(OrderVO.class, "DD100002").getOrderState());

		// A second receive for the same waybill, which the server answers as repeated.
		waiting("R3", "YT9000000003");
		fire(Constants.ACTION_RECEIVER_BACKGROUND_NET, BackgroundNetIntentService.class);

		String repeated = mApp.getString(R.string.repeat_receive);
		ReceiveVO again = find(ReceiveVO.class, "R3");
		assertEquals("Success", again.getUploadStatu());
		// The repeat_receive text becomes the get status of the receive and of its order, while
		// the receive itself still counts as sent.
		assertEquals(repeated, again.getGetStatus());
		assertEquals(repeated, find(OrderVO.class, "DD100002").getOrderState());
		assertEquals("Success", find(DispatchVO.class, "R2").getUploadStatus());
		// The repeated dispatch is marked dontupload, and the first dispatch stays Success.
		assertEquals("dontupload", find(DispatchVO.class, "R3").getUploadStatus());
	}

	@Test
	public void receivesUnderPlaceholderNumbersAreEachSentOnce() throws Exception {
		loggedIn("zhangsan", "123456");
		// Counted first, since the server keeps SUBMIT_RECEIVE messages from earlier tests.
		int sent = BackgroundMessages.received(sServer, "SUBMIT_RECEIVE").size();
		for (int i = 1; i <= 3; i++) {
			// Three receives whose waybill numbers share the placeholder prefix and differ only by
			// the index 1 to 3.
			waiting("R1" + i, Constants.RECEIVE_NO_WAYBILLNO_PREX + i);
		}

		fire(Constants.ACTION_RECEIVER_BACKGROUND_NET, BackgroundNetIntentService.class);

		for (int i = 1; i <= 3; i++) {
			assertEquals("Success", find(ReceiveVO.class, "R1" + i).getUploadStatu());
		}
		// Exactly three new SUBMIT_RECEIVE messages: one for each receive, none merged and none
		// repeated.
		assertEquals(sent + 3, BackgroundMessages.received(sServer, "SUBMIT_RECEIVE").size());
	}

	@Test
	public void syncTimeSetsTheServerTimeAndArmsTheNext() throws Exception {
		loggedIn("zhangsan", "123456");
		Robolectric.buildActivity(BigPenActivity.class).setup();

		fire(Constants.ACTION_RECEIVER_SYNCH_TIME, SynTimeIntentService.class);

		List<Intent> broadcasts = shadowOf(mApp).getBroadcastIntents();
		Intent sync = broadcasts.get(broadcasts.size() - 1);
		assertEquals("android.intent.action.SET_DATETIME", sync.getAction());
		// The broadcast carries the server time, which here must lie within 60000 ms of the test's
		// clock.
		assertTrue(Math.abs(sync.getLongExtra("datetime", 0) - System.currentTimeMillis()) < 60000);
		// The next sync is armed more than 1500000 ms (25 minutes) ahead, and an enabled user is
		// not sent to any screen.
		assertTrue(alarm(Constants.ACTION_RECEIVER_SYNCH_TIME).triggerAtTime > System.currentTimeMillis() + 1500000);
		assertNull(shadowOf(mApp).getNextStartedActivity());
	}

	@Test
	public void mainMenuExitClearsEverything() throws Exception {
		SelcetAppActivity menu = mainMenu("zhangsan");
		Robolectric.buildActivity(BigPenActivity.class).setup();
		// Leaves work in each place that exit has to clear: a queued HTTP task, a current
		// receive's waybill, and the two screens' static step counters.
		HttpTaskManager.getInstance().addTask(new ZltdHttpClient(UrlType.MODIFY_ORDER_STATUS, "{}", null, null));
		ReceiveManager.getInstance().getCurNomalReceiveVO().setWaybillNo("YT9000000005");
		// the signing and receive screens' step counters
		Field signCount = SignPhotoActivity.class.getDeclaredField("sCount");
		Field receiveCount = ReceiveExpressPageActivity.class.getDeclaredField("sCount");
		signCount.setAccessible(true);
		receiveCount.setAccessible(true);
		signCount.setInt(null, 3);
		receiveCount.setInt(null, 2);
		// Five alarms are armed before exit, and all of them must be cancelled.
		assertEquals(5, mAlarms.getScheduledAlarms().size());

		// The exit entry is found by its label, so the test does not depend on its position in the
		// grid.
		grid(menu).performItemClick(null, indexOf(grid(menu).getAdapter(), menu.getString(R.string.main_menu_exit)), 0);

		assertTrue(menu.isFinishing());
		assertEquals(0, mAlarms.getScheduledAlarms().size());
		assertNull(HttpTaskManager.getInstance().pollTask());
		assertNull(ReceiveManager.getInstance().getCurNomalReceiveVO().getWaybillNo());
		assertEquals(0, signCount.getInt(null));
		assertEquals(0, receiveCount.getInt(null));
	}

	@Test
	public void disabledUserIsSentToLoginWithoutAlarms() throws Exception {
		// This user's sync answer marks them disabled: the service opens LoginActivity with the
		// DISUSER extra set and cancels every alarm.
		loggedIn("lisi", "654321");
		Robolectric.buildActivity(BigPenActivity.class).setup();

		fire(Constants.ACTION_RECEIVER_SYNCH_TIME, SynTimeIntentService.class);

		Intent login = shadowOf(mApp).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("DISUSER", false));
		assertEquals(0, mAlarms.getScheduledAlarms().size());
	}

	@Test
	public void photoAlarmSendsTheWaitingPhotos() throws Exception {
		// The photo directories are used only with external storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		loggedIn("zhangsan", "123456");
		// Cancelled first so that the alarm fired below is the one onTokenImage arms.
		YtoBizService.cancelUploadImageAlarm();
		// The photo is written where taken photos go, and the waiting record points at the same
		// file name in the unupload directory.
		File taken = new File(ReceivePhotoManager.PIC_DIR + "YT9000000006_S.jpg");
		File photo = new File(ReceivePhotoManager.UNUPLOAD_DIR + taken.getName());
		photo.getParentFile().mkdirs();
		Files.write(taken.toPath(), new byte[] { 1, 2, 3 });
		PhotoUploadVO waiting = new PhotoUploadVO();
		waiting.setWaybillNo("YT9000000006");
		waiting.setImgUrl(photo.getPath());
		ReceivePhotoManager.getInstance().saveOrUpdatePhotoVo(waiting);
		// a photo taken arms the photo upload
		ReceivePhotoManager.getInstance().onTokenImage(taken.getName());

		fire(Constants.ACTION_IMAGE_BACKGROUND_NET, BackgroundImageService.class);
		// The server received the three bytes under the photo's name and the record is marked
		// Success. With nothing left waiting, no image alarm stays armed.
		assertArrayEquals(new byte[] { 1, 2, 3 }, SignMessages.of(sServer).photo(photo.getName()));
		assertEquals("Success", find(PhotoUploadVO.class, waiting.getId()).getUploadStatu());
		assertNull(alarm(Constants.ACTION_IMAGE_BACKGROUND_NET));
	}

	@Test
	public void orderDownloadStoresTheCouriersOrdersAndArmsTheNext() throws Exception {
		loggedIn("zhangsan", "123456");

		fire(Constants.ACTION_RECEIVER_DOWNLOAD_ORDER, DownloadOrderIntentService.class);

		assertEquals("王五", find(OrderVO.class, "DD100001").getCustomerName());
		assertNotNull(find(OrderVO.class, "DD100002"));
		// Of the orders checked, DD100001 and DD100002 are stored and DD100003 is not.
		assertNull(find(OrderVO.class, "DD100003"));
		long delay = alarm(Constants.ACTION_RECEIVER_DOWNLOAD_ORDER).triggerAtTime - System.currentTimeMillis();
		// The next download comes two minutes on: at most 120000 ms and over 110000, which allows
		// ten seconds for the test's own run.
		assertTrue(delay > 110000 && delay <= 120000);
	}

	@Test
	public void locationCycleReportsTheLastLocation() throws Exception {
		// GPS_REPORT_ON is static, so it is reset in finally to keep later tests from reporting.
		Configuration.GPS_REPORT_ON = true;
		try {
			shadowOf(mApp).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
					android.Manifest.permission.ACCESS_COARSE_LOCATION);
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(31.15);
			location.setLongitude(121.12);
			location.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE))
					.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
			loggedIn("zhangsan", "123456");
			int before = BackgroundMessages.received(sServer, "GPSInfoServlet").size();

			// The location alarm is explicit, so it is found by the receiver's class name rather
			// than by an action.
			fire(LocationReportReceiver.class.getName(), LocationReportService.class);

			List<JsonObject> reports = BackgroundMessages.received(sServer, "GPSInfoServlet");
			assertEquals(before + 1, reports.size());
			JsonObject report = reports.get(before);
			// The report carries employee code 00001 and the latitude given as the last known
			// location, and the alarm stays armed to repeat at LOCATION_REPORT_INTERVAL.
			assertEquals("00001", report.get("empCode").getAsString());
			assertEquals(31.15, report.get("latitude").getAsDouble(), 1e-9);
			assertEquals(Configuration.LOCATION_REPORT_INTERVAL,
					alarm(LocationReportReceiver.class.getName()).interval);
		} finally {
			Configuration.GPS_REPORT_ON = false;
		}
	}

	@Test
	public void withoutNetworkTheServicesSendNothing() throws Exception {
		loggedIn("zhangsan", "123456");
		ReceiveVO receive = new ReceiveVO();
		receive.setId("R9");
		receive.setWaybillNo("YT9000000009");
		receive.setUploadStatu("WaitForSend");
		DaoManager.getDao(ReceiveVO.class).create(receive);
		// From here on there is no active network, so both services run but send nothing.
		shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		int orders = BackgroundMessages.received(sServer, "DOWNLOAD_ORDER").size();

		fire(Constants.ACTION_RECEIVER_BACKGROUND_NET, BackgroundNetIntentService.class);
		fire(Constants.ACTION_RECEIVER_DOWNLOAD_ORDER, DownloadOrderIntentService.class);

		assertEquals("WaitForSend", find(ReceiveVO.class, "R9").getUploadStatu());
		assertEquals(orders, BackgroundMessages.received(sServer, "DOWNLOAD_ORDER").size());
		// The receive stays WaitForSend, no order download reaches the server, and the
		// background-net alarm is still armed for a later try.
		assertNotNull(alarm(Constants.ACTION_RECEIVER_BACKGROUND_NET));
	}
}
