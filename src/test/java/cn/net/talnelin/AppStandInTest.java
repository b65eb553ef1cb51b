/*
 * Base for Robolectric tests that run the app against a ServerStandIn started once per test class.
 * Before each test it clears the static singletons of the listed classes and points the app's
 * settings at sServer, so every test starts as a fresh run. Helpers drive the main looper, store
 * rows in DAO tables, deliver scanner broadcasts, log in through LoginActivity and open screens
 * from the main menu by label.
 */
package cn.net.talnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.net.talnelin.biz.imp.NoOrderWeighManagerImp;
import cn.net.talnelin.biz.imp.SettingManager;
import cn.net.talnelin.biz.imp.SignedLogManager;
import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.ui.LoginActivity;
import cn.net.talnelin.ui.SelcetAppActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixnevik.common.biz.imp.LocationReporterImp;
import com.ixnevik.scan.ScanUtils;

import server.ServerStandIn;

/**
 * What the tests against the server stand-in share: the stand-in on loopback for the test class,
 * the app pointed at it before each test, the login from the launcher and the main menu's items.
 */
public abstract class AppStandInTest {

	/**
	 * Static because it lives from startServer to stopServer, across all tests of the class.
	 */
	protected static ServerStandIn sServer;
	protected final Application mApp = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		sServer = ServerStandIn.start(0);
	}

	@AfterClass
	public static void stopServer() {
		sServer.stop();
	}

	/** A new run of the app on this test's Application, pointed at the stand-in. */
	@Before
	public void pointAtServer() throws IllegalAccessException {
		// Cleared before the Context is set, so singletons built later in the test see this test's
		// Application.
		resetSingletons(DaoManager.class, SignedLogManager.class, NoOrderWeighManagerImp.class,
				LocationReporterImp.class, ScanUtils.class);
		GlobalVariable.setContext(mApp);
		new SettingManager(mApp).setServerAddress(sServer.getAddress());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets posted work and what is due in the next moment run. */
	protected static void settle() {
		// Runs what is due within the next 200 ms of the looper's clock, such as short postDelayed
		// tasks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Waits for what the background threads (server, devices) hand to the screens. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about ten seconds of real time, each also settling the
		// looper; the assertion fails if the condition still does not hold.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			settle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Stores the rows, written as JSON, in the type's table, as the downloads land them. */
	@SuppressWarnings("unchecked")
	protected static void store(Class<?> type, String... rows) throws Exception {
		// Dates in the rows must be written as yyyy-MM-dd HH:mm:ss.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		for (String row : rows) {
			DaoManager.getDao(type).create(gson.fromJson(row, type));
		}
	}

	/** A new run of the app: the process-wide singletons that the classes hold start again. */
	public static void resetSingletons(Class<?>... holders) throws IllegalAccessException {
		for (Class<?> holder : holders) {
			for (Field field : holder.getDeclaredFields()) {
				// Primitives and Strings are kept, since they are usually constants; a static
				// final reference field makes set throw IllegalAccessException, which is passed
				// on.
				if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()
						&& field.getType() != String.class) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/** Hands the barcode to the app as the device's scanner broadcasts it. */
	protected void scan(String barcode) {
		Intent scan = new Intent("android.intent.action.GET_SCANDATA");
		// Sent as bytes in the platform default charset.
		scan.putExtra("android.intent.extra.SCAN_DATA", barcode.getBytes());
		mApp.sendBroadcast(scan);
		// Idling lets the registered receivers run before the caller checks the screen.
		idle();
	}

	/** Types into the launcher, taps login and waits for the stand-in's answer. */
	protected static LoginActivity loginFromLauncher(String userName, String password) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText(userName);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		String waiting = login.getString(R.string.login_ing);
		// Polls for up to 3000 rounds of 20 ms, until the screen finishes or its message changes
		// from the logging-in text.
		for (int i = 0; i < 3000 && !login.isFinishing() && waiting.equals(message(login)); i++) {
			Thread.sleep(20);
			idle();
		}
		return login;
	}

	protected static String message(LoginActivity login) {
		return ((TextView) login.findViewById(R.id.login_message)).getText().toString();
	}

	/** Logs in from the launcher and takes the start of the main menu that the login makes. */
	protected static Intent loggedIn(String userName, String password) throws InterruptedException {
		LoginActivity login = loginFromLauncher(userName, password);
		assertTrue(login.isFinishing());
		// Takes the Intent the login started without running it, so the caller builds the menu
		// from it.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(SelcetAppActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The main menu after logging in from the launcher with the password 123456. */
	protected static SelcetAppActivity mainMenu(String userName) throws InterruptedException {
		return Robolectric.buildActivity(SelcetAppActivity.class, loggedIn(userName, "123456")).setup().get();
	}

	protected static GridView grid(SelcetAppActivity menu) {
		return (GridView) menu.findViewById(com.ixnevik.share.R.id.gridview);
	}

	/** The position of the menu item that shows the label, alone or after its number. */
	protected static int indexOf(ListAdapter items, String label) {
		for (int i = 0; i < items.getCount(); i++) {
			TextView text = (TextView) items.getView(i, null, null).findViewById(com.ixnevik.share.R.id.text);
			String shown = text.getText().toString();
			// A shown text of "3. Label" matches "Label"; a text that merely ends with the label
			// does not.
			if (shown.equals(label) || shown.endsWith(". " + label)) {
				return i;
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	/** Taps the main menu's item with the label and starts the screen that it opens. */
	protected static <T extends Activity> T open(SelcetAppActivity menu, int label, Class<T> screen) {
		return open(menu, grid(menu), label, screen);
	}

	/** Taps the item with the label in the menu's list and starts the screen that it opens. */
	protected static <T extends Activity> T open(Activity menu, AbsListView items, int label, Class<T> screen) {
		// The label is resolved through the menu's resources, then clicked at its position with no
		// view and id 0.
		items.performItemClick(null, indexOf(items.getAdapter(), menu.getString(label)), 0);
		Intent opened = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		// Built from the started Intent, so the screen gets the extras the menu put in it.
		return Robolectric.buildActivity(screen, opened).setup().get();
	}
}
