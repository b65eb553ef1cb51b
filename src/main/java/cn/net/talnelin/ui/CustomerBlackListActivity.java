/*
 * Hosts a two-page ViewPager with tab views above it, and publishes itself through a static field
 * so the pages can share the query results and the selected index. The page list and the tab list
 * are index-aligned: tab i jumps to page i, and selecting page i calls that page's onPageSelected
 * and highlights only tab i. The results list and the selected index are plain fields that one
 * page writes and the other reads.
 */
package cn.net.talnelin.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import cn.net.talnelin.R;
import cn.net.talnelin.model.basicData.BlackListVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户黑名单：查询页（CustomerBlacklistQueryItem）和详情页，两页共用这里的结果和选中项
 */
public class CustomerBlackListActivity extends BaseActivity {

	/**
	 * Holds the most recently created instance so the pages can reach it.
	 */
	private static CustomerBlackListActivity sCustomerBlackListTab;
	private List<ViewPageItemAbs> mPageViews = new ArrayList<ViewPageItemAbs>();
	private List<View> mTabViews = new ArrayList<View>();
	private ViewPager mViewPager;
	private List<BlackListVO> mCustomerInfos;
	/**
	 * Defaults to 0, the first entry.
	 */
	private int mSelectedIdx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this call before setContentView, and setFeatureInt after it, for a
		// custom title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.customer_verify_tab_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		setTitleInfo(R.string.customer_blacklist);
		// 两页在构造时就用到本界面
		sCustomerBlackListTab = this;
		mViewPager = (ViewPager) findViewById(R.id.customer_viewPage);
		mPageViews.add(new CustomerBlacklistQueryItem(this, mViewPager));
		mPageViews.add(new CustomerBlacklistDetailItem(this, mViewPager));
		mTabViews.add(findViewById(R.id.tab_customer_list));
		mTabViews.add(findViewById(R.id.tab_customer_detail));
		for (int idx = 0; idx < mTabViews.size(); idx++) {
			// Copied to a final local so each listener keeps its own page index.
			final int page = idx;
			mTabViews.get(idx).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(page);
				}
			});
		}
		// Only the first tab is highlighted at first, matching the pager's starting page.
		mTabViews.get(0).setBackgroundResource(R.drawable.menu_bg);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so an identity comparison is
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
				// Each page keeps a single view, so the same view is added again rather than
				// rebuilt.
				return mPageViews.get(position).getItemView();
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int pageIndex) {
				// Runs before the highlight update, so the detail page refreshes every time it is
				// shown.
				mPageViews.get(pageIndex).onPageSelected();
				for (int idx = 0; idx < mTabViews.size(); idx++) {
					if (idx == pageIndex) {
						mTabViews.get(idx).setBackgroundResource(R.drawable.menu_bg);
					} else {
						// Clears the highlight from every other tab.
						mTabViews.get(idx).setBackgroundDrawable(null);
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// 详情页上返回查询页
		if (mViewPager.getCurrentItem() == 1) {
			mViewPager.setCurrentItem(0);
		} else {
			super.onBackPressed();
		}
	}

	public static CustomerBlackListActivity getCustomerBlackListTab() {
		return sCustomerBlackListTab;
	}

	public void setCustomerInfos(List<BlackListVO> customerInfos) {
		mCustomerInfos = customerInfos;
	}

	public List<BlackListVO> getCustomerInfos() {
		return mCustomerInfos;
	}

	public void setSelectedIdx(int selectedIdx) {
		mSelectedIdx = selectedIdx;
	}

	public int getSelectedIdx() {
		return mSelectedIdx;
	}
}
