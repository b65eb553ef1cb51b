package cn.net.talnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.AppStandInTest;
import cn.net.talnelin.R;
import cn.net.talnelin.biz.base.NoOrderWeighManager;
import cn.net.talnelin.biz.imp.BarcodeManager;
import cn.net.talnelin.biz.imp.NoOrderWeighManagerImp;
import cn.net.talnelin.biz.imp.SettingManager;
import cn.net.talnelin.model.basicData.EffectiveTypeVO;
import cn.net.talnelin.model.basicData.ScanruleVO;
import cn.net.talnelin.vo.NoOrderWeighVO;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import device.BluetoothScaleStandIn;
import server.WeighMessages;

/**
 * Weighing without an order, from the main menu through its tabs, against the server stand-in on
 * loopback and the Bluetooth scale stand-in. Robolectric's TabHost starts no tab activities, so
 * each tab is built directly once WeightScanMain is up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothScaleStandIn.class)
public class WeighingTest extends AppStandInTest {

	private static final String SCALE = "00:11:22:33:44:55";
	/**
	 * Opened anew by setUp for each test; count() reads its number text.
	 */
	private WeightScanMain mMain;

	@Before
	public void setUp() throws Exception {
		// the effective types and the waybill's scan rule, as the basic-data download stores them
		store(EffectiveTypeVO.class, "{id:'C005',status:'VALID',code:'C005',name:'标准快递'}",
				"{id:'C008',status:'VALID',code:'C008',name:'次晨达'}",
				"{id:'C072',status:'VALID',code:'C072',name:'" + mApp.getString(R.string.eff_72) + "'}");
		// The rule takes ten digits with no leading zero, so 1000000001 is a valid waybill while
		// 12345 is not.
		store(ScanruleVO.class, "{id:'SR1',status:'VALID',barcodeType:0,rule:'[1-9][0-9]{9}'}");
		BarcodeManager.getInstance().release();
		// The no-order weighing entry of the logged-in menu opens WeightScanMain.
		mMain = open(mainMenu("zhangsan"), R.string.no_order_weight_scan, WeightScanMain.class);
	}

	private static <T extends Activity> ActivityController<T> tab(Class<T> screen) {
		// setup() takes the screen through create, start and resume, so each call gives a separate
		// screen in front that is no child of the main screen's tabs.
		return Robolectric.buildActivity(screen).setup();
	}

	@Override
	protected void scan(String barcode) {
		super.scan(barcode);
		// Letting pending work run first is what makes the toast, the stored record and the count
		// readable right after a scan.
		settle();
	}

	private static EditText weight(Activity input) {
		return (EditText) input.findViewById(R.id.weight_show);
	}

	private String count() {
		return ((TextView) mMain.findViewById(R.id.number_text)).getText().toString();
	}

	private static int titleBars(View view) {
		// A view counts 1 if its id is title_text, then adds what its children count; a view that
		// is no ViewGroup ends the loop at once.
		int bars = view.getId() == R.id.title_text ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			bars += titleBars(((ViewGroup) view).getChildAt(i));
		}
		return bars;
	}

	private static NoOrderWeighVO stored(String waybillNo) {
		// Gives null for a waybill that was never stored, which the refusal checks rely on.
		return NoOrderWeighManagerImp.getInstance().queryNoOrderWeighVO(waybillNo);
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** Records a weighing through the input tab and leaves the tab. */
	private void record(String waybillNo, String kg) {
		ActivityController<WeightScanInput> input = tab(WeightScanInput.class);
		weight(input.get()).setText(kg);
		scan(waybillNo);
		// Pausing and stopping the tab leaves the next tab built as the only screen in front to
		// get scans.
		input.pause().stop();
	}

	@Test
	public void recordStoresWeighingForUpload() {
		WeightScanInput input = tab(WeightScanInput.class).get();
		// The main screen's window must hold exactly one title bar.
		assertEquals(1, titleBars(mMain.getWindow().getDecorView()));
		Spinner types = (Spinner) input.findViewById(R.id.effective_spinner);
		// The default effective type is C072, whose name setUp took from R.string.eff_72.
		assertEquals(input.getString(R.string.eff_72), types.getSelectedItem().toString());

		weight(input).setText("1.25");
		// A valid waybill with a weight is stored as WaitForSend, raises the count to 1 and clears
		// the waybill field for the next scan.
		scan("1000000001");
		assertEquals("数据保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("WaitForSend", stored("1000000001").getUploadStatus());
		assertEquals("1", count());
		assertEquals("", ((EditText) input.findViewById(R.id.way_bill_no_edit)).getText().toString());

		// A "T*" code switches the effective type to C005; it is stored as no waybill and leaves
		// the count at 1.
		scan("T*C005");
		assertEquals("C005", ((EffectiveTypeVO) types.getSelectedItem()).getCode());
		assertNull(stored("T*C005"));
		assertEquals("1", count());
	}

	@Test
	public void recordRefusesInvalidRepeatedAndWeightlessWaybills() {
		WeightScanInput input = tab(WeightScanInput.class).get();
		weight(input).setText("1.00");
		scan("12345");
		assertEquals(input.getString(R.string.way_bill_no_invalid_tips), ShadowToast.getTextOfLatestToast());
		assertNull(stored("12345"));

		scan("1000000002");
		// The second scan of the same number is refused; the first stays stored.
		scan("1000000002");
		assertEquals("运单号重复", ShadowToast.getTextOfLatestToast());

		// A weight of 0.001 gets the must-be-above-zero message, and an empty weight stores
		// nothing either.
		weight(input).setText("0.001");
		scan("1000000003");
		assertEquals("称重值必须大于0", ShadowToast.getTextOfLatestToast());
		assertNull(stored("1000000003"));
		weight(input).setText("");
		scan("1000000004");
		assertNull(stored("1000000004"));
		// Only 1000000002 was stored, so the count is 1.
		assertEquals("1", count());
	}

	@Test
	public void getWeightConnectsAndFollowsTheScale() throws Exception {
		BluetoothScaleStandIn.pair(SCALE, "电子秤");
		BluetoothScaleStandIn.setWeight("12.50");
		// With the address already stored, the button connects straight to the scale with no
		// chooser, unlike the next test.
		new SettingManager(mApp).setElectronicScaleAddress(SCALE);
		final WeightScanInput input = tab(WeightScanInput.class).get();
		final Button get = (Button) input.findViewById(R.id.get_bt_btn);

		get.performClick();
		waitFor(() -> "12.50".equals(weight(input).getText().toString()));
		assertEquals(input.getString(R.string.close_bt_weigh), get.getText().toString());
		// While connected, the field follows each new weight on the scale.
		BluetoothScaleStandIn.setWeight("3.20");
		waitFor(() -> "3.20".equals(weight(input).getText().toString()));

		// The second click disconnects and the button goes back to the open label.
		get.performClick();
		settle();
		assertEquals(input.getString(R.string.open_bt_weigh), get.getText().toString());
		// a second connection in the same run reads the scale again
		BluetoothScaleStandIn.setWeight("5.10");
		get.performClick();
		waitFor(() -> "5.10".equals(weight(input).getText().toString()));
		assertEquals(input.getString(R.string.close_bt_weigh), get.getText().toString());
		get.performClick();
		settle();
	}

	@Test
	public void withoutScaleAddressTheScaleIsChosenThenConnected() throws Exception {
		BluetoothScaleStandIn.pair(SCALE, "电子秤");
		BluetoothScaleStandIn.setWeight("7.80");
		final WeightScanInput input = tab(WeightScanInput.class).get();
		input.findViewById(R.id.get_bt_btn).performClick();
		// With no scale address stored, the click offers a dialog instead of connecting.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(input.getString(R.string.bluetooth_not_address), message(offer));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();

		ShadowActivity.IntentForResult request = shadowOf(input).getNextStartedActivityForResult();
		assertEquals(BluetoothSetActivity.class.getName(), request.intent.getComponent().getClassName());
		BluetoothSetActivity set = Robolectric.buildActivity(BluetoothSetActivity.class, request.intent).setup().get();
		ListView paired = set.getListView();
		// The chooser lists the paired devices, here only the scale.
		assertEquals(1, paired.getCount());
		assertTrue(paired.getItemAtPosition(0).toString().contains(SCALE));
		// Picking the scale stores its address and finishes the chooser.
		shadowOf(paired).performItemClick(0);
		assertTrue(set.isFinishing());
		assertEquals(SCALE, new SettingManager(mApp).getElectronicScaleAddress());

		// The chooser's result is handed back by hand, with no data intent; the input screen then
		// connects to the stored address.
		shadowOf(input).receiveResult(request.intent, shadowOf(set).getResultCode(), null);
		waitFor(() -> "7.80".equals(weight(input).getText().toString()));
	}

	@Test
	public void uploadListsRefusedWeighings() {
		record("9000000001", "2.30"); // the stand-in holds it from another device

		// the shared manager singleton, the one BizFactory also hands the background cycle
		NoOrderWeighManager manager = NoOrderWeighManagerImp.getInstance();
		manager.backgroundExecute();
		assertEquals("dontupload", stored("9000000001").getUploadStatus());

		ListView failed = (ListView) tab(WeightScanList.class).get().findViewById(android.R.id.list);
		// The list tab shows refused weighings together with the reason the server gave.
		assertEquals(1, failed.getCount());
		NoOrderWeighVO refused = (NoOrderWeighVO) failed.getItemAtPosition(0);
		assertEquals("9000000001", refused.getWaybillNo());
		assertEquals("该运单已称重", refused.getFailMessage());
	}

	/** Types the waybill in the delete tab, taps delete, confirms and waits for the answer. */
	private String delete(String waybillNo) throws Exception {
		ActivityController<WeightScanDelete> tab = tab(WeightScanDelete.class);
		((EditText) tab.get().findViewById(R.id.way_bill_no_edit)).setText(waybillNo);
		tab.get().findViewById(R.id.delete_data_btn).performClick();
		final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请确认是否需要删除", message(confirm));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The answer has come once the latest dialog is neither the confirmation nor a
		// ProgressDialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		// Stopping the tab leaves the next one built as the screen in front.
		tab.pause().stop();
		return message(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void deleteRemovesUploadedWeighingOnServerAndDevice() throws Exception {
		record("1000000001", "1.25");
		NoOrderWeighManagerImp.getInstance().backgroundExecute();
		assertNotNull(WeighMessages.weighing(sServer, "1000000001"));

		// A delete of an uploaded weighing removes it from both the device and the server.
		assertEquals("删除成功", delete("1000000001"));
		assertNull(stored("1000000001"));
		assertNull(WeighMessages.weighing(sServer, "1000000001"));
	}

	@Test
	public void deleteRefusesNotUploadedAndUnknownToServer() throws Exception {
		record("1000000002", "1.00");
		WeightScanDelete tab = tab(WeightScanDelete.class).get();
		((EditText) tab.findViewById(R.id.way_bill_no_edit)).setText("1000000002");
		tab.findViewById(R.id.delete_data_btn).performClick();
		settle();
		// A weighing not yet uploaded is refused with a toast.
		assertEquals("此数据未上传成功，请上传成功后再删除", ShadowToast.getTextOfLatestToast());

		// marked uploaded on the device, but the server does not hold it
		NoOrderWeighVO lost = stored("1000000002");
		lost.setUploadStatus("Success");
		// Marking it Success and saving it back makes the delete ask the server, which holds no
		// such weighing.
		NoOrderWeighManagerImp.getInstance().saveNoOrderWeigh(lost);
		assertEquals("服务器无此称重记录", delete("1000000002"));
		// When the server refuses, the copy on the device is kept.
		assertNotNull(stored("1000000002"));
	}
}
