/*
 * Query page of the customer verify screen. The button sends the trimmed keyword to the server as
 * a foreground ZltdHttpClient task, and the reply is shown in a list on the UI thread. Results and
 * the selected index are stored on CustomerVerifyActivity, where the detail page reads them.
 * Tapping a row records its position and switches to page 1.
 */
package cn.net.talnelin.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.net.talnelin.R;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.net.UrlType;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.net.ZltdHttpClient.TaskListener;
import cn.net.talnelin.vo.CustomerInfoVO;
import cn.net.talnelin.vo.message.QueryCustomerInfoRequestMsgVO;
import cn.net.talnelin.vo.message.QueryCustomerInfoResponseMsgVO;

import com.ixnevik.yto.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户鉴权的查询页：向服务器查询客户，列出结果；点一位客户看详情页
 */
public class CustomerVerifyQueryItem extends ViewPageItemAbs {

	private View mRootView;
	private EditText mQueryEdit;
	private ArrayAdapter<String> mAdapter;

	CustomerVerifyQueryItem(Activity context, ViewPager viewPager) {
		super(context, viewPager);
		mRootView = mContext.getLayoutInflater().inflate(R.layout.query_list, null);
		mQueryEdit = (EditText) mRootView.findViewById(R.id.query_edit);
		mQueryEdit.setHint(R.string.hint_customer_keyword);
		mRootView.findViewById(R.id.query_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query(mQueryEdit.getText().toString().trim());
			}
		});
		ListView listView = (ListView) mRootView.findViewById(android.R.id.list);
		// Backed by a growable ArrayList so that clear and add work on the adapter.
		mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the tapped position before the page switch, so the detail page sees it
				// when that page is selected.
				CustomerVerifyActivity.getCustomerVerifyTab().setSelectedIdx(position);
				mViewPager.setCurrentItem(1);
			}
		});
	}

	private void query(String keyword) {
		QueryCustomerInfoRequestMsgVO request = new QueryCustomerInfoRequestMsgVO();
		request.setKeyword(keyword);
		try {
			new ZltdHttpClient(UrlType.QUERY_CUSTOMER_INFO, request, new TaskListener() {
				@Override
				public void onPreSubmit() {
				}

				@Override
				public void onPostSubmit(final Object response, Integer responseType) {
					// The listener runs on the request's worker thread, so the list update is
					// posted to the UI thread.
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null response (non-200, parse failure or network error) and a
							// reply without a list both arrive as null.
							showCustomers(response == null ? null
									: ((QueryCustomerInfoResponseMsgVO) response).getCustomerInfos());
						}
					});
				}
			}, QueryCustomerInfoResponseMsgVO.class).submit(mContext);
		} catch (NetworkUnavailableException e) {
			// Thrown before any thread starts, so this runs on the calling UI thread.
			showCustomers(null);
		}
	}

	/** null 表示查询失败 */
	private void showCustomers(List<CustomerInfoVO> customers) {
		if (customers == null) {
			DialogHelper.showToast(mContext, R.string.query_failed);
			// A failure is shown as a toast and then as an empty result.
			customers = new ArrayList<CustomerInfoVO>();
		}
		mAdapter.clear();
		for (CustomerInfoVO customer : customers) {
			mAdapter.add(customer.getCustomerCode() + "  " + customer.getCustomerName());
		}
		// The exist view is shown only when there are no results.
		mRootView.findViewById(R.id.exist).setVisibility(customers.isEmpty() ? View.VISIBLE : View.GONE);
		// Stores the list actually shown, which is an empty one after a failure, and resets the
		// selection to the first row, so switching tabs without tapping shows row 0.
		CustomerVerifyActivity.getCustomerVerifyTab().setCustomerInfos(customers);
		CustomerVerifyActivity.getCustomerVerifyTab().setSelectedIdx(0);
	}

	@Override
	public View getItemView() {
		return mRootView;
	}
}
