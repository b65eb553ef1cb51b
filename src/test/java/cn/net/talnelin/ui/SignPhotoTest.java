/*
 * Exercises the signing screen and its camera screen. Setup logs in and stores sign types, scan
 * rules and problem reasons, and each test then scans or types waybills and saves normal,
 * inverted-pay or failed signs. Stored signs are read back as JSON through the signed-log manager.
 * Uploads run only when a test calls backgroundExecute, so upload states change at known points,
 * and the server's record is read through SignMessages. Camera tests rely on the configured camera
 * shadow and ShadowCamera: they build QuickCameraActivity from the intent the sign screen starts
 * and hand its result back with receiveResult.
 */
package cn.net.talnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.AppStandInTest;
import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.BarcodeManager;
import cn.net.talnelin.biz.imp.ReceivePhotoManager;
import cn.net.talnelin.biz.imp.SettingManager;
import cn.net.talnelin.biz.imp.SignedLogManager;
import cn.net.talnelin.camera.QuickCameraActivity;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.model.basicData.BigPrombleInfoVO;
import cn.net.talnelin.model.basicData.DictionaryVO;
import cn.net.talnelin.model.basicData.ScanruleVO;
import cn.net.talnelin.model.basicData.SmallPrombleInfoVO;
import cn.net.talnelin.vo.PhotoUploadVO;
import cn.net.talnelin.vo.SignedLogVO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevik.yto.utils.JsonUtils;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import device.CameraStandIn;
import server.SignMessages;

/**
 * Signing for parcels as a courier does it: from the main menu into the signing screen, against the
 * server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraStandIn.class)
public class SignPhotoTest extends AppStandInTest {

	/**
	 * The main menu from login, shared by every test through openSignScreen.
	 */
	private SelcetAppActivity mMenu;

	/** Logs in as zhangsan and gives the device the basic data it downloads: sign types, scan rules, problem reasons. */
	@Before
	public void loginWithBasicData() throws Exception {
		mMenu = mainMenu("zhangsan");
		// Sign types in stored order: spinner index 1 in signNormally yields S02, so S01 sits at
		// index 0.
		store(DictionaryVO.class, "{id:'1',status:'VALID',type:'SIGN_RESULT',code:'S01',name:'本人签收'}",
				"{id:'2',status:'VALID',type:'SIGN_RESULT',code:'S02',name:'邮局代签'}",
				"{id:'3',status:'VALID',type:'SIGN_RESULT',code:'S03',name:'门卫代签'}");
		// Type 0 takes ten digits with no leading zero, type 1 a D prefix and type 2 an R prefix;
		// a D-prefixed scan is what brings up the inverted-pay dialog.
		store(ScanruleVO.class, "{id:'SR1',status:'VALID',barcodeType:0,rule:'[1-9][0-9]{9}'}",
				"{id:'SR2',status:'VALID',barcodeType:1,rule:'D[0-9]{9}'}",
				"{id:'SR3',status:'VALID',barcodeType:2,rule:'R[0-9]{9}'}");
		// Releases the barcode manager after storing, so the new scan rules apply to this test.
		BarcodeManager.getInstance().release();
		// Each small reason names its big code, so choosing B2 leaves two small reasons.
		store(BigPrombleInfoVO.class, "{id:'1',status:'VALID',bigCode:'B1',bigTemplete:'地址问题'}",
				"{id:'2',status:'VALID',bigCode:'B2',bigTemplete:'拒收'}");
		store(SmallPrombleInfoVO.class,
				"{id:'1',status:'VALID',bigCode:'B1',smallCode:'A01',smallTemplete:'地址不详'}",
				"{id:'2',status:'VALID',bigCode:'B2',smallCode:'R01',smallTemplete:'客户拒收'}",
				"{id:'3',status:'VALID',bigCode:'B2',smallCode:'R02',smallTemplete:'破损拒收'}");
	}

	/** Opens the sign item of the main menu. */
	private SignPhotoActivity openSignScreen() {
		SignPhotoActivity screen = open(mMenu, R.string.title_scan_photo, SignPhotoActivity.class);
		// Lets the screen finish its start-up work before any test reads its views.
		settle();
		return screen;
	}

	@Override
	protected void scan(String barcode) {
		super.scan(barcode);
		// Settles after every scan, so validation toasts and dialogs are already posted when tests
		// assert on them.
		settle();
	}

	private static EditText edit(View page, int id) {
		return (EditText) page.findViewById(id);
	}

	private static View failedPage(Activity screen) {
		// The failed page is reached as the parent of its big-reason spinner.
		return (View) screen.findViewById(R.id.spinner_big_exception_reason).getParent();
	}

	private static int counter(Activity screen) {
		// Parses the counter text, which throws NumberFormatException if the text is not a number.
		return Integer.parseInt(((TextView) screen.findViewById(R.id.number_text)).getText().toString());
	}

	private static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The sign stored on the device, as JSON. */
	private static JsonObject stored(String waybillNo) {
		SignedLogVO sign = SignedLogManager.getInstance().queryNormalSignedLog(waybillNo);
		// Nulls are left out of the JSON, so reading an absent field with field throws a
		// NullPointerException from get; the failed-sign test shows that failed signs are found
		// here too.
		return sign == null ? null : JsonParser.parseString(JsonUtils.toJsonIgnoreNull(sign)).getAsJsonObject();
	}

	private static String field(JsonObject json, String name) {
		return json.get(name).getAsString();
	}

	/** Starts the camera screen and waits for its preview. */
	private static ActivityController<QuickCameraActivity> camera(Intent intent) throws Exception {
		final ActivityController<QuickCameraActivity> camera = Robolectric.buildActivity(QuickCameraActivity.class, intent).setup();
		// A child in the preview container shows that the camera has opened.
		waitFor(() -> ((ViewGroup) camera.get().findViewById(R.id.picture_view)).getChildCount() > 0);
		return camera;
	}

	/** Scans a waybill, chooses a sign type, satisfaction and recipient, and saves. */
	private static void signNormally(SignPhotoActivity screen, String waybillNo, String recipient, int satisfaction) {
		View page = screen.mSignSuccessView.getViewContainer();
		edit(page, R.id.edit_tracking_number).setText(waybillNo);
		((Spinner) page.findViewById(R.id.spinner_sign_type)).setSelection(1);
		((RadioGroup) page.findViewById(R.id.satisfactory_score)).check(satisfaction);
		edit(page, R.id.edit_receipient).setText(recipient);
		page.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void normalSignIsStoredCountedAndClearsTheForm() throws Exception {
		SignPhotoActivity screen = openSignScreen();
		View page = screen.mSignSuccessView.getViewContainer();
		int count = counter(screen);
		// A valid scan fills the waybill field of the success page.
		scan("1234567890");
		assertEquals("1234567890", edit(page, R.id.edit_tracking_number).getText().toString());
		((Spinner) page.findViewById(R.id.spinner_sign_type)).setSelection(1);
		((RadioGroup) page.findViewById(R.id.satisfactory_score)).check(R.id.very_satisfactory);
		edit(page, R.id.edit_receipient).setText("李雷");
		page.findViewById(R.id.btn_save).performClick();

		JsonObject sign = stored("1234567890");
		// S02 comes from spinner index 1, very satisfied is stored as VERY_SATISFIED, and
		// signedState 1 marks a normal sign, which then waits for upload.
		assertEquals("S02", field(sign, "signOffTypeCode"));
		assertEquals("李雷", field(sign, "recipient"));
		assertEquals("VERY_SATISFIED", field(sign, "satisfaction"));
		assertEquals("1", field(sign, "signedState"));
		assertEquals("WaitForSend", field(sign, "uploadStatus"));
		assertEquals(screen.getString(R.string.toast_save_success), lastToast());
		// A saved sign adds one to the counter and clears the form.
		assertEquals(count + 1, counter(screen));
		assertEquals("", edit(page, R.id.edit_tracking_number).getText().toString());
		assertEquals("", edit(page, R.id.edit_receipient).getText().toString());
		// no photo was taken, so there is no photo record
		assertEquals(0, DaoManager.getDao(PhotoUploadVO.class).countOf());
	}

	@Test
	public void normalSignRefusesBadWaybillRepeatAndRecipient() {
		SignPhotoActivity screen = openSignScreen();
		View page = screen.mSignSuccessView.getViewContainer();
		View save = page.findViewById(R.id.btn_save);
		// Saving with an empty waybill shows a toast, and a five-digit scan fails the ten-digit
		// rule.
		save.performClick();
		assertEquals(screen.getString(R.string.toast_waybillno_notify), lastToast());
		scan("12345");
		assertEquals(screen.getString(R.string.toast_invalid_waybillno), lastToast());

		// an empty recipient with the post-office type stands for the post office
		signNormally(screen, "1234567890", "", R.id.satisfactory);
		// The stored recipient is the name of the S02 sign type.
		assertEquals("邮局代签", field(stored("1234567890"), "recipient"));
		int count = counter(screen);
		// Saving the same waybill again is refused as a repeat, and the counter stays unchanged.
		edit(page, R.id.edit_tracking_number).setText("1234567890");
		save.performClick();
		assertEquals(screen.getString(R.string.toast_repeat_data), lastToast());

		edit(page, R.id.edit_tracking_number).setText("1234567891");
		// A recipient containing digits is refused.
		edit(page, R.id.edit_receipient).setText("李雷123");
		save.performClick();
		assertEquals(screen.getString(R.string.toast_invalid_receipicent), lastToast());
		((CheckBox) page.findViewById(R.id.receipient_input)).setChecked(true);
		edit(page, R.id.edit_receipient).setText("");
		save.performClick();
		assertEquals(screen.getString(R.string.toast_receipient_notify), lastToast());
		// Neither refusal stored anything or changed the counter.
		assertNull(stored("1234567891"));
		assertEquals(count, counter(screen));
	}

	@Test
	public void invertedPayWaybillAsksAboutTheAmountThenSaves() {
		SignPhotoActivity screen = openSignScreen();
		View page = screen.mSignSuccessView.getViewContainer();
		scan("D123456789");
		// A D-prefixed scan opens a dialog and stores nothing until the dialog is answered.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("到付运单", shadowOf(dialog).getTitle().toString());
		assertNull(stored("D123456789"));

		// Confirming saves with the first sign type's name as recipient and clears the waybill
		// field.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("本人签收", field(stored("D123456789"), "recipient"));
		assertEquals("", edit(page, R.id.edit_tracking_number).getText().toString());
	}

	@Test
	public void signWithPhotoKeepsThePhotoForUpload() throws Exception {
		// Set before the screen opens, so the take-picture path can start the camera and write the
		// photo.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		SignPhotoActivity screen = openSignScreen();
		View page = screen.mSignSuccessView.getViewContainer();
		((CheckBox) page.findViewById(R.id.cbTakePicture)).setChecked(true);
		scan("1234567892");

		// With the take-picture box checked, the scan starts the camera screen instead of saving,
		// and that screen is built by hand from the intent.
		Intent cameraIntent = shadowOf(screen).getNextStartedActivity();
		assertEquals(QuickCameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
		final QuickCameraActivity camera = Robolectric.buildActivity(QuickCameraActivity.class, cameraIntent)
				.setup().get();
		waitFor(() -> ((android.view.ViewGroup) camera.findViewById(R.id.picture_view)).getChildCount() > 0);
		camera.findViewById(R.id.btnTakePicture).performClick();
		// Taking a picture finishes the camera screen with RESULT_OK.
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

		// Handing RESULT_OK back completes the save asynchronously, hence the waitFor on the
		// stored sign.
		shadowOf(screen).receiveResult(cameraIntent, Activity.RESULT_OK, null);
		waitFor(() -> stored("1234567892") != null);
		// The photo is named by waybill with an _S suffix in the unuploaded directory, and one
		// upload record points at it.
		File photo = new File(ReceivePhotoManager.UNUPLOAD_DIR + "1234567892_S.jpg");
		assertTrue(photo.length() > 0);
		List<PhotoUploadVO> waiting = DaoManager.getDao(PhotoUploadVO.class).queryForAll();
		assertEquals(1, waiting.size());
		assertEquals(photo.getPath(), waiting.get(0).getImgUrl());
		assertEquals("WaitForSend", waiting.get(0).getUploadStatu());
		// a plain sign after it takes no photo, not even the one handed over before
		signNormally(screen, "1234567899", "李雷", R.id.satisfactory);
		assertEquals("1", field(stored("1234567899"), "signedState"));
		assertEquals(1, DaoManager.getDao(PhotoUploadVO.class).countOf());
		// nor the photo of a waybill whose sign was refused
		((CheckBox) page.findViewById(R.id.receipient_input)).setChecked(true);
		// The required-recipient box is on and the recipient is empty after the earlier save, so
		// the save that follows this photo is refused.
		edit(page, R.id.edit_tracking_number).setText("1234567888");
		page.findViewById(R.id.btn_takepic).performClick();
		cameraIntent = shadowOf(screen).getNextStartedActivity();
		camera(cameraIntent).get().findViewById(R.id.btnTakePicture).performClick();
		shadowOf(screen).receiveResult(cameraIntent, Activity.RESULT_OK, null);
		// The refusal toast confirms that the photo-triggered save failed; the sign after it must
		// not pick up that photo.
		waitFor(() -> screen.getString(R.string.toast_receipient_notify).equals(lastToast()));
		signNormally(screen, "1234567887", "李雷", R.id.satisfactory);
		assertEquals("1", field(stored("1234567887"), "signedState"));
		assertEquals(1, DaoManager.getDao(PhotoUploadVO.class).countOf());
	}

	@Test
	public void cameraScreenTurnsToTheCameraItOpensAndFreesItWhilePaused() throws Exception {
		// Two cameras, the last one front-facing with orientation 90.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.orientation = 90;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		ActivityController<QuickCameraActivity> screen = camera(new Intent(mApp, QuickCameraActivity.class));
		// the last camera is opened, and the preview is turned by that camera's facing and orientation
		Camera opened = ReflectionHelpers.getField(screen.get(), "mCamera");
		// The front camera at 90 degrees turns the preview to 270.
		assertEquals(270, shadowOf(opened).getDisplayOrientation());
		// once laid out, the preview asks for a picture size the camera lists
		SurfaceView preview = (SurfaceView) ((ViewGroup) screen.get().findViewById(R.id.picture_view)).getChildAt(0);
		// Emits a 480 by 640 surface change, which is what makes the preview choose its sizes.
		shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, 480, 640);
		Camera.Parameters parameters = opened.getParameters();
		assertTrue(parameters.getSupportedPictureSizes().contains(parameters.getPictureSize()));

		// paused, the camera is free for other apps; back, it is opened again and takes pictures
		screen.pause();
		assertTrue(shadowOf(opened).isReleased());
		screen.resume();
		waitFor(() -> ((ViewGroup) screen.get().findViewById(R.id.picture_view)).getChildCount() > 0);
		screen.get().findViewById(R.id.btnTakePicture).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
	}

	@Test
	public void failedSignStoresTheReasonCode() {
		SignPhotoActivity screen = openSignScreen();
		// Switches to the failed tab and settles before reading its spinners.
		screen.findViewById(R.id.tab_sign_failed).performClick();
		settle();
		View page = failedPage(screen);
		((Spinner) page.findViewById(R.id.spinner_big_exception_reason)).setSelection(1);
		settle();
		Spinner small = (Spinner) page.findViewById(R.id.spinner_small_exception_reason);
		// B2 at index 1 leaves its two small reasons.
		assertEquals(2, small.getAdapter().getCount());
		small.setSelection(1);
		settle();
		// Choosing a small reason fills the description with its code and text run together.
		assertEquals("R02破损拒收", edit(page, R.id.failed_description).getText().toString());

		edit(page, R.id.edit_tracking_number).setText("1234567893");
		// A description of a single space counts as empty, and nothing is stored.
		edit(page, R.id.failed_description).setText(" ");
		page.findViewById(R.id.btn_save).performClick();
		assertEquals(screen.getString(R.string.toast_promble_reason_notemp), lastToast());
		assertNull(stored("1234567893"));

		edit(page, R.id.failed_description).setText("破损，拒收。");
		page.findViewById(R.id.btn_save).performClick();
		JsonObject sign = stored("1234567893");
		// The typed text is not stored: signedState takes the small code and expSignedDescription
		// the small reason's text.
		assertEquals("R02", field(sign, "signedState"));
		assertEquals("破损拒收", field(sign, "expSignedDescription"));
		assertEquals(screen.getString(R.string.toast_exp_save_success), lastToast());
	}

	@Test
	public void uploadOfARepeatedOrUnansweredSignStoresTheAnswer() {
		SignPhotoActivity screen = openSignScreen();
		signNormally(screen, "1234567894", "韩梅梅", R.id.unsatisfactory);
		// The first upload succeeds, so the sign is already on the server.
		SignedLogManager.getInstance().backgroundExecute();

		// the same normal sign sent a second time is refused and not sent again
		SignedLogVO again = SignedLogManager.getInstance().queryNormalSignedLog("1234567894");
		// Marking it WaitForSend and uploading again makes the server refuse the repeat, and the
		// sign becomes dontupload so it is not sent again.
		again.setUploadStatus("WaitForSend");
		SignedLogManager.getInstance().saveSignedLogToDb(again);
		SignedLogManager.getInstance().backgroundExecute();
		assertEquals("dontupload", field(stored("1234567894"), "uploadStatus"));

		// with no server answering, a sign is sent once more, then marked failed
		new SettingManager(mApp).setServerAddress("http://127.0.0.1:1");
		signNormally(screen, "1234567898", "韩梅梅", R.id.satisfactory);
		SignedLogManager.getInstance().backgroundExecute();
		assertEquals("ReSending", field(stored("1234567898"), "uploadStatus"));
		SignedLogManager.getInstance().backgroundExecute();
		assertEquals("ReSendFailed", field(stored("1234567898"), "uploadStatus"));
	}

	@Test
	public void queryListsSignsAndModifiesAnUploadedNormalSign() {
		SignPhotoActivity screen = openSignScreen();
		// A normal sign and a failed sign with default reasons are uploaded together, then a third
		// normal sign is left waiting.
		signNormally(screen, "1234567895", "李雷", R.id.satisfactory);
		screen.findViewById(R.id.tab_sign_failed).performClick();
		settle();
		View failed = failedPage(screen);
		edit(failed, R.id.edit_tracking_number).setText("1234567896");
		failed.findViewById(R.id.btn_save).performClick();
		SignedLogManager.getInstance().backgroundExecute();
		screen.findViewById(R.id.tab_sign_success).performClick();
		signNormally(screen, "1234567897", "王五", R.id.satisfactory);

		screen.findViewById(R.id.tab_order_query).performClick();
		settle();
		screen.findViewById(R.id.btn_query_signed_log).performClick();
		ListView list = (ListView) screen.findViewById(R.id.list_signed_log);
		// Four rows: a header at position 0 plus the three signs, newest first.
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("1234567897", ((TextView) row.findViewById(R.id.item1)).getText().toString());
		assertEquals("状态:1", ((TextView) row.findViewById(R.id.item_second2)).getText().toString());
		assertEquals("上传:WaitForSend", ((TextView) row.findViewById(R.id.item_second4)).getText().toString());

		View modify = screen.findViewById(R.id.btn_signed_log_modify);
		modify.performClick();
		// Modify needs a selected row; a sign not yet uploaded and a failed sign are both refused,
		// and no screen starts.
		assertEquals(screen.getString(R.string.toast_select_one_bill), lastToast());
		list.performItemClick(null, position(list, "1234567897"), 0);
		modify.performClick();
		assertEquals(screen.getString(R.string.toast_modify_not_upload), lastToast());
		list.performItemClick(null, position(list, "1234567896"), 0);
		modify.performClick();
		assertEquals("异常签收，无法再修改签收数据", lastToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		list.performItemClick(null, position(list, "1234567895"), 0);
		modify.performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		// The waybillno extra carries the chosen number to the modify screen.
		assertEquals("1234567895", opened.getStringExtra("waybillno"));
		SignModifyActivity modifying = Robolectric.buildActivity(SignModifyActivity.class, opened).setup().get();
		settle();
		View page = modifying.mSignSuccessView.getViewContainer();
		assertEquals("1234567895", edit(page, R.id.edit_tracking_number).getText().toString());
		// The waybill cannot be edited while modifying.
		assertFalse(edit(page, R.id.edit_tracking_number).isEnabled());
		((RadioGroup) page.findViewById(R.id.satisfactory_score)).check(R.id.very_satisfactory);
		page.findViewById(R.id.btn_save).performClick();
		JsonObject sign = stored("1234567895");
		// Saving a modification sets updated and recipientCanModify and puts the sign back to
		// WaitForSend.
		assertTrue(sign.get("updated").getAsBoolean());
		assertTrue(sign.get("recipientCanModify").getAsBoolean());
		assertEquals("WaitForSend", field(sign, "uploadStatus"));

		SignedLogManager.getInstance().backgroundExecute();
		// The next upload sends the change, and the server's copy then carries the new
		// satisfaction.
		assertEquals("Success", field(stored("1234567895"), "uploadStatus"));
		assertEquals("VERY_SATISFIED", field(SignMessages.of(sServer).sign("1234567895"), "satisfaction"));
	}

	/** The list position of a waybill's row (the header is position 0). */
	private static int position(ListView list, String waybillNo) {
		// Starts at 1 to skip the header and builds each row view to read its waybill; if no row
		// matches, it throws AssertionError naming the waybill.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (waybillNo.equals(((TextView) row.findViewById(R.id.item1)).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError(waybillNo);
	}
}
