/*
 * Shows the details of one CustomerInfoVO, the record at the hosting CustomerVerifyActivity's
 * selected index, in a set of EditText fields. Each time the page is selected, it re-reads the
 * shared list and index and clears the fields. It then either fills them or shows a toast when no
 * valid record exists. onKey is called by the activity while this page is current; it steps the
 * shared index left or right and redraws the fields.
 */
package cn.net.talnelin.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.net.talnelin.R;
import cn.net.talnelin.vo.CustomerInfoVO;

import com.ixnevik.yto.utils.DialogHelper;

/**
 * <p>Description: 客户鉴权详情</p>
 */
public class CustomerVerifyDetailItem extends ViewPageItemAbs {

	private View mRootView;
	/**
	 * Taken from the activity's static accessor at construction, so the activity must have stored
	 * itself before this item is created.
	 */
	private CustomerVerifyActivity mCustomerVerifyTab;
	private EditText mCustomerCode;
	private EditText mCustomerName;
	private EditText mCreditRate;
	private EditText mMonthlyBalance;
	private EditText mCollectionDelivery;
	private EditText mBlacklist;
	private EditText mDetailInfo;
	/**
	 * The record currently shown, or null when none is valid; the arrow keys do nothing while it
	 * is null.
	 */
	private CustomerInfoVO mCustomerInfoVO;

	CustomerVerifyDetailItem(Activity context, ViewPager viewPager) {
		super(context, viewPager);
		mRootView = mContext.getLayoutInflater().inflate(R.layout.customer_verify_detail, null);
		initContext();
		initViews();
	}

	/**
	 * <p>
	 * Description: 初始化上下文
	 * </p>
	 */
	private void initContext() {
		mCustomerVerifyTab = CustomerVerifyActivity.getCustomerVerifyTab();
	}

	@Override
	public void onPageSelected() {
		super.onPageSelected();
		
		// The index must lie between 0 and size - 1. With three records, index 3 or -1 gives null
		// and a toast rather than a get outside the list.
		if( mCustomerVerifyTab.getCustomerInfos() != null && 
				mCustomerVerifyTab.getCustomerInfos().size() >  mCustomerVerifyTab.getSelectedIdx() &&
				mCustomerVerifyTab.getSelectedIdx() > -1){
			mCustomerInfoVO = mCustomerVerifyTab.getCustomerInfos().get(mCustomerVerifyTab.getSelectedIdx()) ;
		}else{
			mCustomerInfoVO = null;
		}
		
		// The fields are cleared first so that no values from a previous record remain when no
		// record is found.
		clearCustomerInfo();
		if(mCustomerInfoVO == null){
			DialogHelper.showToast(mCustomerVerifyTab, R.string.order_tips_select_data);
		}else{
			displayCustomerInfo();
		}
	}
	
	/**
	 * <p>
	 * Description: 初始化界面元素
	 * </p>
	 */
	private void initViews() {
		mCustomerCode = (EditText) mRootView.findViewById(R.id.customer_code);
		mCustomerName = (EditText) mRootView.findViewById(R.id.customer_name);
		mCreditRate = (EditText) mRootView.findViewById(R.id.credit_rate);
		mMonthlyBalance = (EditText) mRootView.findViewById(R.id.monthly_balance);
		mCollectionDelivery = (EditText) mRootView.findViewById(R.id.collection_delivery);
		mBlacklist = (EditText) mRootView.findViewById(R.id.blacklist);
		mDetailInfo = (EditText) mRootView.findViewById(R.id.detail_info);
	}

	/**
	 * <p>Description: 左键处理</p>
	 */
	private void onKeyLeftPressed() {
		if (mCustomerInfoVO != null) {
			int idx = mCustomerVerifyTab.getSelectedIdx() - 1;
			// At the first record (index 0) the step would reach -1, so only a toast is shown and
			// nothing changes.
			if (idx < 0) {
				DialogHelper.showToast(mCustomerVerifyTab, R.string.order_first_tips);
			} else {
				// The shared index is updated before the record is read, so the activity keeps the
				// new position for later page selections.
				clearCustomerInfo();
				mCustomerVerifyTab.setSelectedIdx(idx);
				mCustomerInfoVO = mCustomerVerifyTab.getCustomerInfos().get(
						mCustomerVerifyTab.getSelectedIdx());
				displayCustomerInfo();
			}
		}
	}

	/**
	 * <p>Description: 右键处理</p>
	 */
	private void onKeyRightPressed() {
		if (mCustomerInfoVO != null) {
			int idx = mCustomerVerifyTab.getSelectedIdx() + 1;
			// Stops at the last record: with three records and index 2, idx becomes 3, which
			// equals the size, so only a toast is shown.
			if (idx == mCustomerVerifyTab.getCustomerInfos().size()) {
				DialogHelper.showToast(mCustomerVerifyTab, R.string.order_last_tips);
			} else {
				clearCustomerInfo();
				mCustomerVerifyTab.setSelectedIdx(idx);
				mCustomerInfoVO = mCustomerVerifyTab.getCustomerInfos().get(
						mCustomerVerifyTab.getSelectedIdx());
				displayCustomerInfo();
			}
		}
	}

	/**
	 * <p>Description: 展现客户信息</p>
	 */
	private void displayCustomerInfo() {
		mCustomerCode.setText(mCustomerInfoVO.getCustomerCode());
		mCustomerName.setText(mCustomerInfoVO.getCustomerName());
		mCreditRate.setText(mCustomerInfoVO.getCreditLevel());
		mMonthlyBalance.setText(mCustomerInfoVO.getIsMonthStatement());
		mCollectionDelivery.setText(mCustomerInfoVO.getSettlementCustomer());
		mBlacklist.setText(mCustomerInfoVO.getIsBlackList());
		// Contacts and addresses share one field, separated by a line break.
		mDetailInfo.setText(new StringBuilder(String.valueOf(mCustomerInfoVO.getCustomerContacts())).append("\n").append(mCustomerInfoVO.getCustomerAddresses()).toString());
	}
	
	/**
	 * <p>Description: 清除客户信息</p>
	 */
	private void clearCustomerInfo() {
		mCustomerCode.setText("");
		mCustomerName.setText("");
		mCreditRate.setText("");
		mMonthlyBalance.setText("");
		mCollectionDelivery.setText("");
		mBlacklist.setText("");
		mDetailInfo.setText("");
	}

	@Override
	public View getItemView() {
		return mRootView;
	}

	/**
	 * Both the press and the release of left or right are consumed, so the pager does not also
	 * handle them. The step happens only on release, giving one move per press. Other keys and a
	 * null event return false.
	 */
	public boolean onKey(int keyCode, KeyEvent event) {
		if (event != null) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					onKeyLeftPressed();
				}
				return true;
			}

			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					onKeyRightPressed();
				}
				return true;
			}

		}
		return false;
	}
}
