/*
 * Hosts the customer verification screen as a two-page ViewPager. Page 0 is
 * CustomerVerifyQueryItem and page 1 is CustomerVerifyDetailItem, with two tab views that mirror
 * and switch the current page. The activity stores itself in a static field and holds the shared
 * customer list and selected index, which the pages reach through the static accessor. Activity
 * lifecycle calls are forwarded to both pages, and page switches also resume the new page and
 * pause the old one. Left and right keys on the pager are handed to the detail page only while it
 * is shown.
 */
package cn.net.talnelin.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.net.talnelin.R;
import cn.net.talnelin.vo.CustomerInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 客户鉴权
 * </p>
 */
public class CustomerVerifyActivity extends BaseActivity {

	/**
	 * Set in onCreate before the pages are built, because CustomerVerifyDetailItem reads it in its
	 * constructor; it stays null until onCreate runs.
	 */
	private static CustomerVerifyActivity mCustomerVerifytab;
	/**
	 * Page currently treated as active, used to pair onResume and onPause when the pager switches
	 * pages.
	 */
	private int mCurPageIndex = 0;
	private List<ViewPageItemAbs> mPageViews;
	private List<CustomerInfoVO> customerInfos;
	private int selectedIdx;
	private ArrayList<View> mTabViews;
	private ViewPager mViewPager;
	private CustomerVerifyQueryItem mQueryItem;
	private CustomerVerifyDetailItem mDetailItem;
	private TextView mTextNumber = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title feature is requested before setContentView, and its title layout is set
		// right after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.customer_verify_tab_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		setTitleInfo(getString(R.string.customer_verify));
		mCustomerVerifytab = this;
		// setViewPage fills mPageViews, which the loop below and every later lifecycle method
		// iterate over.
		setViewPage();
		for (ViewPageItemAbs item : mPageViews) {
			item.onCreate(savedInstanceState);
		}

		mTextNumber = (TextView) findViewById(R.id.number_text);
		mTextNumber.setVisibility(View.VISIBLE);
	}

	/**
	 * <p>
	 * Description:更新数量
	 * </p>
	 * 
	 * @param numberText
	 */
	public void updateNumberText(String numberText) {
		mTextNumber.setText(numberText);
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (ViewPageItemAbs item : mPageViews) {
			item.onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		for (ViewPageItemAbs item : mPageViews) {
			item.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		for (ViewPageItemAbs item : mPageViews) {
			item.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (ViewPageItemAbs item : mPageViews) {
			item.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (ViewPageItemAbs item : mPageViews) {
			item.onDestroy();
		}
	}

	@Override
	public void onBackPressed() {
		// Back from the detail page returns to the list page instead of leaving the activity.
		if (mViewPager.getCurrentItem() == 1) {
			mViewPager.setCurrentItem(0);
		} else {
			super.onBackPressed();
		}
	}

	private void setViewPage() {
		mPageViews = new ArrayList<ViewPageItemAbs>();
		mTabViews = new ArrayList<View>();
		TextView listTab = (TextView) findViewById(R.id.tab_customer_list);
		listTab.setOnClickListener(mTabItemClickListener);
		TextView detailTab = (TextView) findViewById(R.id.tab_customer_detail);
		detailTab.setOnClickListener(mTabItemClickListener);
		mTabViews.add(listTab);
		mTabViews.add(detailTab);
		mViewPager = (ViewPager) findViewById(R.id.customer_viewPage);
		
		mQueryItem = new CustomerVerifyQueryItem(this, mViewPager);
		mDetailItem = new CustomerVerifyDetailItem(this, mViewPager);
		// 详情页上左右键逐条查看
		mViewPager.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returns true only when the detail page is current and has consumed the key, so
				// on page 0 keys get their normal handling.
				return mViewPager.getCurrentItem() == 1 && mDetailItem.onKey(keyCode, event);
			}
		});
		
		// The order of these additions fixes the page indexes: the query item is 0 and the detail
		// item is 1, matching the order of mTabViews.
		mPageViews.add(mQueryItem);
		mPageViews.add(mDetailItem);
		if (mViewPager != null) {
			mViewPager.setAdapter(new CustomerPageAdapter());
			mViewPager.setOnPageChangeListener(new PageChangeListener());
		}
	}

	/**
	 * Created as a field, so it already exists when onCreate calls setViewPage. It moves the pager
	 * to the tab whose tag equals the clicked view's tag, so each tab view needs a tag.
	 */
	private View.OnClickListener mTabItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tabTag = v.getTag().toString();
			for (int idx = 0; idx < mTabViews.size(); idx++) {
				View tabView = mTabViews.get(idx);
				if (tabView.getTag().equals(tabTag)) {
					mViewPager.setCurrentItem(idx);
				}
			}
		}
	};

	public static CustomerVerifyActivity getCustomerVerifyTab() {
		return mCustomerVerifytab;
	}

	private class CustomerPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mPageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page's root view itself, so an identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPageViews.get(position).getItemView());
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPageViews.get(position).getItemView());
			
			// Only the first tab is highlighted here, which gives the initial state before any
			// onPageSelected call.
			if (position == 0) {
				mTabViews.get(0).setBackgroundResource(R.drawable.menu_bg);
			}
			return mPageViews.get(position).getItemView();
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int pageIndex) {
			// The page's onPageSelected runs on every selection, but onResume and onPause run only
			// when the index changes. For example, moving from page 0 to page 1 resumes the detail
			// item, pauses the query item and sets mCurPageIndex to 1.
			mPageViews.get(pageIndex).onPageSelected();
			if (mCurPageIndex != pageIndex) {
				mPageViews.get(pageIndex).onResume();
				mPageViews.get(mCurPageIndex).onPause();
				mCurPageIndex = pageIndex;
			}
			for (int idx = 0; idx < mTabViews.size(); idx++) {
				View tabView = mTabViews.get(idx);
				// Only the tab matching the selected page gets the menu background; the others are
				// cleared.
				if (pageIndex != idx) {
					tabView.setBackgroundDrawable(null);
				} else {
					tabView.setBackgroundResource(R.drawable.menu_bg);
				}
			}
		}
	}

	public void setCustomerInfos(List<CustomerInfoVO> customerInfos) {
		this.customerInfos = customerInfos;
		// A null list is stored but leaves the count text unchanged; otherwise the count shows the
		// list size, such as "3" for three records.
		if (customerInfos != null) {
			updateNumberText(String.valueOf(customerInfos.size()));
		}
	}

	public List<CustomerInfoVO> getCustomerInfos() {
		return customerInfos;
	}

	public int getSelectedIdx() {
		return selectedIdx;
	}

	/**
	 * No range check is done here; the detail page checks the index against the list size before
	 * using it.
	 */
	public void setSelectedIdx(int selectedIdx) {
		this.selectedIdx = selectedIdx;
	}

}
