/*
 * Handles login and the current user. submitLogin sends the LOGIN request for both interactive and
 * silent login. On a successful reply its listener stores the returned user as the only row of the
 * user table and caches it; for silent login it also sets the device clock to the server time. It
 * then passes the reply to the caller's listener. loginSilent, disableUser and hasRight all go
 * through getUserVO, which falls back to the stored row.
 */
package cn.net.talnelin.biz.imp;

import android.content.Context;
import android.preference.PreferenceManager;

import cn.net.talnelin.common.Constants;
import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.net.UrlType;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.net.ZltdHttpClient.TaskListener;
import cn.net.talnelin.vo.UserVO;
import cn.net.talnelin.vo.message.CommonResponseMsgVO;
import cn.net.talnelin.vo.message.LoginResponseMsgVO;

import com.j256.ormlite.dao.Dao;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.DateUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 用户管理：登录、静默登录（同步服务器时间）、停用检查和权限。登录的用户保存在user表中。
 */
public class UserManager {

	private static final String TAG = "UserManager";
	private static final String KEY_EMP_CODE = "empCode";
	/** 登录成功 */
	public static final int LOGIN_SUCCESS = 1;

	private static UserManager sInstance;
	private UserVO mUserVO;

	public static synchronized UserManager getInstance() {
		if (sInstance == null) {
			sInstance = new UserManager();
		}
		return sInstance;
	}

	/**
	 * 登录，listener收到LoginResponseMsgVO；成功时用户记录已保存并成为getUserVO()
	 */
	public void login(Context context, String username, String password, TaskListener listener)
			throws NetworkUnavailableException {
		// Uses silent false, so the request is not marked as a background task and the clock is
		// left alone.
		submitLogin(context, username, password, listener, false);
	}

	/**
	 * 以保存的用户在当前线程上重新登录，并把系统时间同步为服务器时间
	 */
	public void loginSilent(TaskListener listener) {
		UserVO user = getUserVO();
		// With no current or stored user, nothing is sent and the listener is never called.
		if (user == null) {
			return;
		}
		try {
			submitLogin(GlobalVariable.getContext(), user.getUsername(), user.getPassword(), listener, true);
		} catch (NetworkUnavailableException e) {
			LogUtils.e(TAG, e);
		}
	}

	private void submitLogin(final Context context, String username, final String password,
			final TaskListener listener, final boolean silent) throws NetworkUnavailableException {
		UserVO request = new UserVO();
		request.setUsername(username);
		request.setPassword(password);
		ZltdHttpClient client = new ZltdHttpClient(UrlType.LOGIN, request, new TaskListener() {
			@Override
			public void onPreSubmit() {
				listener.onPreSubmit();
			}

			@Override
			public void onPostSubmit(Object response, Integer responseType) {
				LoginResponseMsgVO msg = (LoginResponseMsgVO) response;
				// A reply counts as success only when retVal is LOGIN_SUCCESS and a user object is
				// present. Otherwise nothing is saved, but the listener still receives the reply.
				if (msg != null && msg.getRetVal() == LOGIN_SUCCESS && msg.getUser() != null) {
					UserVO user = msg.getUser();
					// The password sent in this request is put on the returned user before it is
					// saved; loginSilent later sends this stored password.
					user.setPassword(password);
					saveUser(context, user);
					if (silent) {
						long now = DateUtils.parseDateTime(user.getNowDate(), Constants.DATETIME_PATTERN);
						// Only a positive parsed time is applied to the system clock.
						if (now > 0) {
							CommonUtils.setSystemDateTime(context, now);
						}
					}
				}
				listener.onPostSubmit(response, responseType);
			}
		}, LoginResponseMsgVO.class);
		client.setIsBackgroundTask(silent);
		client.submit(context);
	}

	private void saveUser(Context context, UserVO user) {
		mUserVO = user;
		// The empCode is also kept in preferences, where getEmpCodeFromPreference reads it.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(KEY_EMP_CODE, user.getEmpCode()).commit();
		try {
			Dao dao = DaoManager.getDao(UserVO.class);
			// Deleting every row first keeps at most one user in the table, and getUserVO takes
			// that row.
			dao.deleteBuilder().delete();
			dao.create(user);
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
	}

	/**
	 * 查询服务器是否已停用当前用户，在当前线程上执行；listener收到CommonResponseMsgVO，retVal为-1表示已停用
	 */
	public void disableUser(Context context, TaskListener listener) throws NetworkUnavailableException {
		UserVO user = getUserVO();
		if (user == null) {
			return;
		}
		UserVO request = new UserVO();
		// Only the username is sent for this check.
		request.setUsername(user.getUsername());
		ZltdHttpClient client = new ZltdHttpClient(UrlType.DISABLE_USER, request, listener,
				CommonResponseMsgVO.class);
		client.setIsBackgroundTask(true);
		client.submit(context);
	}

	/**
	 * 当前用户，未登录时读取保存的用户；都没有时为null
	 */
	public UserVO getUserVO() {
		// Once set, the cached user is returned without reading the table again.
		if (mUserVO == null) {
			try {
				List<UserVO> users = DaoManager.getDao(UserVO.class).queryForAll();
				if (!users.isEmpty()) {
					mUserVO = users.get(0);
				}
			} catch (SQLException e) {
				LogUtils.e(TAG, e);
			}
		}
		return mUserVO;
	}

	/**
	 * 用户是否有第index项权限（right的第index位）
	 */
	public boolean hasRight(int index) {
		UserVO user = getUserVO();
		// Tests bit number index of right. For example, right 5 (binary 101) grants indexes 0 and
		// 2 but not 1.
		return user != null && (user.getRight() >> index & 1) == 1;
	}

	public String getEmpCodeFromPreference() {
		return PreferenceManager.getDefaultSharedPreferences(GlobalVariable.getContext()).getString(
				KEY_EMP_CODE, null);
	}
}
