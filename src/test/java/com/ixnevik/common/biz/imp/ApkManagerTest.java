package com.ixnevik.common.biz.imp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import cn.net.talnelin.AppStandInTest;
import cn.net.talnelin.common.Configuration;
import cn.net.talnelin.vo.QueryResponseMsg;
import cn.net.talnelin.vo.UpdateResponseVO;

import com.ixnevik.common.biz.base.ApkManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** App upgrade against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ApkManagerTest extends AppStandInTest {

	/** Asks the upgrade server about the package and waits for the answer. */
	private static QueryResponseMsg query(ApkManager manager, String apkName) throws InterruptedException {
		// A one-element array lets the anonymous listener hand its answer out to this method.
		final QueryResponseMsg[] answer = new QueryResponseMsg[1];
		final CountDownLatch queried = new CountDownLatch(1);
		manager.setQueryApkListener(new ApkManager.QueryApkListener() {
			public void onPreQuery() {
			}

			public void onPostQuery(QueryResponseMsg msg) {
				answer[0] = msg;
				queried.countDown();
			}
		});
		manager.queryApkInfo(apkName);
		// Fails the test if no answer arrives within 20 seconds.
		assertTrue(queried.await(20, TimeUnit.SECONDS));
		// May be null, when onPostQuery was handed null.
		return answer[0];
	}

	@Test
	public void queriesTheIssuedVersionAndDownloadsThePackageWhole() throws Exception {
		ApkManager manager = ApkManager.createApkManager(mApp);
		UpdateResponseVO vo = query(manager, mApp.getPackageName()).getVo();
		assertEquals(2, vo.getAvCode());
		assertEquals("2.0", vo.getAvNum());
		// another installed package is asked about under its own name; one not installed is not asked
		PackageInfo other = new PackageInfo();
		other.packageName = "com.ixnevik.industry";
		other.versionName = "1.0";
		shadowOf(mApp.getPackageManager()).installPackage(other);
		assertNull(query(manager, "com.ixnevik.industry").getVo());
		// The installed package gets an answer with no version in it; the absent one gets no
		// answer at all.
		assertNull(query(manager, "com.ixnevik.absent"));

		final boolean[] successful = new boolean[1];
		// The download waits on its listener the same way, up to 30 seconds.
		final CountDownLatch downloaded = new CountDownLatch(1);
		manager.setDownloadApkListener(new ApkManager.DownloadApkListener() {
			public void onPreDownLoad() {
			}

			public void onSizeChange(int currSize, int totalSize) {
			}

			public void onStateChange(int state) {
			}

			public void onPostDownLoad(boolean ok) {
				successful[0] = ok;
				downloaded.countDown();
			}
		});
		File apk = new File(mApp.getCacheDir(), "upgrade.apk");
		manager.downloadApk(Configuration.DEFAULT_UPGRADE_PRE_URL + Configuration.APK_VERSION_DOWNLOAD_PRE_URL
				+ vo.getAvFile(), apk.getPath());
		assertTrue(downloaded.await(30, TimeUnit.SECONDS));
		assertTrue(successful[0]);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/versionfile/app/" + vo.getAvFile())),
				Files.readAllBytes(apk.toPath()));
	}
}
