/*
 * Records one received parcel at a time. A scanned waybill number is checked and stored on
 * ReceiveManager's current record, and a one-page pager hosts the money page. Save checks the
 * waybill and the money page, fills in the id, employee, time and WaitForSend status, and inserts
 * the record through the ORM. It then releases the current record and clears the screen for the
 * next parcel. The static instance lets the money page reach this screen, and the static count
 * tracks saves until initOpCount resets it.
 */
package cn.net.talnelin.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.BarcodeManager;
import cn.net.talnelin.biz.imp.ReceiveManager;
import cn.net.talnelin.common.Constants;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.vo.ReceiveVO;
import cn.net.talnelin.vo.UserVO;

import com.ixnevik.utils.LogUtils;
import com.ixnevik.utils.StringUtils;
import com.ixnevik.yto.utils.CommonUtils;
import com.ixnevik.yto.utils.ToastUtils;

import java.sql.SQLException;
import java.util.UUID;

/**
 * 收件：扫描收到的快件的运单号（即 ReceiveManager 当前收件的运单号），在收款页录入到付、代收货款，
 * 保存后收件等待后台上传
 */
public class ReceiveExpressPageActivity extends BaseActivity {

	private static ReceiveExpressPageActivity sInstance;
	// 本次登录保存的收件数，退出登录时清零
	private static int sCount;
	private ReceiveMoneyViewPagerItem mMoneyItem;
	private TextView mWaybillText;
	private TextView mNumberText;

	/** 收款页在构造时取宿主界面 */
	public static ReceiveExpressPageActivity getInstance() {
		return sInstance;
	}

	public static void initOpCount() {
		sCount = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_receive_express_page);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		setTitleInfo(R.string.title_receive_express);
		mNumberText = (TextView) findViewById(R.id.number_text);
		mNumberText.setVisibility(View.VISIBLE);
		// Shows the count carried over from earlier visits, not only the saves made on this
		// screen.
		mNumberText.setText(String.valueOf(sCount));
		mWaybillText = (TextView) findViewById(R.id.receive_waybill_no);
		// 每次进入都录入一条新的收件
		ReceiveManager.getInstance().release();
		// Must stay before the money page is created below, or getInstance would hand the page the
		// previous screen or null.
		sInstance = this;
		ViewPager pager = (ViewPager) findViewById(R.id.receive_pager);
		mMoneyItem = new ReceiveMoneyViewPagerItem(this, pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// There is exactly one page, so position is always 0.
				return 1;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the key, so an identity comparison is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(mMoneyItem.getItemView());
				return mMoneyItem.getItemView();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}
		});
		// No page-change listener is set, so the money page is told directly that it is selected,
		// here and after each valid scan.
		mMoneyItem.onPageSelected();
	}

	@Override
	protected void onDestroy() {
		// The money page tears down before the activity's own onDestroy runs.
		mMoneyItem.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onScanned(String barcode) {
		vibrate();
		// An invalid code leaves the current waybill unchanged and plays sound 1, the same sound a
		// rejected save plays.
		if (!BarcodeManager.getInstance().isReceiveWayBillNumValid(barcode)) {
			showToast(R.string.way_bill_no_invalid_tips);
			playSound(1);
			return;
		}
		// The number is written into the shared current record, so a later valid scan replaces it
		// until the record is saved.
		ReceiveManager.getInstance().getCurNomalReceiveVO().setWaybillNo(barcode);
		mWaybillText.setText(barcode);
		mMoneyItem.onPageSelected();
	}

	/** 只录入新的收件 */
	boolean isAddMode() {
		return true;
	}

	void onBackBtnClicked() {
		finish();
	}

	/** 收款页检查通过后存为待上传（WaitForSend）的收件，再开始录入下一条 */
	void onSaveBtnClicked() {
		ReceiveVO vo = ReceiveManager.getInstance().getCurNomalReceiveVO();
		// A record without a scanned waybill is refused before the money page validates anything.
		if (StringUtils.isEmpty(vo.getWaybillNo())) {
			mMoneyItem.showToast(R.string.way_bill_no_empty_tips);
			return;
		}
		// When the money page rejects its input, nothing is filled in or written.
		if (!mMoneyItem.onSave()) {
			playSound(1);
			return;
		}
		UserVO user = mUserService.getUserVO();
		// Every save gets a new random id, so each save inserts a separate row.
		vo.setId(UUID.randomUUID().toString());
		vo.setEmpCode(user.getEmpCode());
		vo.setEmpName(user.getRealName());
		vo.setSalesmanTime(CommonUtils.getFormatedDateTime(Constants.DATETIME_PATTERN));
		vo.setUploadStatu("WaitForSend");
		boolean saved = false;
		try {
			// Counts as saved only when create reports exactly one row; an SQLException leaves
			// saved false.
			saved = DaoManager.getDao(ReceiveVO.class).create(vo) == 1;
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
		ToastUtils.showOperationToast(ToastUtils.Operation.SAVE, saved);
		if (saved) {
			// The record is released only after a successful insert, so a failed insert keeps the
			// input for another try.
			ReceiveManager.getInstance().release();
			// Pre-increment, so the displayed number already includes this save.
			mNumberText.setText(String.valueOf(++sCount));
			mWaybillText.setText("");
			mMoneyItem.clear();
			playSound(0);
		}
	}
}
