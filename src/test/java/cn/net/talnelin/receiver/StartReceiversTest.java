/*
 * Sends the broadcasts that the manifest routes to the app's receivers and checks what they do.
 * Boot completion starts SelcetAppActivity unless the cn.net.talnelin.infield package is
 * installed. The end and start install actions turn the PackageLimitManager install setting off
 * and on.
 */
package cn.net.talnelin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.net.talnelin.ui.SelcetAppActivity;

import com.ixnevik.industry.PackageLimitManager;

/**
 * The receivers as the system reaches them through the manifest: boot and the install switch.
 */
@RunWith(RobolectricTestRunner.class)
public class StartReceiversTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling the main looper runs the receivers, so their effects are visible when broadcast
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bootOpensMainMenuUnlessInfieldIsInstalled() {
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SelcetAppActivity.class.getName(), started.getComponent().getClassName());

		PackageInfo infield = new PackageInfo();
		infield.packageName = "cn.net.talnelin.infield";
		// Once this package is known to the package manager, the same boot broadcast starts no
		// activity.
		shadowOf(app.getPackageManager()).installPackage(infield);
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void installActionsSwitchTheInstallSetting() {
		PackageLimitManager limits = PackageLimitManager.getInstance(app);
		broadcast("cn.net.talnelin.END_INSTALL_ACITON");
		// The end action leaves installing switched off, and the start action below switches it
		// back on.
		assertFalse(limits.isInstallPackageEnable());
		broadcast("cn.net.talnelin.START_INSTALL_ACITON");
		assertTrue(limits.isInstallPackageEnable());
	}
}
