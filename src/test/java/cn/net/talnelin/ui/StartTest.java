/*
 * Drives the app's start through the helpers of AppStandInTest: a login from the launcher must
 * reach the main menu, and a refused login must keep the login screen with its reason. The menu's
 * items must start by a tap or by a digit key, and a scan must reach only the screen in front. The
 * rights checks run after the UserManager singleton is reset, so they must hold for a user read
 * back rather than the one still in memory.
 */
package cn.net.talnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.net.talnelin.AppStandInTest;
import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.UserManager;

/**
 * The start as a user goes through it: the launcher logs in against the server stand-in on
 * loopback, the main menu opens its items, and scans reach the screen in front.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppStandInTest {

	@Test
	public void loginFromLauncherReachesMainMenu() throws Exception {
		SelcetAppActivity menu = mainMenu("zhangsan");
		assertFalse(menu.isFinishing());
		GridView grid = grid(menu);
		ListAdapter items = grid.getAdapter();
		StringBuilder offers = new StringBuilder("Main menu after logging in as zhangsan:");
		for (int i = 0; i < items.getCount(); i++) {
			// Each item view is built afresh through the adapter with no view to recycle; its
			// label sits under an id from the com.ixnevik.share R class, not this app's.
			TextView text = (TextView) items.getView(i, null, grid).findViewById(com.ixnevik.share.R.id.text);
			offers.append("\n  ").append(text.getText());
		}
		System.out.println(offers);
		// Items are numbered from 1, so the last one, exit, reads "<count>. <exit label>"; with 6
		// items the list must end "6. " followed by the exit text.
		assertTrue(offers.toString().endsWith(items.getCount() + ". " + menu.getString(R.string.main_menu_exit)));

		// a new run of the app reads the stored user, rights and all
		resetSingletons(UserManager.class);
		assertEquals("张三", UserManager.getInstance().getUserVO().getRealName());
		assertTrue(UserManager.getInstance().hasRight(29));
		assertFalse(UserManager.getInstance().hasRight(27));
	}

	@Test
	public void refusedLoginStaysWithTheReason() throws InterruptedException {
		// An empty password gets the app's own empty-field text, while a wrong one gets the reason
		// as a literal text, not an app resource.
		LoginActivity empty = loginFromLauncher("zhangsan", "");
		assertEquals(empty.getString(R.string.login_empty_field), message(empty));
		LoginActivity wrong = loginFromLauncher("zhangsan", "wrong");
		assertEquals("密码错误", message(wrong));
		assertFalse(wrong.isFinishing());
		// No screen was started, so a refused login goes nowhere.
		assertNull(shadowOf(wrong).getNextStartedActivity());
	}

	@Test
	public void menuItemsRunByTapAndByDigitKey() throws InterruptedException {
		SelcetAppActivity tapped = mainMenu("zhangsan");
		grid(tapped).performItemClick(null, 0, 0);
		Intent opened = shadowOf(tapped).getNextStartedActivity();
		assertEquals(BigPenActivity.class.getName(), opened.getComponent().getClassName());
		// The started intent is turned into a real BigPenActivity, which must stay open once set
		// up.
		assertFalse(Robolectric.buildActivity(BigPenActivity.class, opened).setup().get().isFinishing());

		SelcetAppActivity keyed = mainMenu("zhangsan");
		// Digit keys count from KEYCODE_1 for the first item, so item n is KEYCODE_1 + n - 1; with
		// 6 items this is KEYCODE_6, the exit entry, which finishes the menu.
		int key = KeyEvent.KEYCODE_1 + grid(keyed).getAdapter().getCount() - 1;
		keyed.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
		assertTrue(keyed.isFinishing());
	}

	/** A screen on the first commit's base screen that records what it is handed. */
	public static class ScanScreen extends BaseActivity {
		/**
		 * Stays null until onScanned hands over a barcode.
		 */
		String mScanned;

		@Override
		protected void onScanned(String barcode) {
			mScanned = barcode;
		}
	}

	@Test
	public void scanReachesOnlyTheScreenInFront() throws Exception {
		ActivityController<ScanScreen> back = Robolectric.buildActivity(ScanScreen.class).setup();
		// Pausing and stopping puts this screen behind the one built next, which setup() resumes.
		back.pause().stop();
		ScanScreen front = Robolectric.buildActivity(ScanScreen.class).setup().get();

		scan("YT1234567890");

		assertEquals("YT1234567890", front.mScanned);
		// The stopped screen must get nothing.
		assertNull(back.get().mScanned);
	}
}
