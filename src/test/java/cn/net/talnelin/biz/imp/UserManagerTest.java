package cn.net.talnelin.biz.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.net.talnelin.AppStandInTest;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.vo.UserVO;
import cn.net.talnelin.vo.message.LoginResponseMsgVO;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UserManager against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest extends AppStandInTest {

	@Test
	public void loginStoresTheUserWithItsRights() throws Exception {
		final LoginResponseMsgVO[] response = new LoginResponseMsgVO[1];
		final CountDownLatch done = new CountDownLatch(1);
		UserManager.getInstance().login(mApp, "zhangsan", "123456", new ZltdHttpClient.TaskListener() {
			public void onPreSubmit() {
			}

			public void onPostSubmit(Object answer, Integer responseType) {
				response[0] = (LoginResponseMsgVO) answer;
				done.countDown();
			}
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));

		assertEquals(UserManager.LOGIN_SUCCESS, response[0].getRetVal());
		UserVO user = UserManager.getInstance().getUserVO();
		assertEquals("张三", user.getRealName());
		assertEquals("上海网点", user.getOrgName());
		assertNotNull(DaoManager.getDao(UserVO.class).queryForId("zhangsan"));
		// a new run of the app reads the stored user, rights and all
		resetSingletons(UserManager.class);
		assertTrue(UserManager.getInstance().hasRight(29));
		assertFalse(UserManager.getInstance().hasRight(27));
	}
}
