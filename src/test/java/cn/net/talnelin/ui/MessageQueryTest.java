/*
 * Drives the information-query menu through Robolectric. Each test logs in through the main menu
 * and taps a menu item found by its label text, which starts that screen. Before or after opening
 * the screen, it seeds rows with store or relies on the server's replies. It then types a query
 * and reads the list adapter's items back as strings. Both query helpers follow the same pattern:
 * they register a DataSetObserver, click the query button, and idle the main looper until the
 * adapter reports a change, so asynchronous loads have landed before any assertion runs.
 */
package cn.net.talnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.talnelin.AppStandInTest;
import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.BasicFileManager;
import cn.net.talnelin.biz.imp.SignedLogManager;
import cn.net.talnelin.model.basicData.BlackListVO;
import cn.net.talnelin.model.basicData.NoticeVO;
import cn.net.talnelin.model.basicData.ScopeVO;
import cn.net.talnelin.vo.NoOrderWeighVO;
import cn.net.talnelin.vo.SignedLogVO;

import com.ixnevik.yto.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The information-query menu and its entries, from the main menu, against the server stand-in on
 * loopback. wangwu holds every right of the menu, zhangsan all but the blacklist.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageQueryTest extends AppStandInTest {

	/** Logs in from the launcher and opens the main menu's information-query item. */
	private MessageQueryMainActivity queryMenu(String user) throws InterruptedException {
		// Passes the main menu returned by login to the inherited open, which takes a string
		// resource id as the label to find, not a position.
		return open(mainMenu(user), R.string.msg_query, MessageQueryMainActivity.class);
	}

	private static ListView menuList(MessageQueryMainActivity menu) {
		// The menu list uses the app's R.id.list, while the query screens use android.R.id.list;
		// looking up the wrong one gives null and a NullPointerException further on.
		return (ListView) menu.findViewById(R.id.list);
	}

	/** Taps the query menu's item and starts the screen it opens. */
	private static <T extends Activity> T open(MessageQueryMainActivity menu, int label, Class<T> screen) {
		return open(menu, menuList(menu), label, screen);
	}

	/** Types, taps query, and waits until the screen shows rows or says none match. */
	private static List<String> query(Activity screen, String text) throws InterruptedException {
		// Screens with a single query pane keep the standard ids on the activity itself; the
		// pager-based screens call the five-argument form with views found inside their page
		// instead.
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		return query(screen.findViewById(R.id.query_edit), screen.findViewById(R.id.query_btn),
				screen.findViewById(R.id.exist), list, text);
	}

	private static List<String> query(View edit, View button, View exist, ListView list, String text)
			throws InterruptedException {
		((EditText) edit).setText(text);
		// A one-element array lets the anonymous observer set a flag that the enclosing method
		// then reads, since a local boolean could not be assigned from the inner class.
		final boolean[] shown = new boolean[1];
		DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				shown[0] = true;
			}
		};
		// Registered before the click, so a change delivered during performClick itself is not
		// missed.
		list.getAdapter().registerDataSetObserver(observer);
		button.performClick();
		// Waits at most 500 rounds of 20 ms, about ten seconds, idling the main looper each round
		// so posted results reach the adapter. If no change ever comes, the loop just ends and the
		// current rows are returned, so a timeout surfaces as a failed assertion rather than an
		// exception.
		for (int i = 0; i < 500 && !shown[0]; i++) {
			Thread.sleep(20);
			idle();
		}
		// Each call creates a new observer and flag, so removing it keeps observers from piling up
		// on the same adapter across repeated queries.
		list.getAdapter().unregisterDataSetObserver(observer);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are compared through String.valueOf, so the assertions depend on each item's
			// toString, and a null item becomes the text null.
			rows.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return rows;
	}

	private static String latestPrompt() {
		// Reads the message of the most recently created alert dialog; the caller must have
		// triggered a dialog first.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void menuShowsTheAllowedEntries() throws InterruptedException {
		MessageQueryMainActivity all = queryMenu("wangwu");
		ListAdapter items = menuList(all).getAdapter();
		// With every right there are ten items, and the blacklist sits directly before the back
		// entry, at positions 8 and 9.
		assertEquals(10, items.getCount());
		assertEquals(8, indexOf(items, all.getString(R.string.customer_blacklist)));
		assertEquals(9, indexOf(items, all.getString(R.string.back)));

		MessageQueryMainActivity fewer = queryMenu("zhangsan");
		items = menuList(fewer).getAdapter();
		// Without the blacklist right the list has one item fewer and back moves up to position 8,
		// so later entries shift rather than leaving a gap.
		assertEquals(9, items.getCount());
		assertEquals(8, indexOf(items, fewer.getString(R.string.back)));
	}

	@Test
	public void digitKeysOpenItemsAndStarLeaves() throws InterruptedException {
		MessageQueryMainActivity menu = queryMenu("wangwu");
		// A digit key maps to a menu item; key 2 must start the dispatch-scope screen, which is
		// read from the next started intent, and the menu stays open.
		menu.onKeyUp(KeyEvent.KEYCODE_2, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_2));
		assertEquals(DispatchScopeQueryActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertFalse(menu.isFinishing());
		// Star finishes the menu, and isFinishing turns true at once, without any lifecycle step.
		menu.onKeyUp(KeyEvent.KEYCODE_STAR, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_STAR));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void serviceManualAndContrabandOpenOnceDownloaded() throws Exception {
		MessageQueryMainActivity menu = queryMenu("wangwu");
		ListView list = menuList(menu);
		// Positions are looked up by label, so the test does not depend on item order.
		int manual = indexOf(list.getAdapter(), menu.getString(R.string.lookup_help));
		int contraband = indexOf(list.getAdapter(), menu.getString(R.string.query_contraband));
		// The first tap comes before any download, so the menu shows a prompt dialog and starts no
		// activity.
		list.performItemClick(null, manual, 0);
		assertEquals(menu.getString(R.string.toast_file_not_download), latestPrompt());
		assertEquals(null, shadowOf(menu).getNextStartedActivity());

		BasicFileManager files = BasicFileManager.getInstance(menu);
		files.downloadBasicFile();
		// The loop waits only on the contraband path; the manual assertion after it relies on the
		// same download having set the manual path as well.
		for (int i = 0; i < 500 && files.getContraBandFilePath().isEmpty(); i++) {
			Thread.sleep(20);
			idle();
		}
		list.performItemClick(null, manual, 0);
		Intent opened = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The manual opens as an ACTION_VIEW intent whose data is a file: URI built from the
		// stored path.
		assertEquals("file://" + files.getServiceManualFilePath(), opened.getDataString());
		list.performItemClick(null, contraband, 0);
		// Only the file-name suffix is checked, because the directory comes from the file manager.
		assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().endsWith("/contra_band.html"));
	}

	@Test
	public void dispatchScopeFindsTheDownloadedScopes() throws Exception {
		store(ScopeVO.class, "{id:'S1',status:'VALID',orgName:'上海浦东网点',dispatchScope:'浦东新区张江镇'}");
		store(ScopeVO.class, "{id:'S2',status:'VALID',orgName:'上海闵行网点',dispatchScope:'闵行区莘庄镇'}");
		// The third scope is INVALID yet its text contains the first query word, so the single hit
		// for that word shows that invalid scopes are skipped.
		store(ScopeVO.class, "{id:'S3',status:'INVALID',orgName:'上海张江旧网点',dispatchScope:'张江'}");
		DispatchScopeQueryActivity screen = open(queryMenu("wangwu"), R.string.dispatch_area_query,
				DispatchScopeQueryActivity.class);
		// Each row is the organisation name, a full-width colon, then the scope text.
		assertEquals("[上海浦东网点：浦东新区张江镇]", query(screen, "张江").toString());
		// The city prefix appears only in the two valid organisation names, so names are matched
		// as well as scope texts.
		assertEquals(2, query(screen, "上海").size());
		assertEquals(0, query(screen, "北京").size());
		// An empty result makes the exist view visible, which is the screen's only signal besides
		// the empty list.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.exist).getVisibility());
	}

	@Test
	public void standardPriceComesFromTheServer() throws Exception {
		StandardPriceActivity screen = open(queryMenu("wangwu"), R.string.query_stand_price, StandardPriceActivity.class);
		// Both price lines come from the server's reply for the city; nothing is stored on the
		// device first.
		assertEquals("[标准快递 首重1公斤 12元 续重8元/公斤, 次日达 首重1公斤 20元 续重10元/公斤]",
				query(screen, "北京").toString());
	}

	@Test
	public void waybillTraceListsTheServersEvents() throws Exception {
		ExpressTrackActivity screen = open(queryMenu("wangwu"), R.string.title_sign_track, ExpressTrackActivity.class);
		// A failed sign for the same waybill is saved and uploaded before the query, so the
		// server's trace gains a third event carrying the failure description.
		SignedLogVO failed = new SignedLogVO();
		failed.setWaybillNo("YT1000000001");
		failed.setSignedState("0101");
		failed.setExpSignedDescription("无此门牌号");
		failed.setUploadStatus("WaitForSend");
		SignedLogManager.getInstance().saveSignedLogToDb(failed);
		SignedLogManager.getInstance().backgroundExecute();
		List<String> events = query(screen, "YT1000000001");
		assertEquals("[2026-12-14 09:10:00  北京网点  已收件, 2026-12-15 06:30:00  上海转运中心  已到达]",
				events.subList(0, 2).toString());
		// Only the suffix is checked, because the third event's time comes from the upload; the
		// message argument prints the whole row if the check fails.
		assertTrue(events.get(2), events.get(2).endsWith("  签收失败 无此门牌号"));
	}

	@Test
	public void customerVerificationListsThenShowsAndStepsThroughRecords() throws Exception {
		CustomerVerifyActivity screen = open(queryMenu("wangwu"), R.string.customer_verify, CustomerVerifyActivity.class);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.customer_viewPage);
		// Page 0 of the pager holds the search list, and tapping a row turns to page 1 with the
		// details.
		View page = pager.getChildAt(0);
		ListView list = (ListView) page.findViewById(android.R.id.list);
		View edit = page.findViewById(R.id.query_edit);
		View button = page.findViewById(R.id.query_btn);
		View exist = page.findViewById(R.id.exist);
		// The search views live inside the pager page rather than on the activity, so the
		// five-argument query is used.
		assertEquals(0, query(edit, button, exist, list, "杭州茶叶").size());
		assertEquals(View.VISIBLE, exist.getVisibility());
		assertEquals("[C1001  上海华东贸易有限公司, C1002  上海华南电子有限公司]",
				query(edit, button, exist, list, "上海").toString());
		// The counter shows how many records the last search found.
		assertEquals("2", ((TextView) screen.findViewById(R.id.number_text)).getText().toString());

		list.performItemClick(null, 0, 0);
		idle();
		assertEquals(1, pager.getCurrentItem());
		TextView code = (TextView) screen.findViewById(R.id.customer_code);
		assertEquals("C1001", code.getText().toString());
		assertEquals("王经理 13800000001\n上海市浦东新区张江路100号",
				((TextView) screen.findViewById(R.id.detail_info)).getText().toString());
		// DPAD right and left step through the found records on the details page.
		pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals("C1002", code.getText().toString());
		pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals("C1001", code.getText().toString());
		// Stepping left from the first record only shows a toast and keeps the record.
		pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(screen.getString(R.string.order_first_tips), ShadowToast.getTextOfLatestToast());
		assertEquals("C1001", code.getText().toString());
		// The second right step goes past the last record, so it only shows a toast and the last
		// record stays shown.
		pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(screen.getString(R.string.order_last_tips), ShadowToast.getTextOfLatestToast());
		assertEquals("C1002", code.getText().toString());
	}

	@Test
	public void bulletinListsTheDownloadedNotices() throws Exception {
		// The notice is stored before the screen opens, and the list is filled on start without
		// any query.
		store(NoticeVO.class, "{id:'N1',status:'VALID',title:'春节放假通知',content:'2月1日至7日暂停揽收',publishTime:'2026-12-01'}");
		BulletinInformationQuery screen = open(queryMenu("wangwu"), R.string.title_bulletin_information_query,
				BulletinInformationQuery.class);
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		// A row is the publish date, two spaces and the title, then a newline and the content.
		assertEquals("2026-12-01  春节放假通知\n2月1日至7日暂停揽收", list.getAdapter().getItem(0));
		assertEquals(0, query(screen, "台风").size());
	}

	@Test
	public void statisticsCountTheCouriersDayByUploadState() throws Exception {
		MessageQueryMainActivity menu = queryMenu("wangwu");
		String today = DateUtils.transDateTime(new Date(), "yyyy-MM-dd");
		// Counted records use courier code 00003, which the expected totals show to be the
		// logged-in user's; YT4 belongs to another courier and YT5 to another day, so both are
		// left out of today's counts.
		store(SignedLogVO.class, "{waybillNo:'YT1',signedState:'1',uploadStatus:'Success',empCode:'00003',signTime:'" + today + " 09:00:00'}");
		store(SignedLogVO.class, "{waybillNo:'YT2',signedState:'1',uploadStatus:'WaitForSend',empCode:'00003',signTime:'" + today + " 10:00:00'}");
		store(SignedLogVO.class, "{waybillNo:'YT3',signedState:'A01',uploadStatus:'Success',empCode:'00003',signTime:'" + today + " 11:00:00'}");
		store(SignedLogVO.class, "{waybillNo:'YT4',signedState:'1',uploadStatus:'Success',empCode:'00001',signTime:'" + today + " 11:00:00'}");
		store(SignedLogVO.class, "{waybillNo:'YT5',signedState:'1',uploadStatus:'Success',empCode:'00003',signTime:'2020-01-01 11:00:00'}");
		store(NoOrderWeighVO.class, "{waybillNo:'YT6',uploadStatus:'WaitForSend',createUserCode:'00003',createTime:'" + today + " 12:00:00'}");
		ExpressStatisticalActivity screen = open(menu, R.string.title_express_statistical, ExpressStatisticalActivity.class);
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// Signed state 1 counts as a sign and A01 as an exception sign; each line gives the total,
		// then the uploaded ones (Success), then the rest.
		assertEquals("签收：共2 已上传1 未上传1", list.getAdapter().getItem(0));
		assertEquals("异常签收：共1 已上传1 未上传0", list.getAdapter().getItem(1));
		// The no-order weigh record is counted by its create user and create time.
		assertEquals("无单称重：共1 已上传0 未上传1", list.getAdapter().getItem(2));
		// Querying another date recounts for that day, so only the old sign matches.
		assertEquals("签收：共1 已上传1 未上传0", query(screen, "2020-01-01").get(0));
		// a date that doesn't parse counts nothing of any kind
		List<String> none = query(screen, "");
		assertEquals("签收：共0 已上传0 未上传0", none.get(0));
		assertEquals("无单称重：共0 已上传0 未上传0", none.get(2));
	}

	@Test
	public void blacklistSearchesByCompanyOrPhoneAndShowsTheTappedRow() throws Exception {
		// Both entries share a company, so a company search lists both.
		store(BlackListVO.class, "{id:'B1',status:'VALID',customerUnit:'恶意退件公司',phone:'13700000001',name:'赵六'}");
		store(BlackListVO.class, "{id:'B2',status:'VALID',customerUnit:'恶意退件公司',phone:'13700000002',name:'钱七'}");
		CustomerBlackListActivity screen = open(queryMenu("wangwu"), R.string.customer_blacklist,
				CustomerBlackListActivity.class);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.customer_viewPage);
		View page = pager.getChildAt(0);
		ListView list = (ListView) page.findViewById(android.R.id.list);
		EditText unit = (EditText) page.findViewById(R.id.customer_unit);
		EditText phone = (EditText) page.findViewById(R.id.contact_phone);
		View exist = page.findViewById(R.id.exist);

		unit.setText("恶意退件公司");
		page.findViewById(R.id.query_btn).performClick();
		// Counts subtract the header views, because this list has a header row that also shifts
		// item positions.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// Header count plus 1 is the second entry, whose name the details page then shows.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("钱七", ((TextView) screen.findViewById(R.id.blacklist_name)).getText().toString());

		// Goes back to the search page and clears the company field, so the next search runs on
		// the phone number alone.
		pager.setCurrentItem(0);
		unit.setText("");
		phone.setText("13700000001");
		page.findViewById(R.id.query_btn).performClick();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		phone.setText("13000000000");
		page.findViewById(R.id.query_btn).performClick();
		// A phone number with no match leaves the exist view visible.
		assertEquals(View.VISIBLE, exist.getVisibility());
	}
}
