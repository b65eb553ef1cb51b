package cn.net.talnelin.biz.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.net.talnelin.AppStandInTest;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.vo.UserVO;
import cn.net.talnelin.vo.message.CommonResponseMsgVO;
import cn.net.talnelin.vo.message.LoginResponseMsgVO;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UserManager against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest extends AppStandInTest {

	private final Object[] mResponses = new Object[2];

	private ZltdHttpClient.TaskListener keep(final int index, final CountDownLatch done) {
		return new ZltdHttpClient.TaskListener() {
			public void onPreSubmit() {
			}

			public void onPostSubmit(Object response, Integer responseType) {
				mResponses[index] = response;
				done.countDown();
			}
		};
	}

	private LoginResponseMsgVO login(String username, String password) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		UserManager.getInstance().login(mApp, username, password, keep(0, done));
		assertTrue(done.await(20, TimeUnit.SECONDS));
		return (LoginResponseMsgVO) mResponses[0];
	}

	@Test
	public void loginStoresTheUserWithItsRights() throws Exception {
		assertEquals("密码错误", login("zhangsan", "wrong").getFailMessage());
		assertNull(DaoManager.getDao(UserVO.class).queryForId("zhangsan"));

		assertEquals(UserManager.LOGIN_SUCCESS, login("zhangsan", "123456").getRetVal());
		UserVO user = UserManager.getInstance().getUserVO();
		assertEquals("张三", user.getRealName());
		assertEquals("上海网点", user.getOrgName());
		assertNotNull(DaoManager.getDao(UserVO.class).queryForId("zhangsan"));
		assertTrue(UserManager.getInstance().hasRight(29));
		assertFalse(UserManager.getInstance().hasRight(27));
	}

	@Test
	public void loginSilentSyncsTimeAndDisabledUserGetsMinusOne() throws Exception {
		login("lisi", "654321");
		CountDownLatch done = new CountDownLatch(2);
		UserManager.getInstance().loginSilent(keep(0, done));
		UserManager.getInstance().disableUser(mApp, keep(1, done));
		assertEquals(0, done.getCount());

		assertEquals(UserManager.LOGIN_SUCCESS, ((LoginResponseMsgVO) mResponses[0]).getRetVal());
		List<Intent> broadcasts = shadowOf(mApp).getBroadcastIntents();
		Intent sync = broadcasts.get(broadcasts.size() - 1);
		assertEquals("android.intent.action.SET_DATETIME", sync.getAction());
		assertTrue(Math.abs(sync.getLongExtra("datetime", 0) - System.currentTimeMillis()) < 60000);
		assertEquals(-1, ((CommonResponseMsgVO) mResponses[1]).getRetVal());
	}
}
