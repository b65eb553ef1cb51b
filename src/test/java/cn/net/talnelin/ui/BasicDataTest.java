/*
 * Drives the download screen and the big-pen screen from the main menu against the loopback
 * server, and checks what lands in the database and the basic files. newProcess resets the
 * process-wide singletons before each test and can be called again mid-test to act as a restart.
 * Each download starts with click and ends with prompt, which waits for the closing dialog;
 * deletes report through the toast that click returns. choose selects spinner entries by their
 * text, and count reads table sizes through DaoManager.
 */
package cn.net.talnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.talnelin.AppStandInTest;
import cn.net.talnelin.R;
import cn.net.talnelin.basicdata.imp.BasicDataFactory;
import cn.net.talnelin.basicdata.imp.BigPenDbOperator;
import cn.net.talnelin.basicdata.imp.CityCenterDbOperator;
import cn.net.talnelin.basicdata.imp.CityDbOperator;
import cn.net.talnelin.biz.imp.BarcodeManager;
import cn.net.talnelin.biz.imp.BasicFileManager;
import cn.net.talnelin.biz.imp.SettingManager;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.model.basicData.BigPenVO;
import cn.net.talnelin.model.basicData.BigPrombleInfoVO;
import cn.net.talnelin.model.basicData.BlackListVO;
import cn.net.talnelin.model.basicData.CityCenterVO;
import cn.net.talnelin.model.basicData.CityVO;
import cn.net.talnelin.model.basicData.DictionaryVO;
import cn.net.talnelin.model.basicData.EffectiveTypeVO;
import cn.net.talnelin.model.basicData.FreqVO;
import cn.net.talnelin.model.basicData.InsteadPayCustomerVO;
import cn.net.talnelin.model.basicData.NoticeVO;
import cn.net.talnelin.model.basicData.OrderChannelVO;
import cn.net.talnelin.model.basicData.RecvexpVO;
import cn.net.talnelin.model.basicData.ScanruleVO;
import cn.net.talnelin.model.basicData.ScopeVO;
import cn.net.talnelin.model.basicData.SmallPrombleInfoVO;

import com.j256.ormlite.dao.Dao;

import server.ServerStandIn;

/**
 * Basic data from the main menu against the server stand-in on loopback: download and delete of
 * the modules and the basic files, the big-pen lookup on the downloaded cities, the barcode rules.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicDataTest extends AppStandInTest {

	@Before
	public void newProcess() throws Exception {
		// each test is a new run of the app: its process-wide singletons start again
		resetSingletons(BasicDataFactory.class, CityDbOperator.class, CityCenterDbOperator.class,
				BigPenDbOperator.class);
		// The barcode manager keeps the scan rules it has loaded. Releasing it lets
		// barcodeRulesTellTheKindsApart see a manager with no rules before its download.
		BarcodeManager.getInstance().release();
	}

	private DownloadBasicDataActivity downloadScreen() throws InterruptedException {
		return open(mainMenu("zhangsan"), R.string.data_download, DownloadBasicDataActivity.class);
	}

	/** Waits for the prompt that ends a download and returns its message. */
	private static String prompt() throws InterruptedException {
		// Polls at most 1000 times, 20 ms apart (about 20 seconds), and skips progress dialogs so
		// that it stops only at the dialog that ends the download.
		for (int i = 0; i < 1000 && (ShadowAlertDialog.getLatestAlertDialog() == null
				|| ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); i++) {
			Thread.sleep(20);
			idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Reset so that the next prompt waits for a new dialog instead of returning this one.
		ShadowAlertDialog.reset();
		return shadowOf(dialog).getMessage().toString();
	}

	private static String click(Activity screen, int button) {
		screen.findViewById(button).performClick();
		// Advances the main looper by 200 ms so the click's work runs, then returns the latest
		// toast text for deletes to be checked by.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return ShadowToast.getTextOfLatestToast();
	}

	private static void choose(Activity screen, int spinner, String entry) {
		Spinner view = (Spinner) screen.findViewById(spinner);
		// Matches the entry by its displayed text and throws AssertionError when the spinner does
		// not offer it.
		for (int i = 0; i < view.getCount(); i++) {
			if (view.getItemAtPosition(i).toString().equals(entry)) {
				view.setSelection(i);
				// Idling runs the selection listener before the test reads the screen.
				idle();
				return;
			}
		}
		throw new AssertionError(entry + " not offered");
	}

	private static long count(Class<?> table) throws Exception {
		return DaoManager.getDao(table).countOf();
	}

	/** All fifteen module tables, by the screen's spinner. */
	private static final Class<?>[] TABLES = { BigPenVO.class, BlackListVO.class,
			CityVO.class, DictionaryVO.class, EffectiveTypeVO.class,
			FreqVO.class, InsteadPayCustomerVO.class,
			NoticeVO.class, OrderChannelVO.class,
			RecvexpVO.class, ScanruleVO.class,
			ScopeVO.class, CityCenterVO.class,
			BigPrombleInfoVO.class,
			SmallPrombleInfoVO.class };

	@Test
	public void downloadAllFillsEveryModuleThenAsksOnlyForNewer() throws Exception {
		DownloadBasicDataActivity screen = downloadScreen();
		click(screen, R.id.download_all_btn);
		assertEquals(screen.getString(R.string.downdata_success), prompt());
		for (Class<?> table : TABLES) {
			assertTrue(table.getSimpleName(), count(table) > 0);
		}
		assertEquals(8, count(CityVO.class));

		// a record changed on the device is not sent again: the server has nothing newer
		Dao<EffectiveTypeVO, String> types = DaoManager.getDao(EffectiveTypeVO.class);
		// Changes one row on the device; updateRaw returning 1 shows that row E1 exists.
		assertEquals(1, types.updateRaw("update effectivetypevo set name = ? where id = ?", "改过", "E1"));
		click(screen, R.id.download_all_btn);
		assertEquals(screen.getString(R.string.downdata_success), prompt());
		// The second download leaves the changed name and the 8 cities as they were, because the
		// server has nothing newer.
		assertEquals("改过", types.queryForId("E1").toString());
		assertEquals(8, count(CityVO.class));
	}

	@Test
	public void downloadOneDeleteOneDeleteAll() throws Exception {
		DownloadBasicDataActivity screen = downloadScreen();
		choose(screen, R.id.download_type, screen.getString(R.string.effective_type));
		click(screen, R.id.download_one_btn);
		assertEquals(screen.getString(R.string.downdata_success), prompt());
		// Downloading one module fills only its own table: 3 effective types and no cities.
		assertEquals(3, count(EffectiveTypeVO.class));
		assertEquals(0, count(CityVO.class));

		choose(screen, R.id.download_type, screen.getString(R.string.city_number));
		click(screen, R.id.download_one_btn);
		assertEquals(screen.getString(R.string.downdata_success), prompt());
		// Delete one removes only the selected module, cities here, and reports through a toast.
		assertEquals(screen.getString(R.string.delete_success), click(screen, R.id.delete_one_btn));
		assertEquals(0, count(CityVO.class));
		assertEquals(3, count(EffectiveTypeVO.class));

		assertEquals(screen.getString(R.string.delete_success), click(screen, R.id.delete_all_btn));
		for (Class<?> table : TABLES) {
			assertEquals(table.getSimpleName(), 0, count(table));
		}
	}

	@Test
	public void deleteThenDownloadRefillsTheRawSqlTables() throws Exception {
		click(downloadScreen(), R.id.download_all_btn);
		prompt();
		// Called again to start the singletons afresh, as a new run of the app would.
		newProcess();
		// a later run of the app: its first download finds nothing newer, then delete and download
		DownloadBasicDataActivity screen = downloadScreen();
		click(screen, R.id.download_all_btn);
		prompt();
		click(screen, R.id.delete_all_btn);
		assertEquals(0, count(CityVO.class));
		click(screen, R.id.download_all_btn);
		assertEquals(screen.getString(R.string.downdata_success), prompt());
		// After the delete, a full download refills the tables behind the city, big-pen and
		// city-center operators with 8, 4 and 2 rows.
		assertEquals(8, count(CityVO.class));
		assertEquals(4, count(BigPenVO.class));
		assertEquals(2, count(CityCenterVO.class));
	}

	@Test
	public void basicFilesDownloadAndDelete() throws Exception {
		DownloadBasicDataActivity screen = downloadScreen();
		BasicFileManager files = BasicFileManager.getInstance(screen);
		// Before any download, the service manual path is the empty string.
		assertEquals("", files.getServiceManualFilePath());
		click(screen, R.id.download_all_file_btn);
		assertEquals(screen.getString(R.string.toast_download_file_success), prompt());
		assertTrue(read(files.getServiceManualFilePath()).contains("服务手册"));
		assertTrue(read(files.getContraBandFilePath()).contains("违禁品"));

		choose(screen, R.id.download_file_type, screen.getString(R.string.lookup_help));
		// Deleting the help file type clears only the service manual path, and the contraband file
		// stays.
		assertEquals(screen.getString(R.string.delete_success), click(screen, R.id.delete_one_file_btn));
		assertEquals("", files.getServiceManualFilePath());
		assertFalse(files.getContraBandFilePath().isEmpty());
		click(screen, R.id.download_one_file_btn);
		assertEquals(screen.getString(R.string.toast_download_file_success), prompt());
		assertTrue(read(files.getServiceManualFilePath()).contains("服务手册"));
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	@Test
	public void bigPenLookupByDistrict() throws Exception {
		click(downloadScreen(), R.id.download_all_btn);
		prompt();
		// Adds a province with parent code 0 and no cities under it; the end of the test switches
		// to it.
		store(CityVO.class, "{id:'810000',cityName:'香港',parentCityCode:'0',status:'VALID',centerCode:'810000',cityLevel:2}");
		BigPenActivity bigPen = open(mainMenu("zhangsan"), R.string.main_menu_big_pen, BigPenActivity.class);
		choose(bigPen, R.id.province, "上海");
		choose(bigPen, R.id.city, "上海市");
		choose(bigPen, R.id.district, "浦东新区");
		ListView marks = (ListView) bigPen.findViewById(android.R.id.list);
		// The chosen district has two big-pen marks.
		assertEquals(2, marks.getAdapter().getCount());

		int first = 0;
		// The entry is found by its mark rather than by a fixed position in the list.
		while (!"沪东01".equals(((BigPenVO) marks.getItemAtPosition(first)).getCityMark())) {
			first++;
		}
		marks.performItemClick(null, first, 0);
		Intent detail = shadowOf(bigPen).getNextStartedActivity();
		BigPenDetailActivity shown = Robolectric.buildActivity(BigPenDetailActivity.class, detail).setup().get();
		assertEquals("上海", text(shown, R.id.province));
		assertEquals("上海市", text(shown, R.id.city));
		assertEquals("浦东新区", text(shown, R.id.district));
		assertEquals("沪东01", text(shown, R.id.city_mark));
		// The full name joins province, city and district with no separator.
		assertEquals("上海上海市浦东新区", text(shown, R.id.full_name));
		assertEquals("张江镇为特殊区域，另走沪东02", text(shown, R.id.special_district));

		choose(bigPen, R.id.district, "崇明区");
		// A district with no marks gives the query-fail toast and empties the list.
		assertEquals(bigPen.getString(R.string.big_pen_query_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(0, marks.getAdapter().getCount());

		// a province without cities leaves no district and no entry to tap
		choose(bigPen, R.id.district, "浦东新区");
		// The district was set back first so that the list held marks; switching to the province
		// added above must then empty both the district spinner and the list.
		choose(bigPen, R.id.province, "香港");
		assertEquals(0, ((Spinner) bigPen.findViewById(R.id.district)).getCount());
		assertEquals(0, marks.getAdapter().getCount());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void barcodeRulesTellTheKindsApart() throws Exception {
		DownloadBasicDataActivity screen = downloadScreen();
		BarcodeManager barcodes = BarcodeManager.getInstance();
		// Before the scan rules are downloaded, even a plain ten-digit number is not a valid
		// waybill.
		assertFalse(barcodes.isWayBillNumValid("1234567890"));
		choose(screen, R.id.download_type, screen.getString(R.string.scan_rule));
		click(screen, R.id.download_one_btn);
		prompt();

		// With the rules loaded, ten digits pass only as a waybill; a D prefix passes as both
		// inverted pay and waybill; an R prefix passes only as a return bill.
		assertTrue(barcodes.isWayBillNumValid("1234567890"));
		assertFalse(barcodes.isInvertedPayNumValid("1234567890"));
		assertFalse(barcodes.isReturnBillNumValid("1234567890"));

		assertTrue(barcodes.isInvertedPayNumValid("D123456789"));
		assertTrue(barcodes.isWayBillNumValid("D123456789"));
		assertTrue(barcodes.isReturnBillNumValid("R123456789"));
		assertFalse(barcodes.isWayBillNumValid("R123456789"));
	}

	@Test
	public void downloadWithServerDownFailsAndSaysSo() throws Exception {
		DownloadBasicDataActivity screen = downloadScreen();
		// Starting on port 0 and stopping at once leaves an address nothing listens on, which then
		// becomes the server address for the downloads.
		ServerStandIn down = ServerStandIn.start(0);
		down.stop();
		new SettingManager(mApp).setServerAddress(down.getAddress());
		click(screen, R.id.download_all_btn);
		assertEquals(screen.getString(R.string.toast_download_basic_fail), prompt());
		click(screen, R.id.download_all_file_btn);
		assertEquals(screen.getString(R.string.toast_download_file_fail), prompt());
		// Both downloads fail with their own prompts, and the service manual path stays empty.
		assertEquals("", BasicFileManager.getInstance(screen).getServiceManualFilePath());
	}
}
