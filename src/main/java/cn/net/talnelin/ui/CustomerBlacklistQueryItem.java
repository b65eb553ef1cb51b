/*
 * Builds the query page of a two-page pager for looking up blacklisted customers. The user enters
 * a customer code and/or a phone, and the query button fetches matching BlackListVO records
 * through BasicDataHelper. The results fill a ListView whose rows highlight the selected index.
 * The result list and the selected index are also pushed to the tab returned by
 * CustomerBlackListActivity, so the detail page reads the same data. Tapping a row or pressing the
 * detail button switches the pager to page 1.
 */
package cn.net.talnelin.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.talnelin.R;
import cn.net.talnelin.basicdata.imp.BasicDataHelper;
import cn.net.talnelin.model.basicData.BlackListVO;

import com.ixnevik.utils.StringUtils;
import com.ixnevik.yto.utils.DialogHelper;
import com.ixnevik.yto.utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerBlacklistQueryItem extends ViewPageItemAbs {

	private static String TAG = CustomerBlacklistQueryItem.class.getSimpleName();

	/**
	 * Results of the last query. The adapter is built on this same list instance, so it is cleared
	 * and refilled in place rather than replaced, and notifyDataSetChanged then redraws the rows.
	 */
	private List<BlackListVO> mCustomerBlacklist;

	private View mRootView;

	private Button mBackBtn;

	private Button mDetailBtn;

	private Button mQueryBtn;

	private EditText mCustomerCodeEdit;

	private EditText mContactPhoneEdit;

	private TextView mExistTextView;

	private ListView mListView;

	private CustomerBlacklistAdapter mCustomerBlacklistAdapter;

	/**
	 * Index into mCustomerBlacklist of the highlighted row, not counting the list header; getView
	 * compares it to each row position to choose the background.
	 */
	private int mSelectedIdx;

	CustomerBlacklistQueryItem(Activity context, ViewPager viewPager) {
		super(context, viewPager);
		mRootView = mContext.getLayoutInflater().inflate(R.layout.customer_blacklist, null);
		// initContext must run before initViews, because initViews hands mCustomerBlacklist to the
		// adapter and the list has to exist by then.
		initContext();
		initViews();
	}

	/**
	 * <p>
	 * Description: 初始化上下文
	 * </p>
	 */
	private void initContext() {
		mCustomerBlacklist = new ArrayList<BlackListVO>();
	}

	/**
	 * <p>
	 * Description: 初始化界面元素
	 * </p>
	 */
	private void initViews() {
		mBackBtn = (Button) mRootView.findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back closes the whole hosting activity, not just this page.
				mContext.finish();

			}
		});

		mDetailBtn = (Button) mRootView.findViewById(R.id.detail_btn);
		mDetailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDetail();
			}
		});

		mQueryBtn = (Button) mRootView.findViewById(R.id.query_btn);
		mQueryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryCustomerList();
			}
		});

		mCustomerCodeEdit = (EditText) mRootView.findViewById(R.id.customer_unit);
		mContactPhoneEdit = (EditText) mRootView.findViewById(R.id.contact_phone);
		mExistTextView = (TextView) mRootView.findViewById(R.id.exist);
		mListView = (ListView) mRootView.findViewById(android.R.id.list);
		// The shared header layout has four columns; the fourth is hidden because rows show only
		// unit, phone and name.
		View headView = mContext.getLayoutInflater().inflate(R.layout.list_head_bulletin_information, null);
		((TextView) headView.findViewById(R.id.head1)).setText(mContext.getString(R.string.customer_unit));
		((TextView) headView.findViewById(R.id.head2)).setText(mContext.getString(R.string.contact_phone));
		((TextView) headView.findViewById(R.id.head3)).setText(mContext.getString(R.string.customer_name));
		((TextView) headView.findViewById(R.id.head4)).setVisibility(View.GONE);
		// Adding the header as non-selectable shifts every ListView position by one, and the item
		// listeners below subtract that offset.
		mListView.addHeaderView(headView, null, false);

		mCustomerBlacklistAdapter = new CustomerBlacklistAdapter(mContext, mCustomerBlacklist);
		mListView.setAdapter(mCustomerBlacklistAdapter);
		mListView.setSelected(true);
		mListView.setFocusable(true);
		mListView.setFastScrollEnabled(true);
		mListView.requestFocus();
		mListView.setEmptyView(mContext.findViewById(R.id.empty));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts the ListView position to a data index: with one header, tapping the
				// first data row gives position 1 and index 0.
				mSelectedIdx = position - mListView.getHeaderViewsCount();
				// Redraws the rows so getView moves the highlight to the new index before the tab
				// is told of the selection and the detail page opens.
				mCustomerBlacklistAdapter.notifyDataSetChanged();
				CustomerBlackListActivity.getCustomerBlackListTab().setSelectedIdx(mSelectedIdx);
				showDetail();
			}
		});
		mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Keyboard or trackball movement keeps the highlight and the tab's index in step
				// without opening the detail page.
				mSelectedIdx = position - mListView.getHeaderViewsCount();
				mCustomerBlacklistAdapter.notifyDataSetChanged();
				CustomerBlackListActivity.getCustomerBlackListTab().setSelectedIdx(mSelectedIdx);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	@Override
	public void onPageSelected() {
		super.onPageSelected();
	}

	/**
	 * <p>
	 * Description: 查询客户列表
	 * </p>
	 */

	private void queryCustomerList() {
		// The query needs at least a customer code or a phone; with both empty, only a toast is
		// shown and the current results stay.
		if (StringUtils.isEmpty(mCustomerCodeEdit.getText().toString()) && StringUtils.isEmpty(mContactPhoneEdit.getText().toString())) {
			DialogHelper.showToast(mContext, R.string.customer_unit_and_phone_not_null_tips);
		} else {
			// A new query resets the highlight to the first row.
			mSelectedIdx = 0;
			// 显示进度对话框
			PromptUtils.showProgressDialog(mContext, R.string.receive_cancel_request_tips);
			// The lookup runs inline on the calling thread, between showing and closing the
			// progress dialog, with both inputs trimmed.
			List<BlackListVO> blacklist = new BasicDataHelper(mContext).queryBlackList(mCustomerCodeEdit.getText().toString().trim(), mContactPhoneEdit.getText().toString().trim());
			// 关闭进度对话框
			PromptUtils.closeProgressDialog();

			// Old results are dropped before the null check. A null result leaves the list empty
			// and mExistTextView keeps its previous visibility. An empty result shows
			// mExistTextView, and a non-empty one hides it and copies the records in.
			mCustomerBlacklist.clear();
			if (blacklist != null) {
				if (blacklist.size() == 0) {
					mExistTextView.setVisibility(View.VISIBLE);
				} else {
					mExistTextView.setVisibility(View.INVISIBLE);
					mCustomerBlacklist.addAll(blacklist);
				}
			}
			mCustomerBlacklistAdapter.notifyDataSetChanged();
			// The tab receives the same list instance and index 0, so the detail page starts from
			// the first record.
			CustomerBlackListActivity.getCustomerBlackListTab().setCustomerInfos(mCustomerBlacklist);
			CustomerBlackListActivity.getCustomerBlackListTab().setSelectedIdx(0);
		}
	}

	/**
	 * <p>
	 * Description: 显示明细
	 * </p>
	 */
	private void showDetail() {
		// With no results there is nothing to show, so a toast asks the user to select data
		// instead of switching pages.
		if (mCustomerBlacklist.size() == 0) {
			DialogHelper.showToast(mContext, R.string.order_tips_select_data);
		} else {
			CustomerBlackListActivity.getCustomerBlackListTab().setCustomerInfos(mCustomerBlacklist);
			// Page 1 of the pager is the detail page.
			mViewPager.setCurrentItem(1);
		}
	}

	@Override
	public View getItemView() {
		return mRootView;
	}

	/**
	 * Renders each BlackListVO as a row of customer unit, phone and name, using the
	 * view_batch_receive_list layout and the same list as mCustomerBlacklist.
	 */
	private class CustomerBlacklistAdapter extends ArrayAdapter<BlackListVO> {

		public CustomerBlacklistAdapter(Context context, List<BlackListVO> orderList) {
			super(context, 0, orderList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Here position is the adapter position, which already excludes the header, so it
			// indexes mCustomerBlacklist directly.
			BlackListVO item = mCustomerBlacklist.get(position);
			// Recycled row views are reused; a new one is inflated only when none is passed in.
			if (convertView == null) {
				convertView = mContext.getLayoutInflater().inflate(R.layout.view_batch_receive_list, parent, false);
				convertView.setVisibility(View.VISIBLE);
			}

			if (null != item) {
				// The row layout's ids are reused for other data: way_bill_no_text holds the
				// customer unit, datetime_text the phone and price_text the name.
				TextView wayBillNoText = (TextView) convertView.findViewById(R.id.way_bill_no_text);
				if (wayBillNoText != null) {
					wayBillNoText.setText(item.getCustomerUnit());
				}

				TextView datetimeText = (TextView) convertView.findViewById(R.id.datetime_text);
				datetimeText.setText(item.getPhone());

				TextView priceText = (TextView) convertView.findViewById(R.id.price_text);
				priceText.setText(item.getName());
			}

			// Both branches set a background because recycled views keep their previous one;
			// without the else branch, a reused row could stay highlighted.
			if (mSelectedIdx == position) {
				convertView.setBackgroundResource(R.drawable.main_menu_item_focused);
			} else {
				convertView.setBackgroundResource(R.drawable.main_menu_item_nomal);
			}
			return convertView;
		}
	}
}
