/*
 * Runs one cash-on-delivery receive end to end through the receive screen. Basic data is stored
 * first, then the screen is opened from the main menu and fed scans. Each refused save is checked
 * by its toast before the next field is filled in. The final save is checked against the receive
 * manager's queue of unuploaded receives and against the screen's reset.
 */
package cn.net.talnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.net.talnelin.AppStandInTest;
import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.BarcodeManager;
import cn.net.talnelin.biz.imp.ReceiveManager;
import cn.net.talnelin.model.basicData.InsteadPayCustomerVO;
import cn.net.talnelin.model.basicData.ScanruleVO;
import cn.net.talnelin.vo.ReceiveVO;

import com.ixnevik.scan.ScanUtils;

import java.util.List;

/** The receive screen from the main menu: a cash-on-delivery receive is scanned, filled in and saved. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveExpressPageActivityTest extends AppStandInTest {

	/** Basic data as the download lands it: an inverted-pay (D + 12 digits) rule and two customers. */
	private static void putBasicData() throws Exception {
		// The rules are escaped twice because they sit in JSON inside a Java literal; the screen
		// takes only numbers matching the barcodeType 1 rule, and a match of the type 0 rule gets
		// its own refusal toast.
		store(ScanruleVO.class, "{id:'r1',status:'VALID',barcodeType:1,rule:'D\\\\d{12}'}",
				"{id:'r2',status:'VALID',barcodeType:0,rule:'YT\\\\d{10}'}");
		store(InsteadPayCustomerVO.class,
				"{id:'c1',status:'VALID',customerCode:'K001',customerName:'上海鞋城',customerContacts:'13900000001'}",
				"{id:'c2',status:'VALID',customerCode:'K002',customerName:'青浦书店',customerContacts:'13900000002'}");
		// Releases the barcode manager after storing, so the rules stored here are the ones it
		// uses next.
		BarcodeManager.getInstance().release();
	}

	private ReceiveExpressPageActivity openFromMainMenu() throws Exception {
		SelcetAppActivity menu = mainMenu("zhangsan");
		// Reset after login and before the screen opens, so the receive screen starts with a fresh
		// ScanUtils instance rather than one left from the login screens.
		resetSingletons(ScanUtils.class);
		return open(menu, R.string.title_receive_express, ReceiveExpressPageActivity.class);
	}

	private static String save(ReceiveExpressPageActivity screen) {
		screen.findViewById(R.id.rec_save_btn).performClick();
		// Idles so the save's toast is posted before it is read; if a save shows no toast, the
		// older latest toast is returned instead.
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void invertedPayReceiveIsSavedWithItsCollectionAndWaitsForUpload() throws Exception {
		putBasicData();
		ReceiveExpressPageActivity screen = openFromMainMenu();
		CheckBox insteadPay = (CheckBox) screen.findViewById(R.id.col_payment_cbox);
		TextView waybill = (TextView) screen.findViewById(R.id.receive_waybill_no);

		// A scan matching no rule shows a toast and leaves the waybill empty, so the save then
		// fails on the empty waybill.
		scan("XQ-77");
		settle();
		assertEquals(screen.getString(R.string.way_bill_no_invalid_tips), ShadowToast.getTextOfLatestToast());
		assertEquals("", waybill.getText().toString());
		assertEquals(screen.getString(R.string.way_bill_no_empty_tips), save(screen));

		scan("YT1234567890");
		assertEquals(screen.getString(R.string.inverted_pay_no_invalid_tips), ShadowToast.getTextOfLatestToast());
		// The instead-pay box stays disabled after a waybill number that is not inverted-pay.
		assertFalse(insteadPay.isEnabled());

		scan("D123456789012");
		assertEquals("D123456789012", waybill.getText().toString());
		// Each save from here on fails on the next missing field in turn: instead pay unchecked,
		// no customer, no amount.
		assertEquals(screen.getString(R.string.inverted_insteaded_select_tips), save(screen));
		insteadPay.performClick();
		assertEquals(screen.getString(R.string.insteaded_pay_select_customer_tips), save(screen));
		((Spinner) screen.findViewById(R.id.client_spinner)).setSelection(2);
		assertEquals(screen.getString(R.string.insteaded_pay_input_pay_amount_tips), save(screen));
		((EditText) screen.findViewById(R.id.goods_val_edt)).setText("0");
		// An amount of zero is refused, so it must be greater than zero.
		assertEquals(screen.getString(R.string.pay_amount_great_0_tips), save(screen));
		((EditText) screen.findViewById(R.id.goods_val_edt)).setText("35.5");
		// The queue is confirmed empty here, so the size of 1 afterwards comes from this save
		// alone.
		assertTrue(ReceiveManager.getInstance().queryUnuploadReceive().isEmpty());
		assertEquals(screen.getString(R.string.toast_save_success), save(screen));

		List<ReceiveVO> waiting = ReceiveManager.getInstance().queryUnuploadReceive();
		assertEquals(1, waiting.size());
		ReceiveVO saved = waiting.get(0);
		assertEquals("D123456789012", saved.getWaybillNo());
		// The saved record has insteadPay 1 and invertedPay 0, even though the number matched the
		// inverted-pay rule.
		assertEquals("1", saved.getInsteadPay());
		assertEquals("0", saved.getInvertedPay());
		assertEquals("K002", saved.getContactCode());
		assertEquals("青浦书店", saved.getContactName());
		assertEquals("13900000002", saved.getContactPhone());
		assertEquals("35.5", saved.getGoodsAmount());
		// The employee code is taken from the logged-in user.
		assertEquals("00001", saved.getEmpCode());
		// After saving, the counter shows one receive and the waybill field is cleared for the
		// next parcel.
		assertEquals("1", ((TextView) screen.findViewById(R.id.number_text)).getText().toString());
		assertEquals("", waybill.getText().toString());
	}
}
