package cn.net.talnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.SettingManager;

import com.ixnevik.scan.ScanUtils;

import server.ServerStandIn;

/**
 * The start as a user goes through it: the launcher logs in against the server stand-in on
 * loopback, the main menu opens its items, and scans reach the screen in front.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static ServerStandIn sServer;
	private final Application mApp = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		sServer = ServerStandIn.start(0);
	}

	@AfterClass
	public static void stopServer() {
		sServer.stop();
	}

	@Before
	public void pointAtServer() {
		new SettingManager(mApp).setServerAddress(sServer.getAddress());
	}

	/** Types into the launcher, taps login and waits for the stand-in's answer. */
	private LoginActivity login(String userName, String password) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText(userName);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		String waiting = login.getString(R.string.login_ing);
		for (int i = 0; i < 1000 && !login.isFinishing() && waiting.equals(message(login)); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return login;
	}

	private static String message(LoginActivity login) {
		return ((TextView) login.findViewById(R.id.login_message)).getText().toString();
	}

	private SelcetAppActivity mainMenu() throws InterruptedException {
		LoginActivity login = login("zhangsan", "123456");
		assertTrue(login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(SelcetAppActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SelcetAppActivity.class, next).setup().get();
	}

	private static GridView grid(SelcetAppActivity menu) {
		return (GridView) menu.findViewById(com.ixnevik.share.R.id.gridview);
	}

	@Test
	public void loginFromLauncherReachesMainMenu() throws InterruptedException {
		SelcetAppActivity menu = mainMenu();
		assertFalse(menu.isFinishing());
		GridView grid = grid(menu);
		ListAdapter items = grid.getAdapter();
		StringBuilder offers = new StringBuilder("Main menu after logging in as zhangsan:");
		for (int i = 0; i < items.getCount(); i++) {
			TextView text = (TextView) items.getView(i, null, grid).findViewById(com.ixnevik.share.R.id.text);
			offers.append("\n  ").append(text.getText());
		}
		System.out.println(offers);
		assertTrue(offers.toString().endsWith(items.getCount() + ". " + menu.getString(R.string.main_menu_exit)));
	}

	@Test
	public void refusedLoginStaysWithTheReason() throws InterruptedException {
		LoginActivity empty = login("zhangsan", "");
		assertEquals(empty.getString(R.string.login_empty_field), message(empty));
		LoginActivity wrong = login("zhangsan", "wrong");
		assertEquals("密码错误", message(wrong));
		assertFalse(wrong.isFinishing());
		assertNull(shadowOf(wrong).getNextStartedActivity());
	}

	@Test
	public void menuItemsRunByTapAndByDigitKey() throws InterruptedException {
		SelcetAppActivity tapped = mainMenu();
		grid(tapped).performItemClick(null, 0, 0);
		Intent opened = shadowOf(tapped).getNextStartedActivity();
		assertEquals(BigPenActivity.class.getName(), opened.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(BigPenActivity.class, opened).setup().get().isFinishing());

		SelcetAppActivity keyed = mainMenu();
		int key = KeyEvent.KEYCODE_1 + grid(keyed).getAdapter().getCount() - 1;
		keyed.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
		assertTrue(keyed.isFinishing());
	}

	/** A screen on the first commit's base screen that records what it is handed. */
	public static class ScanScreen extends BaseActivity {
		String mScanned;

		@Override
		protected void onScanned(String barcode) {
			mScanned = barcode;
		}
	}

	@Test
	public void scanReachesOnlyTheScreenInFront() {
		// the scanner is one per process; drop the one an earlier test's application made
		ScanUtils.getInstance(mApp).setContinueScanExit(true);
		ActivityController<ScanScreen> back = Robolectric.buildActivity(ScanScreen.class).setup();
		back.pause().stop();
		ScanScreen front = Robolectric.buildActivity(ScanScreen.class).setup().get();

		Intent scan = new Intent("android.intent.action.GET_SCANDATA");
		scan.putExtra("android.intent.extra.SCAN_DATA", "YT1234567890".getBytes());
		mApp.sendBroadcast(scan);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("YT1234567890", front.mScanned);
		assertNull(back.get().mScanned);
	}
}
