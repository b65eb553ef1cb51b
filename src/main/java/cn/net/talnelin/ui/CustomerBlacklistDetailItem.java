/*
 * Detail page that reads the results and the index shared through CustomerBlackListActivity each
 * time it is selected, and fills the unit, phone and name fields.
 */
package cn.net.talnelin.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import cn.net.talnelin.R;
import cn.net.talnelin.model.basicData.BlackListVO;

import com.ixnevik.yto.utils.DialogHelper;

import java.util.List;

/**
 * 客户黑名单的详情页：显示查询页选中的一条
 */
public class CustomerBlacklistDetailItem extends ViewPageItemAbs {

	private View mRootView;
	private EditText mUnit;
	private EditText mPhone;
	private EditText mName;

	CustomerBlacklistDetailItem(Activity context, ViewPager viewPager) {
		super(context, viewPager);
		// Inflated once with no parent; the pager adds and removes this same view.
		mRootView = mContext.getLayoutInflater().inflate(R.layout.customer_blacklist_detail, null);
		mUnit = (EditText) mRootView.findViewById(R.id.blacklist_unit);
		mPhone = (EditText) mRootView.findViewById(R.id.blacklist_phone);
		mName = (EditText) mRootView.findViewById(R.id.blacklist_name);
	}

	@Override
	public void onPageSelected() {
		CustomerBlackListActivity tab = CustomerBlackListActivity.getCustomerBlackListTab();
		List<BlackListVO> list = tab.getCustomerInfos();
		int idx = tab.getSelectedIdx();
		// Falls back to null when there is no list or the index is outside it, for example index 3
		// in a 3-row list.
		BlackListVO vo = list != null && idx > -1 && idx < list.size() ? list.get(idx) : null;
		mUnit.setText(vo == null ? "" : vo.getCustomerUnit());
		mPhone.setText(vo == null ? "" : vo.getPhone());
		mName.setText(vo == null ? "" : vo.getName());
		// A missing entry clears all three fields and asks the user to pick a row.
		if (vo == null) {
			DialogHelper.showToast(mContext, R.string.order_tips_select_data);
		}
	}

	@Override
	public View getItemView() {
		return mRootView;
	}
}
