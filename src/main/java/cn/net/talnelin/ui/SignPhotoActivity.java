/*
 * Runs the sign-for-delivery screen as a swipeable pager with three pages: a success page with an
 * optional photo, an exception page, and a query page over recent sign records. Each page object
 * owns its widgets and database lookups. Scanner input arrives in onScanned, which passes the
 * barcode to whichever of the first two pages is showing and plays a success or failure sound
 * based on its result. Static fields hold the running save count and the locked sign type, so both
 * carry over when the activity is recreated. For a photo, startTakePicture sets the file name and
 * starts QuickCameraActivity for a result; onActivityResult then writes the static mPhoto bitmap
 * on a worker thread and triggers the same save as the success page's save button.
 */
package cn.net.talnelin.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.BarcodeManager;
import cn.net.talnelin.biz.imp.ReceivePhotoManager;
import cn.net.talnelin.biz.imp.SignedLogManager;
import cn.net.talnelin.biz.imp.UserManager;
import cn.net.talnelin.camera.QuickCameraActivity;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.model.basicData.BigPrombleInfoVO;
import cn.net.talnelin.model.basicData.DictionaryVO;
import cn.net.talnelin.model.basicData.SmallPrombleInfoVO;
import cn.net.talnelin.ui.menu.SignListBasicAdapter;
import cn.net.talnelin.ui.menu.SignListItem;
import cn.net.talnelin.ui.menu.SignListItemClickListener;
import cn.net.talnelin.ui.view.YtoRadioButton;
import cn.net.talnelin.vo.PhotoUploadVO;
import cn.net.talnelin.vo.SignedLogVO;

import com.j256.ormlite.stmt.QueryBuilder;
import com.ixnevik.utils.LogUtils;
import com.ixnevik.utils.StringUtils;
import com.ixnevik.yto.utils.BitmapUtils;
import com.ixnevik.yto.utils.CalendarUtil;
import com.ixnevik.yto.utils.CommonUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Holds the pager, the three page objects and the shared counter. Pages are built once in onCreate
 * and kept for the activity's life, so the pager adapter only attaches and detaches existing
 * views.
 */
public class SignPhotoActivity extends BaseActivity {
	private static final String TAG = "ViewPagerTest";


	/**
	 * Request code passed to startActivityForResult in startTakePicture; onActivityResult acts
	 * only on results that carry this code.
	 */
	public static final int CODE_TAKE_PICTURE_SIGN = 11;

	private ViewPager viewPager = null;
	private LayoutInflater mInflater = null;
	/**
	 * Page views in pager order: index 0 is success, 1 is exception, 2 is query. These indexes
	 * must stay aligned with mTabViews, because switchPage and onPageSelected use one index for
	 * both lists.
	 */
	private ArrayList<View> mPageViews = null;
	private ArrayList<View> mTabViews = null;
	SignSuccessView mSignSuccessView = null;
	private SignFailedView mSignFailedView = null;
	private TextView mTextNumber = null;
	/**
	 * Number of records saved from this screen. Being static, it survives activity recreation; the
	 * save paths increment it and only initOpCount puts it back to zero.
	 */
	private static int sCount = 0;

	/**
	 * Sign-type lock shared by every instance. The lock checkbox writes both fields, and initView
	 * and updateViews read them to restore the spinner selection.
	 */
	private static boolean sLocked = false;
	private static int sTypeSelected = 0;
	/**
	 * These three indexes match the order in which onCreate adds pages to mPageViews.
	 */
	private static final int SIGN_SUCCESS_PAGE_INDEX = 0;
	private static final int SIGN_FAILED_PAGE_INDEX = 1;
	private static final int ORDEY_QUERY_PAGE_INDEX = 2;

	private SignedLogManager mSignedLogMgr = SignedLogManager.getInstance();

	/**
	 * Bitmap handed back from the camera step. onActivityResult ignores a result while this is
	 * null; savePhoto clears it after a successful write, or at once when it has no path to write
	 * to.
	 */
	public static Bitmap mPhoto;

	// 获取拍照成功的图片文件名
	private String mPhotoFileName;


	
	
	/**
	 * Called with each scanned barcode. Only the success and exception pages handle scans; on the
	 * query page result stays false, so every scan there plays the failure sound. The counter is
	 * only redrawn here, because the pages' save paths do the incrementing.
	 */
	@Override
	protected void onScanned(String barcode) {
		vibrate();
		boolean result = false;
		
		if (viewPager.getCurrentItem()==SIGN_SUCCESS_PAGE_INDEX) {
			
			result = mSignSuccessView.onScan(barcode);
			
		} else if (viewPager.getCurrentItem()==SIGN_FAILED_PAGE_INDEX) {
			result = mSignFailedView.onScan(barcode);
			
		} 
		
		if (result) {

			// Sound 0 marks an accepted scan and sound 1 a rejected one, the same pairing the save
			// paths use.
			playSound(0);
			setTextNumber(sCount);

		} else {

			playSound(1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title feature must be requested before setContentView, and its layout set
		// with setFeatureInt afterwards; Android rejects feature requests made after the content
		// is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.sign_scan_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);	
		setTitleInfo(R.string.title_scan_photo);

		mTextNumber = (TextView) findViewById(R.id.number_text);
		mTextNumber.setVisibility(View.VISIBLE);

		mInflater = getLayoutInflater();
		mPageViews = new ArrayList<View>();
		mTabViews = new ArrayList<View>();

		// Each tab passes its click to switchPage through its tag.
		TextView tabSignSuccess = (TextView) findViewById(R.id.tab_sign_success);
		tabSignSuccess.setOnClickListener(mTabItemClickListener);

		TextView tabSignFailed = (TextView) findViewById(R.id.tab_sign_failed);

		// The waybill detail tab is hidden and left out of mTabViews, so tab positions line up
		// with the three pages only.
		TextView tabWaybillDetail = (TextView) findViewById(R.id.tab_way_detail);
		tabWaybillDetail.setOnClickListener(mTabItemClickListener);
		tabWaybillDetail.setVisibility(View.GONE);

		tabSignFailed.setOnClickListener(mTabItemClickListener);

		TextView tabOrderQuery = (TextView) findViewById(R.id.tab_order_query);
		tabOrderQuery.setOnClickListener(mTabItemClickListener);

		// Insertion order gives each tab the same index as its page in mPageViews.
		mTabViews.add(tabSignSuccess);
		mTabViews.add(tabSignFailed);
		mTabViews.add(tabOrderQuery);

		// Inflated without a parent because the pager adapter attaches them later.
		View signedSuccessView = mInflater.inflate(
				R.layout.signed_success_photo_view, null);
		View signedFailedView = mInflater.inflate(R.layout.signed_failed_view,
				null);
		View orderQueryView = mInflater.inflate(R.layout.order_query_view, null);

		// Each page constructor wires its widgets, and the two entry pages also run their database
		// lookups, so every page is ready before the pager first asks for it.
		OrderQueryView orderP = new OrderQueryView(orderQueryView);
		mSignSuccessView = new SignSuccessView(signedSuccessView);
		mSignFailedView = new SignFailedView(signedFailedView);
		mPageViews.add(mSignSuccessView.getViewContainer());
		mPageViews.add(mSignFailedView.getViewContainer());
		mPageViews.add(orderP.getViewContainer());

		viewPager = (ViewPager) findViewById(R.id.slideMenu);
		viewPager.setAdapter(new SlideMenuAdapter());
		// Keeps the tab highlight in step when the user swipes instead of tapping a tab.
		viewPager.setOnPageChangeListener(new SlideMenuChangeListener());

		// Registered here and unregistered in onDestroy. The two calls must stay paired, because
		// unregistering a receiver that was never registered throws.
		mReceiver = new SignedLogReceiver();
		registerReceiver(mReceiver, new IntentFilter(SHOW_SIGNEDLOG_ACTION));

		// Shows the count left by earlier sessions, since sCount is static.
		setTextNumber(sCount);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// Dialogs still showing when the activity is destroyed are dismissed first, so Android
		// does not report a leaked window; their references are cleared too.
		if (mSignSuccessView.mAmountAlertDialog != null
				&& mSignSuccessView.mAmountAlertDialog.isShowing()) {
			mSignSuccessView.mAmountAlertDialog.dismiss();
			mSignSuccessView.mAmountAlertDialog = null;
		}

		if (mSignSuccessView.mScanAlertDialog != null
				&& mSignSuccessView.mScanAlertDialog.isShowing()) {
			mSignSuccessView.mScanAlertDialog.dismiss();
			mSignSuccessView.mScanAlertDialog = null;
		}

		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private View.OnClickListener mTabItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is not set in this class; it is the key switchPage compares against every
			// tab's tag.
			String pageTag = v.getTag().toString();
			switchPage(pageTag);
		}
	};

	private SignedLogReceiver mReceiver;

	private final static String SHOW_SIGNEDLOG_ACTION = "com.yto.signedlog.UPDATED";

	/**
	 * Only a record whose signed state is "1" can be reopened, the same value the duplicate checks
	 * treat as an existing normal sign. It is passed to SignModifyActivity by waybill number
	 * alone.
	 */
	private void updateSignedLog(SignedLogVO data) {
		if (data.getSignedState().equals("1")) {
			Intent intent = new Intent(this, SignModifyActivity.class);
			intent.putExtra("waybillno", data.getWaybillNo());
			startActivity(intent);
		} else {
			ToastUtils.showToast("异常签收，无法再修改签收数据");
		}
	}

	private void setTextNumber(int count) {
		mTextNumber.setText(String.valueOf(count));
	}

	/**
	 * Resets the shared counter; the displayed value changes on the next setTextNumber call.
	 */
	public static void initOpCount() {
		sCount = 0;
	}

	/**
	 * Listens for SHOW_SIGNEDLOG_ACTION, the filter it is registered with in onCreate.
	 */
	class SignedLogReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(SHOW_SIGNEDLOG_ACTION)) {
			}
		}
	}

	/**
	 * Serves the three prebuilt page views. instantiateItem attaches the view for a position and
	 * returns that view as the page key, which is why isViewFromObject compares by identity.
	 */
	class SlideMenuAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mPageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Detaching leaves the view in mPageViews, so it can be attached again when the pager
		 * brings the page back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPageViews.get(position));
			return mPageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * Returns null, so the pager has no adapter state to restore; onCreate builds the pages
		 * again on recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}
	}

	/**
	 * Finds the tab whose tag equals pageTag, highlights it, moves the pager to its index and
	 * clears the highlight on every other tab. A tag that matches no tab leaves all tabs
	 * unhighlighted and the page unchanged. Choosing the success tab also undoes the field locks
	 * that updateViews sets.
	 */
	public void switchPage(String pageTag) {
		for (int idx = 0; idx < mTabViews.size(); idx++) {
			View tabView = mTabViews.get(idx);
			if (tabView.getTag().equals(pageTag)) {
				// Compared with the tab_sign_success string, so the success tab's tag must hold
				// that exact text for this branch to run.
				if (pageTag.equals(getResources().getString(
						R.string.tab_sign_success))) {
					mSignSuccessView.enableSuccessScanUI();
					setTextNumber(sCount);
				}
				tabView.setBackgroundResource(R.drawable.menu_bg);
				viewPager.setCurrentItem(idx);
			} else {
				tabView.setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * Logs scroll events and repaints the tab highlights.
	 */
	class SlideMenuChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.d(TAG, "onPageScrollStateChanged: " + String.valueOf(state));
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
			Log.d(TAG, "onPageScrolled: " + String.valueOf(position));
		}

		/**
		 * Highlights the tab at pageIndex and clears the rest, the same styling switchPage applies
		 * on a tap. Unlike switchPage, it does not refresh the success page.
		 */
		@Override
		public void onPageSelected(int pageIndex) {
			Log.d(TAG, "onPageSelected: " + String.valueOf(pageIndex));
			for (int idx = 0; idx < mTabViews.size(); idx++) {
				View tabView = mTabViews.get(idx);
				if (pageIndex != idx) {
					tabView.setBackgroundDrawable(null);
				} else {
					tabView.setBackgroundResource(R.drawable.menu_bg);
				}
			}
		}
	}

	/**
	 * Interface of SignScanPageView
	 */
	abstract class SignScanPageView {
		/**
		 * The container view of PageView. All widgets are in it. @return The
		 * container view
		 */
		public abstract View getViewContainer();
	}

	/**
	 * Query page: the user picks a start and end date, sees the sign records in that range, and
	 * can open one selected, uploaded record for modification.
	 */
	class OrderQueryView extends SignScanPageView {
		private TextView mDateFrom;
		private TextView mDateTo;
		/**
		 * Date parts are kept as Calendar fields, so months run from 0 to 11.
		 */
		private int mDayFrom;
		private int mDayTo;
		private int mMonthFrom;
		private int mMonthTo;
		private ListView mSignedLogList;
		private Button mSignedLogModify;
		private Button mSignedLogQuery;
		private int mYearFrom;
		private int mYearTo;
		private SignListBasicAdapter mAdapter = null;
		/**
		 * Stores the chosen start date and rewrites its label.
		 */
		private DatePickerDialog.OnDateSetListener mDateFromListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mYearFrom = year;
				mMonthFrom = monthOfYear;
				mDayFrom = dayOfMonth;
				updateDate(mYearFrom, mMonthFrom, mDayFrom, mDateFrom);
			}
		};
		private DatePickerDialog.OnDateSetListener mDateToListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mYearTo = year;
				mMonthTo = monthOfYear;
				mDayTo = dayOfMonth;
				updateDate(mYearTo, mMonthTo, mDayTo, mDateTo);
			}
		};
		private View mViewContainer;

		OrderQueryView(View view) {
			mViewContainer = view;
			initView(mViewContainer);
		}

		/**
		 * Focus chain runs from-date, to-date, query, modify, then back to from-date.
		 */
		private void setDownFocus() {
			mDateFrom.setNextFocusDownId(R.id.text_date_to);
			mDateTo.setNextFocusDownId(R.id.btn_query_signed_log);
			mSignedLogQuery.setNextFocusDownId(R.id.btn_signed_log_modify);
			mSignedLogModify.setNextFocusDownId(R.id.text_date_from);
		}

		@Override
		public View getViewContainer() {
			return mViewContainer;
		}

		private void initView(View view) {
			mDateFrom = (TextView) view.findViewById(R.id.text_date_from);
			mDateFrom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Dialog dateDialog = new DatePickerDialog(SignPhotoActivity.this,
							mDateFromListener, mYearFrom, mMonthFrom, mDayFrom);
					dateDialog.show();
				}
			});

			mDateTo = (TextView) view.findViewById(R.id.text_date_to);
			mDateTo.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
			mDateTo.clearFocus();
			// Returns true for every touch, so the view's own touch handling never runs. The
			// dialog opens on ACTION_UP only, which gives one dialog per tap.
			mDateTo.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Dialog dateDialog = new DatePickerDialog(SignPhotoActivity.this,
								mDateToListener, mYearTo, mMonthTo, mDayTo);
						dateDialog.show();
					}
					return true;
				}
			});

			mSignedLogQuery = (Button) view.findViewById(R.id.btn_query_signed_log);
			mSignedLogQuery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A failure in the dump step is only printed; the list is refreshed either
					// way.
					try {
						TimUtils.dumpDatabase(getPackageName());
					} catch (IOException e) {
						e.printStackTrace();
					}
					updateListData();
				}
			});

			mSignedLogModify = (Button) view.findViewById(R.id.btn_signed_log_modify);
			mSignedLogModify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The adapter is in single-selection mode, so at most one record is expected;
					// only the first is used.
					ArrayList<SignedLogVO> signedLogs = mAdapter.getSelectedSignedLog();
					if (!signedLogs.isEmpty()) {
						SignedLogVO vo = signedLogs.get(0);
						// Only a record whose upload status is "Success" may be modified; any
						// other status shows a toast instead.
						if ("Success".equals(vo.getUploadStatus())) {
							updateSignedLog(vo);
						} else {
							ToastUtils.showToast(R.string.toast_modify_not_upload);
						}
					} else {
						ToastUtils.showToast(R.string.toast_select_one_bill);
					}
				}
			});

			mSignedLogList = (ListView) view.findViewById(R.id.list_signed_log);
			// The header is added before setAdapter, which older ListView versions require.
			mSignedLogList.addHeaderView(getListHeadView());
			mAdapter = new SignListDetailAdapter(SignPhotoActivity.this.getApplicationContext());
			mAdapter.setSingleSelection(true);
			mSignedLogList.setAdapter(mAdapter);
			mSignedLogList.setOnItemClickListener(new SignListItemClickListener(mAdapter, true));

			// Both ends of the range start at today, so the first query covers just today.
			Calendar c = Calendar.getInstance();
			mYearFrom = c.get(Calendar.YEAR);
			mMonthFrom = c.get(Calendar.MONTH);
			mDayFrom = c.get(Calendar.DAY_OF_MONTH);
			mYearTo = c.get(Calendar.YEAR);
			mMonthTo = c.get(Calendar.MONTH);
			mDayTo = c.get(Calendar.DAY_OF_MONTH);
			updateDate(mYearFrom, mMonthFrom, mDayFrom, mDateFrom);
			updateDate(mYearTo, mMonthTo, mDayTo, mDateTo);
		}

		// 只查询最近 7 天内的签收记录
		private void updateListData() {
			// Limits the range using the cut-off from CalendarUtil.rollSomeDays(now, -7). If the
			// end is before the cut-off, nothing is queried and the list keeps its old rows. If
			// only the start is earlier, the start moves up to the cut-off. For example, a start
			// earlier than the cut-off with an end of today queries from the cut-off to today
			// 23:59:59.
			Date dateFrom = getFromDate();
			Date dateTo = getToDate();
			Calendar maxOldDate = CalendarUtil.rollSomeDays(
					Calendar.getInstance(Locale.CHINA), -7);
			if (dateTo.getTime() >= maxOldDate.getTime().getTime()) {
				if (dateFrom.getTime() < maxOldDate.getTime().getTime()) {
					dateFrom = maxOldDate.getTime();
				}
				mAdapter.setData(mSignedLogMgr.querySignedLogByTime(dateFrom, dateTo));
				setTextNumber(sCount);
			}
		}

		/**
		 * Builds the list header with column titles for waybill number, recipient and sign time.
		 */
		private View getListHeadView() {
			View headView = getLayoutInflater().inflate(R.layout.list_sign_head, null);
			TextView head1 = (TextView) headView.findViewById(R.id.head1);
			head1.setText(R.string.list_head_tracking_number);
			head1.setVisibility(View.VISIBLE);
			TextView head2 = (TextView) headView.findViewById(R.id.head2);
			head2.setText(R.string.list_head_receipient);
			head2.setVisibility(View.VISIBLE);
			TextView head3 = (TextView) headView.findViewById(R.id.head3);
			head3.setText(R.string.list_head_sign_time);
			head3.setVisibility(View.VISIBLE);
			return headView;
		}

		/**
		 * The month is stored 0-based, so one is added for display: (Y, 0, 5) shows as Y-1-5, with
		 * no zero padding.
		 */
		private void updateDate(int year, int month, int day, TextView view) {
			StringBuilder builder = new StringBuilder();
			builder.append(year).append("-").append(month + 1).append("-").append(day);
			view.setText(builder.toString());
		}

		/**
		 * The deprecated Date constructor takes years since 1900 and a 0-based month, in the
		 * device's local time zone. The start is midnight and the end is 23:59:59, so both end
		 * days are fully included.
		 */
		private Date getFromDate() {
			return new Date(mYearFrom - 1900, mMonthFrom, mDayFrom, 0, 0, 0);
		}

		private Date getToDate() {
			return new Date(mYearTo - 1900, mMonthTo, mDayTo, 23, 59, 59);
		}

		/**
		 * List adapter for the query page, where a click toggles selection. In single-selection
		 * mode, clicking the selected row sets mSelectedPosition to -1 (none) and clicking any
		 * other row replaces it; clicking row 3 twice selects it, then clears it.
		 */
		private class SignListDetailAdapter extends SignListBasicAdapter {
			public SignListDetailAdapter(Context context) {
				super(context);
			}

			@Override
			public void onItemClick(int position) {
				SignListItem item = getItem(position);
				if (mIsSingleSelection) {
					if (mSelectedPosition == position) {
						mSelectedPosition = -1;
					} else {
						mSelectedPosition = position;
					}
				} else {
					item.setSelected(!item.isSelected());
				}
				notifyDataSetChanged();
			}

			/**
			 * Reuses row views through a holder stored in the view's tag, so findViewById runs
			 * only when a row is first inflated.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				DetailItemHolder itemHolder;
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.sign_scan_list_item, parent, false);
					itemHolder = new DetailItemHolder();
					itemHolder.mWaybillno = (TextView) convertView.findViewById(R.id.item1);
					itemHolder.mRecipient = (TextView) convertView.findViewById(R.id.item2);
					itemHolder.mSignTime = (TextView) convertView.findViewById(R.id.item3);
					itemHolder.mSignType = (TextView) convertView.findViewById(R.id.item_second2);
					itemHolder.mUploadStatus = (TextView) convertView.findViewById(R.id.item_second4);
					itemHolder.mComment = (TextView) convertView.findViewById(R.id.item_thrid2);
					convertView.setTag(itemHolder);
				} else {
					itemHolder = (DetailItemHolder) convertView.getTag();
				}

				SignListItem item = mData.get(position);
				// The selection highlight follows the same single/multi split as onItemClick.
				if (mIsSingleSelection) {
					if (mSelectedPosition == position) {
						convertView.setBackgroundResource(R.drawable.main_menu_item_focused);
					} else {
						convertView.setBackgroundResource(R.drawable.main_menu_item_nomal);
					}
				} else {
					if (item.isSelected()) {
						convertView.setBackgroundResource(R.drawable.main_menu_item_focused);
					} else {
						convertView.setBackgroundResource(R.drawable.main_menu_item_nomal);
					}
				}

				itemHolder.mWaybillno.setText(item.getWaybillNo());
				itemHolder.mRecipient.setText(item.getRecipient());
				itemHolder.mSignTime.setText(item.getSignTime());
				itemHolder.mSignType.setText("状态:" + item.getSignedState());
				itemHolder.mUploadStatus.setText("上传:" + item.getUploadStatus());
				// The comment row is hidden when empty, so a recycled row never shows a previous
				// record's comment.
				if (TextUtils.isEmpty(item.getComment())) {
					itemHolder.mComment.setVisibility(View.GONE);
				} else {
					itemHolder.mComment.setVisibility(View.VISIBLE);
					itemHolder.mComment.setText("备注:" + item.getComment());
				}
				return convertView;
			}

			private class DetailItemHolder {
				TextView mWaybillno = null;
				TextView mRecipient = null;
				TextView mSignTime = null;
				TextView mSignType = null;
				TextView mUploadStatus = null;
				TextView mComment = null;
			}
		}
	}

	/**
	 * Exception-sign page. The user enters or scans a waybill, picks a major and a minor exception
	 * reason, and edits the description the minor reason fills in. The saved record's signed state
	 * is the minor reason's code.
	 */
	class SignFailedView extends SignScanPageView {
		private int mSignFailedNumber = 0;
		private EditText mWaybillNo = null;
		private Spinner mBigExceptionReasonSpinner = null;
		private Spinner mSmallExceptionReasonSpinner = null;

		private String[] mExceptionNames;
		private String[] mExceptionCodes;
		private EditText mExceptionDescription = null;
		private Button mSaveButton = null;
		private int mCount;
		/**
		 * Size of sList; checkInputVaules compares the minor spinner position against it.
		 */
		private int smallCount;
		private List<BigPrombleInfoVO> mList = null;
		/**
		 * Minor reasons for the currently selected major reason. getSmallDataSet replaces this
		 * list on every major selection, so spinner positions index it.
		 */
		private List<SmallPrombleInfoVO> sList = null;
		/**
		 * While false, saving rejects a waybill that already has a normal sign record in state
		 * "1".
		 */
		private boolean mModifySign = false;
		private View mViewContainer;

		/**
		 * initView must run first, because setDownFocus uses the widgets it finds.
		 */
		public SignFailedView(View view) {
			mViewContainer = view;
			initView(mViewContainer);
			setDownFocus();
		}

		@Override
		public View getViewContainer() {
			return mViewContainer;
		}

		private void setDownFocus() {
			mWaybillNo.setNextFocusDownId(R.id.spinner_big_exception_reason);
			mBigExceptionReasonSpinner
					.setNextFocusDownId(R.id.spinner_small_exception_reason);
			mSmallExceptionReasonSpinner.setNextFocusDownId(R.id.failed_description);
			mExceptionDescription.setNextFocusDownId(R.id.btn_save);
			mSaveButton.setNextFocusDownId(R.id.edit_tracking_number);
		}

		public void setWabillNoEditText(String str) {
			mWaybillNo.setText(str);
		}

		private void initView(View view) {

			// getDataSet returns mList itself, so major spinner positions index mList.
			ArrayAdapter<BigPrombleInfoVO> adapter = new ArrayAdapter<BigPrombleInfoVO>(
					SignPhotoActivity.this.getApplicationContext(),
					R.layout.simple_spinner_item, getDataSet(SignPhotoActivity.this
							.getApplicationContext()));
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_black);

			mWaybillNo = (EditText) view.findViewById(R.id.edit_tracking_number);

			mBigExceptionReasonSpinner = (Spinner) view
					.findViewById(R.id.spinner_big_exception_reason);

			mSmallExceptionReasonSpinner = (Spinner) view
					.findViewById(R.id.spinner_small_exception_reason);

			mBigExceptionReasonSpinner.setAdapter(adapter);

			mBigExceptionReasonSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int position, long arg3) {

							// Rebuilding the minor adapter here also replaces sList and
							// smallCount, keeping them in step with the minor spinner.
							BigPrombleInfoVO vo = mList.get(position);

							ArrayAdapter<SmallPrombleInfoVO> smalladapter = new ArrayAdapter<SmallPrombleInfoVO>(
									SignPhotoActivity.this.getApplicationContext(),
									R.layout.simple_spinner_item,
									getSmallDataSet(
											SignPhotoActivity.this.getApplicationContext(),
											vo.getBigCode()));
							smalladapter
									.setDropDownViewResource(R.layout.simple_spinner_dropdown_black);
							mSmallExceptionReasonSpinner
									.setAdapter(smalladapter);

							// Clears the description so text from the previous reason is not saved
							// with the new one.
							mExceptionDescription.setText("");

						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							// With no major reason selected, the minor spinner has no adapter and
							// nothing to select.
							mSmallExceptionReasonSpinner.setAdapter(null);

						}
					});

			mSmallExceptionReasonSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int position, long arg3) {

							// sList is replaced in getSmallDataSet every time a big reason is
							// chosen, so position indexes the list currently shown.
							SmallPrombleInfoVO vo = sList.get(position);

							// The description starts as the minor code followed by its template
							// text; the user may then edit it.
							if (vo != null) {
								mExceptionDescription.setText(vo.getSmallCode()
										+ vo.getSmallTemplete());
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});

			mExceptionDescription = (EditText) view
					.findViewById(R.id.failed_description);

			mSaveButton = (Button) view.findViewById(R.id.btn_save);

			// Save path: validate, reject a duplicate normal sign unless modifying, save, then
			// clear the waybill and count the save. The operation toast shows for both success and
			// failure.
			mSaveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (checkInputVaules()) {
						SignedLogVO signedLogInfo = getSignedLogForSave();

						if (!mModifySign) {
							SignedLogVO dbVO = mSignedLogMgr
									.queryNormalSignedLog(signedLogInfo
											.getWaybillNo());
							// Only a stored normal sign in state "1" blocks the save; any other
							// state lets the save go ahead.
							if (dbVO != null
									&& "1".equals(dbVO.getSignedState())

							) {
								ToastUtils.showToast(R.string.toast_repeat_data);
								return;
							}
						}
						// getSignedLogForSave builds a fresh record from the current fields rather
						// than reusing signedLogInfo.
						boolean result = mSignedLogMgr.saveSignedLog(getSignedLogForSave());
						if (result) {
							mWaybillNo.setText("");
							mExceptionDescription.setSelectAllOnFocus(true);
							// Pre-increment, so the displayed number already includes this save.
							setTextNumber(++sCount);
						}
						ToastUtils.showOperationToast(ToastUtils.Operation.EXP_SAVE,
								result);
						// Modify mode and the waybill field's lock are reset after every save
						// attempt, whether it succeeds or not.
						mModifySign = false;
						mWaybillNo.setEnabled(true);
					}
				}
			});
		}

		/**
		 * Loads VALID major reasons ordered by id. If the query throws, mList keeps its earlier
		 * value; if that value is null, an empty list takes its place, so the spinner always gets
		 * a list.
		 */
		private List<BigPrombleInfoVO> getDataSet(Context mContext) {

			try {
				final QueryBuilder<BigPrombleInfoVO, UUID> queryBuilder = DaoManager
						.getDao(BigPrombleInfoVO.class).queryBuilder();

				queryBuilder.where().eq("status", "VALID");
				queryBuilder.orderBy("id", true);

				mList = queryBuilder.query();
				mCount = mList.size();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

			if (mList == null) {
				mList = new LinkedList<BigPrombleInfoVO>();
				mCount = 0;
			}
			return mList;
		}

		/**
		 * Same pattern for minor reasons, filtered by the given major code as well as VALID
		 * status.
		 */
		private List<SmallPrombleInfoVO> getSmallDataSet(Context SContext,

		String code) {
			try {
				final QueryBuilder<SmallPrombleInfoVO, UUID> squeryBuilder = DaoManager
						.getDao(SmallPrombleInfoVO.class).queryBuilder();

				squeryBuilder.where().eq("status", "VALID").and()
						.eq(SmallPrombleInfoVO.FEILD_BIGCODE, code);
				squeryBuilder.orderBy("id", true);

				sList = squeryBuilder.query();
				smallCount = sList.size();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

			if (sList == null) {
				sList = new LinkedList<SmallPrombleInfoVO>();
				smallCount = 0;
			}

			return sList;
		}

		/**
		 * Checks run in order and stop at the first failure: waybill present, waybill or
		 * return-bill number valid, minor position within sList, and description non-empty and at
		 * most 80 characters. The description is then filtered in place.
		 */
		private boolean checkInputVaules() {
			String waybillno = mWaybillNo.getText().toString();
			if (TextUtils.isEmpty(waybillno)) {
				ToastUtils.showToast(R.string.toast_waybillno_notify);
				return false;
			}
			if (!BarcodeManager.getInstance().isWayBillNumValid(waybillno)
					&& !BarcodeManager.getInstance().isReturnBillNumValid(waybillno)) {
				ToastUtils.showToast(R.string.toast_invalid_waybillno);
				return false;
			}
			
			// Warns when the major reason has no minor reasons; the position check below decides
			// whether to continue.
			if(smallCount<1)
			{

				ToastUtils.showToast(R.string.toast_small_promble_notemp);

			}
			
			int exceptIdx = mSmallExceptionReasonSpinner
					.getSelectedItemPosition();
			// A negative position, such as when the spinner has no adapter, skips to the final
			// return false.
			if (exceptIdx >= 0) {
				// Rejects a position beyond the current list: with smallCount 3, index 3 fails and
				// index 2 passes.
				if (smallCount - 1 < exceptIdx) {

					ToastUtils.showToast(R.string.toast_select_exp_reason);
					return false;
				}
				
				
				if (mExceptionDescription.getText().toString().trim()
						.equals("")
						|| mExceptionDescription.getText().toString().trim() == null) 
				{
					ToastUtils.showToast(R.string.toast_promble_reason_notemp);
					return false;
				}
				
				String reason = mExceptionDescription.getText().toString()
						.trim();
				// Length is checked before filtering, so an 81-character text is rejected even if
				// filtering would shorten it.
				if (reason.length() > 80) {
					ToastUtils.showToast(R.string.toast_promble_reason_toolong);
					return false;
				} else {
					try {
						// The filtered text is written back to the field, so getSignedLogForSave
						// saves it.
						mExceptionDescription.setText(StringFilter(reason));
					} catch (Exception e) {
					}
					return true;
				}
			}

			return false;
		}
		/**
		 * Removes every character in the set, ASCII and full-width punctuation alike, then trims:
		 * "a，b。" becomes "ab".
		 */
		private String StringFilter(String str) {
			String regEx = "[`~$':',\\[\\].<>/~！￥（）——+|【】‘；：”“’。，、？]";
			Pattern p = Pattern.compile(regEx);
			return p.matcher(str).replaceAll("").trim();
		}

		/**
		 * The signed state is the selected minor reason's code. This relies on checkInputVaules
		 * having confirmed that the index lies within sList.
		 */
		private SignedLogVO getSignedLogForSave() {
			SignedLogVO signedLog = new SignedLogVO();
			signedLog.setWaybillNo(mWaybillNo.getText().toString());
			int exceptIdx = mSmallExceptionReasonSpinner
					.getSelectedItemPosition();

			signedLog.setExpSignedDescription(mExceptionDescription.getText()
					.toString());
			signedLog.setSignedState(sList.get(exceptIdx).getSmallCode());

			return signedLog;
		}

		/**
		 * Only fills the waybill field, and only when the barcode is a valid waybill or
		 * return-bill number; nothing is saved until the save button is pressed.
		 */
		public boolean onScan(String barcode) {

			hideInputMethod(mViewContainer);

			boolean ret = false;

			if (BarcodeManager.getInstance().isWayBillNumValid(barcode)
					||BarcodeManager.getInstance().isReturnBillNumValid(barcode)) {

				mSignFailedView.setWabillNoEditText(barcode);

				ret = true;

			}

			return ret;
		}
	}//SignFailedView

	/**
	 * Normal-sign page. A waybill arriving from the scanner, the Enter key or the save button is
	 * validated, checked for duplicates, optionally photographed, and saved with the sign type,
	 * recipient and satisfaction from the form. Waybills accepted by isInvertedPayNumValid go
	 * through a confirmation dialog first.
	 */
	class SignSuccessView extends SignScanPageView {

		private int mSignSuccessNumber = 0;
		private EditText mWaybillNo;
		private EditText mAmountCollected;
		private EditText mAmountAgency;
		private Spinner mSignTypeSpinner;
		private CheckBox mSignTypeCheck;
		private RadioGroup mSatisfactory;
		private CheckBox mReceipientCheck;
		private EditText mReceipient;
		private LinearLayout mAmountLayout;
		private Button mSaveButton;
		private Button mBackButton;
		/**
		 * Spinner position used when the type is not locked: the first sign type loaded.
		 */
		private final int DEF_SIGN_TYPE = 0;
		/**
		 * Backs the sign-type spinner, so a spinner position indexes this list directly.
		 */
		private List<DictionaryVO> signTypeList = null;
		/**
		 * True while editing an existing record loaded by updateViews. In that mode the duplicate
		 * check is skipped, and saveSignedLogToDb marks the record updated when key fields change.
		 * Every save attempt resets it.
		 */
		private boolean mModifySign = false;
		/**
		 * Kept so onScan can ignore scans while either dialog is showing, and so onDestroy can
		 * dismiss them.
		 */
		private AlertDialog mAmountAlertDialog = null;
		private AlertDialog mScanAlertDialog = null;
		private View mViewContainer;

		private ImageView mImageView;
		private CheckBox mCbTakePicture;
		private Button mBtnTakePicture;
		private YtoRadioButton mVerySatisfactoryBtn;
		private YtoRadioButton mSatisfactoryBtn;
		private YtoRadioButton mUnSatisfactoryBtn;

		SignSuccessView(View view) {
			this.mViewContainer = view;
			initView(mViewContainer);
			setDownFocus();
		}

		@Override
		public View getViewContainer() {
			return this.mViewContainer;
		}

		private void setDownFocus() {
			mSignTypeSpinner.setNextFocusDownId(R.id.sign_type_lock);
			mSignTypeCheck.setNextFocusDownId(R.id.very_satisfactory);
			mVerySatisfactoryBtn.setNextFocusDownId(R.id.satisfactory);
			mSatisfactoryBtn.setNextFocusDownId(R.id.unsatisfactory);
			mUnSatisfactoryBtn.setNextFocusDownId(R.id.edit_receipient);
			mReceipient.setNextFocusDownId(R.id.receipient_input);
			mReceipientCheck.setNextFocusDownId(R.id.btn_save);
			mSaveButton.setNextFocusDownId(R.id.btn_back);
			mBackButton.setNextFocusDownId(R.id.edit_tracking_number);

		}

		public void setWabillNoEditText(String str) {
			mWaybillNo.setText(str);
		}

		/**
		 * Undoes the field locks that updateViews applies for an existing record.
		 */
		public void enableSuccessScanUI() {
			mAmountLayout.setVisibility(View.VISIBLE);
			mWaybillNo.setEnabled(true);
			mSignTypeSpinner.setEnabled(true);
			mReceipient.setEnabled(true);
			for (int i = 0; i < mSatisfactory.getChildCount(); i++) {
				mSatisfactory.getChildAt(i).setEnabled(true);
			}
		}

		/**
		 * Fills the form from an existing record and enters modify mode with the waybill locked.
		 * The sign-type selection comes from the shared lock, not from the record. A record
		 * already flagged as updated gets its recipient, sign type and satisfaction disabled.
		 */
		public void updateViews(SignedLogVO data) {
			if (data != null) {
				mModifySign = true;
				mWaybillNo.setText(data.getWaybillNo());
				mWaybillNo.setEnabled(false);
				mAmountCollected.setText(String.valueOf(data
						.getAmountCollected()));
				mAmountAgency.setText(String.valueOf(data.getAmountAgency()));
				// Called after mModifySign is set, so here it only sets whether the amount fields
				// are enabled; the layout itself is hidden below.
				updateAmountViews(data.getWaybillNo());

				if (sLocked) {
					mSignTypeSpinner.setSelection(sTypeSelected);
				} else {
					mSignTypeSpinner.setSelection(DEF_SIGN_TYPE);
				}

				switch (data.getSatisfaction()) {
				case SATISFIED:
					mSatisfactory.check(R.id.satisfactory);
					break;
				case VERY_SATISFIED:
					mSatisfactory.check(R.id.very_satisfactory);
					break;
				case DISSATISFIED:
					mSatisfactory.check(R.id.unsatisfactory);
					break;
				default:
					break;
				}

				mReceipient.setText(data.getRecipient());
				// The lock checkbox shows the inverse of canModify.
				if (data.getRecipientCanModify()) {
					mReceipient.setEnabled(true);
					mReceipientCheck.setChecked(false);
				} else {
					mReceipient.setEnabled(false);
					mReceipientCheck.setChecked(true);
				}

				mAmountLayout.setVisibility(View.GONE);

				if (data.isUpdated()) {
					mReceipient.setEnabled(false);
					mSignTypeSpinner.setEnabled(false);
					for (int i = 0; i < mSatisfactory.getChildCount(); i++) {
						mSatisfactory.getChildAt(i)
								.setEnabled(false);
					}
				}
			}
		}

		/**
		 * Amount fields become editable and focusable only for a waybill accepted by
		 * isInvertedPayNumValid; a null waybill disables them. The layout is shown whenever the
		 * page is not in modify mode.
		 */
		private void updateAmountViews(String waybillno) {
			if (!mModifySign) {
				mAmountLayout.setVisibility(View.VISIBLE);
			}

			if (waybillno != null
					&& BarcodeManager.getInstance().isInvertedPayNumValid(waybillno)) {
				mAmountCollected.setEnabled(true);
				mAmountAgency.setEnabled(true);

				mAmountCollected.setFocusable(true);
				mAmountAgency.setFocusable(true);

				mAmountCollected.setFocusableInTouchMode(true);
				mAmountAgency.setFocusableInTouchMode(true);
			} else {
				mAmountCollected.setEnabled(false);
				mAmountAgency.setEnabled(false);

				mAmountCollected.setFocusable(false);
				mAmountAgency.setFocusable(false);

				mAmountCollected.setFocusableInTouchMode(false);
				mAmountAgency.setFocusableInTouchMode(false);
			}
		}

		/**
		 * Ignores scans while a dialog is open. Otherwise it puts the barcode in the field,
		 * disables the amounts and validates. A waybill accepted by isInvertedPayNumValid opens
		 * the amount dialog; any other valid waybill with a valid recipient starts the camera when
		 * the photo box is checked. No record is saved here.
		 */
		public boolean onScan(String barcode) {
			hideInputMethod(mViewContainer);
			boolean ret = false;

			if ((mAmountAlertDialog != null && mAmountAlertDialog.isShowing())
					|| (mScanAlertDialog != null && mScanAlertDialog
							.isShowing())) {
				return ret;
			}

			setWabillNoEditText(barcode);
			updateAmountViews(null);
			mModifySign = false;
			// The field stays disabled through the checks; saveSignedLogToDb or the
			// isInvertedPayNumValid branch enables it again.
			mWaybillNo.setEnabled(false);

			if (checkInputVaules()) {
				setWabillNoEditText(barcode);

				if (BarcodeManager.getInstance().isInvertedPayNumValid(barcode)) {
					mWaybillNo.setEnabled(true);
					showAmountDialog();
					ret = true;
				} else if (isValidReceipicent()) {

					// 单号校验成功后，启动拍照
					if (mCbTakePicture.isChecked()) {
						startTakePicture();
					}
					ret = true;

				}
			}

			return ret;
		}

		private void initView(View view) {

			mWaybillNo = (EditText) view.findViewById(R.id.edit_tracking_number);
			if (mWaybillNo != null) {
				// Enter and D-pad centre are consumed on both key down and key up, so no default
				// handling runs; the work happens on ACTION_UP only. This path saves directly only
				// when the photo box is unchecked.
				mWaybillNo.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {

						if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
								|| keyCode == KeyEvent.KEYCODE_ENTER) {
							if (event != null
									&& event.getAction() == KeyEvent.ACTION_UP) {

								if (checkInputVaules()) {
									String waybillno = mWaybillNo.getText()
											.toString();
									if (BarcodeManager.getInstance()
											.isInvertedPayNumValid(waybillno)) {
										showAmountDialog();
									} else if (!isValidReceipicent()) {
										// 收件扫描错误，提示
										playSound(1);
									} else {
										// 拍照上传
										if (mCbTakePicture.isChecked()) {
											startTakePicture();
										} else {
											// 单号和收件信息填写无误，照相功能未选中情况下，可以直接保存到数据库
											boolean result = saveSignedLogToDb();
											// Unlike clickSaveBtn, this path clears the recipient
											// even when its lock is checked, and it adds no photo
											// record.
											if (result) {
												mWaybillNo.setText("");
												mAmountCollected.setText("");
												mAmountAgency.setText("");
												mReceipient.setText("");
												if (mSignTypeSpinner
														.isEnabled()) {
													mSignTypeSpinner
															.setSelection(DEF_SIGN_TYPE);
												}
												setTextNumber(++sCount);
												playSound(0);

											}
										}
									}
								}
							}
							return true;
						}
						return false;
					}
				});
			}

			// Loaded before the adapter is built; getSignedLogForSave later indexes this list by
			// spinner position.
			signTypeList = getSignTypeDataSet(SignPhotoActivity.this
					.getApplicationContext());

			ArrayAdapter<DictionaryVO> adapter = new ArrayAdapter<DictionaryVO>(
					SignPhotoActivity.this.getApplicationContext(),
					R.layout.simple_spinner_item, signTypeList);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_black);

			mAmountCollected = (EditText) view
					.findViewById(R.id.edit_amount_collected);
			mAmountAgency = (EditText) view.findViewById(R.id.edit_amount_agency);
			mSignTypeSpinner = (Spinner) view.findViewById(R.id.spinner_sign_type);
			mSignTypeSpinner.setAdapter(adapter);
			mSignTypeSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
			
			// Restores the locked sign type from the static field shared with earlier instances.
			if (sLocked) {
				mSignTypeSpinner.setSelection(sTypeSelected);
			} else {
				mSignTypeSpinner.setSelection(DEF_SIGN_TYPE);
			}

			mSignTypeCheck = (CheckBox) view.findViewById(R.id.sign_type_lock);
			mSatisfactory = (RadioGroup) view
					.findViewById(R.id.satisfactory_score);
			mReceipient = (EditText) view.findViewById(R.id.edit_receipient);
			mReceipientCheck = (CheckBox) view.findViewById(R.id.receipient_input);
			mAmountLayout = (LinearLayout) view.findViewById(R.id.amount_layout);
			
			// Amount fields start disabled until an accepted waybill enables them.
			this.updateAmountViews(null);
			mSaveButton = (Button) view.findViewById(R.id.btn_save);
			mSaveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickSaveBtn();
				}
			});
			mBackButton = (Button) view.findViewById(R.id.btn_back);
			mBackButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Locking stores the current position in the static sTypeSelected and disables the
			// spinner. Unlocking re-enables the spinner and resets the stored position to the
			// default.
			mSignTypeCheck
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								mSignTypeSpinner.setEnabled(false);
								sTypeSelected = mSignTypeSpinner
										.getSelectedItemPosition();
								sLocked = true;
								
							} else {
								mSignTypeSpinner.setEnabled(true);
								sTypeSelected = DEF_SIGN_TYPE;
								sLocked = false;
							}
						}
					});

			// Leaving the waybill field validates it and opens the amount dialog for waybills
			// accepted by isInvertedPayNumValid; entering the field disables the amount inputs
			// again.
			mWaybillNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View arg0, boolean hasFocus) {
					if (!hasFocus) {
						if (checkInputVaules()) {
							String waybillno = mWaybillNo.getText().toString();
							if (BarcodeManager.getInstance()
									.isInvertedPayNumValid(waybillno)) {
								mWaybillNo.setEnabled(true);
								showAmountDialog();
							}
						}
					} else {
						updateAmountViews(null);
					}
				}
			});

			// Set after the lock listener is attached, so restoring a locked state runs the
			// listener and disables the spinner.
			mSignTypeCheck.setChecked(sLocked);

			// 自定义单选
			mVerySatisfactoryBtn = (YtoRadioButton) view
					.findViewById(R.id.very_satisfactory);
			mSatisfactoryBtn = (YtoRadioButton) view.findViewById(R.id.satisfactory);
			mUnSatisfactoryBtn = (YtoRadioButton) view
					.findViewById(R.id.unsatisfactory);

			// 拍照
			mImageView = (ImageView) view.findViewById(R.id.imgView);
			mCbTakePicture = (CheckBox) view.findViewById(R.id.cbTakePicture);

			mBtnTakePicture = (Button) view.findViewById(R.id.btn_takepic);
			// Takes a picture after only the waybill checks, without the duplicate or recipient
			// checks.
			mBtnTakePicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkInputWaybillNo()) {
						startTakePicture();
					}
				}
			});
		}

		/**
		 * Shared save used by the save button and, after a photo, by onActivityResult. Waybills
		 * accepted by isInvertedPayNumValid go to the amount dialog, and an invalid recipient
		 * plays the failure sound. Otherwise the record is saved, a photo record is added, the
		 * form is cleared and the counter increases.
		 */
		public void clickSaveBtn() {
			if (!checkInputVaules()) {
				return;
			}

			String waybillno = mWaybillNo.getText().toString();
			if (BarcodeManager.getInstance().isInvertedPayNumValid(waybillno)) {
				showAmountDialog();
			} else if (!isValidReceipicent()) {
				// 收件扫描错误，提示
				playSound(1);
			} else {
				boolean result = saveSignedLogToDb();
				if (result) {
					// Adds a photo record for the same waybill when its photo is waiting.
					savePhotoData(waybillno);
					mWaybillNo.setText("");
					mAmountCollected.setText("");
					mAmountAgency.setText("");
					// A locked recipient is kept for the next waybill.
					if (!mReceipientCheck.isChecked()) {
						mReceipient.setText("");
					}
					
					if (mSignTypeSpinner.isEnabled()) {
						mSignTypeSpinner.setSelection(DEF_SIGN_TYPE);
					}
					setTextNumber(++sCount);
					playSound(0);
				}
			}

		}

		/**
		 * Loads VALID SIGN_RESULT dictionary entries ordered by id; returns null if the query
		 * throws.
		 */
		private List<DictionaryVO> getSignTypeDataSet(Context mContext) {
			List<DictionaryVO> mList = null;
			try {
				final QueryBuilder<DictionaryVO, UUID> queryBuilder = DaoManager
						.getDao(DictionaryVO.class).queryBuilder();

				queryBuilder.where().eq("status", "VALID").and()
						.eq("type", "SIGN_RESULT");
				queryBuilder.orderBy("id", true);

				mList = queryBuilder.query();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

			return mList;
		}

		/**
		 * The record's image path is under UNUPLOAD_DIR, and the station and user codes come from
		 * the logged-in user. onTokenImage runs only when saveOrUpdatePhotoVo returns 1.
		 */
		private void savePhotoData(String waybillno) {
			// the name startTakePicture gives this waybill's photo
			String photoFileName = waybillno.trim() + "_S.jpg";
			PhotoUploadVO vo = new PhotoUploadVO();
			vo.setWaybillNo(waybillno);
			vo.setBillType('N');
			vo.setDeviceNumber(com.ixnevik.utils.CommonUtils.getPhoneIMEI(mContext)); // 設備編號
			vo.setImgUrl(ReceivePhotoManager.UNUPLOAD_DIR + photoFileName);
			vo.setRS('S');

			// 機構編號
			vo.setStationCode(UserManager.getInstance().getUserVO()
					.getOrgCode());
			vo.setUserCode(UserManager.getInstance().getUserVO().getEmpCode());
			if (ReceivePhotoManager.getInstance().saveOrUpdatePhotoVo(vo) == 1) {
				ReceivePhotoManager.getInstance().onTokenImage(photoFileName);
			}
		}

		/**
		 * Needs mounted external storage, otherwise it shows a prompt. The file name is the
		 * trimmed waybill plus _S.jpg, so " AB12 " gives AB12_S.jpg. The camera's result arrives
		 * in onActivityResult under CODE_TAKE_PICTURE_SIGN.
		 */
		private void startTakePicture() {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				PromptUtils.getInstance(mContext).showPrompts(
						R.string.no_sd_cant_take_picture);
			} else {
				mPhotoFileName = mWaybillNo.getText().toString().trim()
						+ "_S.jpg";
				Intent cameraIntent = new Intent(mContext,
						QuickCameraActivity.class);
				SignPhotoActivity.this.startActivityForResult(cameraIntent,
						CODE_TAKE_PICTURE_SIGN);
			}

		}

		/**
		 * 在判断是否需要拍照上传之前，先判断运单是否合法
		 */
		private boolean checkInputWaybillNo() {
			String wayBillNo = mWaybillNo.getText().toString();
			if (TextUtils.isEmpty(wayBillNo)) {
				ToastUtils.showToast(R.string.toast_waybillno_notify);
				return false;
			}
			// Same waybill rules as the first two steps of checkInputVaules.
			if (!BarcodeManager.getInstance().isWayBillNumValid(wayBillNo)
					&& !BarcodeManager.getInstance().isReturnBillNumValid(wayBillNo)) {
				ToastUtils.showToast(R.string.toast_invalid_waybillno);
				return false;
			}

			return true;
		}

		/**
		 * Asks for confirmation for a waybill accepted by isInvertedPayNumValid. Yes enables the
		 * amount fields, checks the recipient and saves, clearing the form on success; No only
		 * enables the amounts for editing. This path neither increments the counter nor plays a
		 * sound.
		 */
		private void showAmountDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(SignPhotoActivity.this);
			builder.setTitle("到付运单");
			builder.setMessage("金额无法做判断，您确定还要签收吗？");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					updateAmountViews(mWaybillNo.getText().toString());
					if (isValidReceipicent()) {
						boolean result = saveSignedLogToDb();
						if (result) {
							mWaybillNo.setText("");
							mAmountCollected.setText("");
							mAmountAgency.setText("");
							mReceipient.setText("");
							if (mSignTypeSpinner.isEnabled()) {
								mSignTypeSpinner.setSelection(DEF_SIGN_TYPE);
							}

							updateAmountViews(null);

						}
					}
				}
			});
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String waybillno = mWaybillNo.getText().toString();
					updateAmountViews(waybillno);
				}
			});
			// Stored so onScan can ignore scans while the dialog is showing.
			mAmountAlertDialog = builder.create();
			mAmountAlertDialog.show();
		}

		// 正常收件单号已保存到本地时提示
		private void showScanSaveAlertDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(SignPhotoActivity.this);
			builder.setTitle("系统提示");
			builder.setMessage("正常签收数据保存本地成功");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mWaybillNo.setText("");
					mAmountCollected.setText("");
					mAmountAgency.setText("");
					mReceipient.setText("");
					if (mSignTypeSpinner.isEnabled()) {
						mSignTypeSpinner.setSelection(DEF_SIGN_TYPE);
					}
				}
			});

			mScanAlertDialog = builder.create();
			mScanAlertDialog.show();
		}

		/**
		 * Validates the waybill, builds a record from the form and, outside modify mode, rejects a
		 * waybill already saved as a normal sign in state "1". getSignedLogForSave shows its own
		 * toast when it returns null.
		 */
		private boolean checkInputVaules() {
			String wayBillNo = mWaybillNo.getText().toString();
			if (TextUtils.isEmpty(wayBillNo)) {
				ToastUtils.showToast(R.string.toast_waybillno_notify);
				return false;
			}
			if (!BarcodeManager.getInstance().isWayBillNumValid(wayBillNo)
					&& !BarcodeManager.getInstance().isReturnBillNumValid(wayBillNo)) {
				ToastUtils.showToast(R.string.toast_invalid_waybillno);
				return false;
			}

			SignedLogVO mSignedLog = getSignedLogForSave();
			// 签收记录Value校验
			if (mSignedLog == null) {
				return false;
			}
			// 重复录入验证
			if (!mModifySign) {
				SignedLogVO dbVO = mSignedLogMgr
						.queryNormalSignedLog(mSignedLog.getWaybillNo());
				if (dbVO != null
				&& dbVO.getSignedState().equals("1")

				) {
					ToastUtils.showToast(R.string.toast_repeat_data);
					return false;
				}
			}

			return true;
		}

		/**
		 * With the lock box checked, a recipient is required, and any non-empty recipient must
		 * pass CommonUtils.isValidReceipicent. An empty recipient with the box unchecked passes,
		 * and getSignedLogForSave then supplies one from the sign type.
		 */
		private boolean isValidReceipicent() {
			String receipicent = mReceipient.getText().toString();
			// 第一步：收件验证
			if (mReceipientCheck.isChecked() && TextUtils.isEmpty(receipicent)) {
				ToastUtils.showToast(R.string.toast_receipient_notify);
				return false;
			}

			if (!TextUtils.isEmpty(receipicent)
					&& !CommonUtils.isValidReceipicent(receipicent)) {
				ToastUtils.showToast(R.string.toast_invalid_receipicent);
				return false;
			}

			return true;
		}

		/**
		 * Rebuilds the record from the form and repeats the duplicate check. In modify mode it
		 * marks the record updated when the sign-off, satisfaction or type code differs from the
		 * stored record. It then carries over the stored comment and saves. Modify mode ends after
		 * every save attempt.
		 */
		private boolean saveSignedLogToDb() {
			SignedLogVO mSignedLog = getSignedLogForSave();

			boolean result;

			// 签收记录Value校验
			if (mSignedLog == null) {
				result = false;
			} else {
				// 重复录入验证
				if (!mModifySign) {
					SignedLogVO dbVO = mSignedLogMgr.queryNormalSignedLog(mSignedLog
							.getWaybillNo());
					if (dbVO != null
							&& dbVO.getSignedState().equals("1")

					) {
						ToastUtils.showToast(R.string.toast_repeat_data);
						return false;
					}
				}

				if (mModifySign) {
					SignedLogVO sLogVO = mSignedLogMgr.queryNormalSignedLog(mSignedLog
							.getWaybillNo());
					// A difference in any of these three fields flags the record as updated, which
					// makes updateViews disable those fields later.
					if (!sLogVO.getRecieverSignOff().equals(
							mSignedLog.getRecieverSignOff())
							|| sLogVO.getSatisfaction() != mSignedLog
									.getSatisfaction()
							|| !sLogVO.getSignOffTypeCode().equals(
									mSignedLog.getSignOffTypeCode()

							)) {
						mSignedLog.setUpdated(true);
					}
				}
				// The stored comment is copied so that saving the form does not drop it.
				SignedLogVO existedLog = mSignedLogMgr.queryNormalSignedLog(mSignedLog
						.getWaybillNo());
				if (existedLog != null) {
					mSignedLog.setComment(existedLog.getComment());
				}
				result = mSignedLogMgr.saveSignedLog(mSignedLog);
				if (result && !mModifySign) {
					// Counts only new records, not modifications.
					mSignSuccessNumber++;
				}
				ToastUtils.showOperationToast(ToastUtils.Operation.SAVE, result);
				mModifySign = false;
				mWaybillNo.setEnabled(true);

			}

			return result;
		}

		private boolean saveSignedLogToDbAfterScan() {
			SignedLogVO mSignedLog = getSignedLogForSave();
			boolean result;

			// 签收记录Value校验
			if (mSignedLog == null) {
				result = false;
			} else {

				result = mSignedLogMgr.saveSignedLogToDb(mSignedLog);
				if (result && !mModifySign) {
					mSignSuccessNumber++;
				}
				ToastUtils.showOperationToast(ToastUtils.Operation.SAVE, result);
				mModifySign = false;
				mWaybillNo.setEnabled(true);

			}

			return result;
		}

		/**
		 * Returns null, after a toast, for an invalid waybill. Otherwise it fills the operator,
		 * amounts, sign type, recipient, lock and satisfaction from the form.
		 */
		private SignedLogVO getSignedLogForSave() {
			String wayBillNo = mWaybillNo.getText().toString();

			SignedLogVO signedLog = null;

			if (!BarcodeManager.getInstance().isWayBillNumValid(wayBillNo)
					&& !BarcodeManager.getInstance().isReturnBillNumValid(wayBillNo)) {
				ToastUtils.showToast(R.string.toast_invalid_waybillno);
				signedLog = null;
			} else {
				signedLog = new SignedLogVO();
				signedLog.setEmpCode(UserManager.getInstance().getUserVO().getEmpCode());
				signedLog.setEmpName(UserManager.getInstance().getUserVO().getRealName());
				signedLog.setWaybillNo(wayBillNo);

				// Amounts are set only when their fields hold text.
				if (!TextUtils.isEmpty(mAmountCollected.getText())) {
					signedLog.setAmountCollected(Long
							.valueOf(mAmountCollected.getText().toString()));
				}

				if (!TextUtils.isEmpty(mAmountAgency.getText())) {
					signedLog.setAmountAgency(Long.valueOf(mAmountAgency.getText()
							.toString()));
				}

				// The spinner position indexes signTypeList directly, because the adapter is
				// backed by that list.
				int typeIdx = mSignTypeSpinner.getSelectedItemPosition();
				signedLog.setRecieverSignOff(signTypeList.get(typeIdx).getName());
				signedLog.setSignOffTypeCode(signTypeList.get(typeIdx).getCode());
				// With no recipient typed, the selected item's toString() is compared with the
				// post and gate-keeper strings. A match makes that string both the recipient and
				// the sign-off; any other type records the self-sign text for both.
				if (TextUtils.isEmpty(mReceipient.getText().toString())) {

					// 未填收件人时：签收类型为 post 或 gateKeeper 则以类型名作收件人，其余按本人签收处理
					final String signOffType = mSignTypeSpinner
							.getSelectedItem().toString();
					final String post = getResources().getString(
							R.string.sign_typ_post);
					final String gateKeeper = getResources().getString(
							R.string.sign_type_gate_keeper);
					final String selfSign = getResources().getString(
							R.string.text_sign_off);
					if (signOffType.equals(post)) {
						signedLog.setRecipient(post);
						signedLog.setRecieverSignOff(post);
					} else if (signOffType.equals(gateKeeper)) {
						signedLog.setRecieverSignOff(gateKeeper);
						signedLog.setRecipient(gateKeeper);
					} else {
						signedLog.setRecieverSignOff(
								getResources().getString(R.string.text_sign_off));
						signedLog.setRecipient(selfSign);
					}
				} else {
					signedLog.setRecieverSignOff(mReceipient.getText().toString());
					signedLog.setRecipient(mReceipient.getText().toString());
				}

				// A checked lock marks the recipient as not modifiable; updateViews reverses this
				// mapping.
				if (mReceipientCheck.isChecked()) {
					signedLog.setRecipientCanModify(false);
				} else {
					signedLog.setRecipientCanModify(true);
				}

				// When no button is checked, the value falls through to SATISFIED, the same as the
				// satisfactory button.
				switch (mSatisfactory.getCheckedRadioButtonId()) {
				case R.id.very_satisfactory:
					signedLog.setSatisfaction(SignedLogVO.Satisfaction.VERY_SATISFIED);
					break;
				case R.id.unsatisfactory:
					signedLog.setSatisfaction(SignedLogVO.Satisfaction.DISSATISFIED);
					break;
				default:
					signedLog.setSatisfaction(SignedLogVO.Satisfaction.SATISFIED);
					break;
				}
			}
			return signedLog;
		}

	}

	/**
	 * Runs on the worker thread started by onActivityResult and creates the file if needed. A
	 * bitmap at least as tall as it is wide, such as 480x640, is rotated by adjustPhotoRotation
	 * with 90 and then twice by toturn; a 640x480 bitmap is written as is. Any exception is logged
	 * and leaves mPhoto set.
	 */
	private void savePhoto(String photoPath) {

		if (StringUtils.isEmpty(photoPath) || mPhoto == null) {

			mPhoto = null;
			return;
		} else {

			try {
				File file = new File(photoPath);
				if (!file.exists()) {
					file.createNewFile();
				}

				int h = mPhoto.getHeight();
				int w = mPhoto.getWidth();
				if (h >= w) {
					mPhoto = BitmapUtils.adjustPhotoRotation(mPhoto, 90);
					mPhoto = toturn(mPhoto);
					Thread.sleep(100);
					mPhoto = toturn(mPhoto);
				}

				// The bitmap is encoded by BitmapUtils.Bitmap2Bytes and written in one call,
				// replacing any earlier file content.
				byte[] buffer = BitmapUtils.Bitmap2Bytes(mPhoto);
				LogUtils.d(TAG, "buffer.length:" + buffer.length);
				FileOutputStream fos = new FileOutputStream(photoPath);
				fos.write(buffer);
				fos.close();
				mPhoto = null;
			} catch (Exception e) {

				LogUtils.e(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Returns a new bitmap rotated 90 degrees clockwise; width and height swap, so 480x640 becomes
	 * 640x480. The filter flag smooths the resampled pixels.
	 */
	public static Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		matrix.postRotate(/* 翻转角度 */90);

		int width = img.getWidth();
		int height = img.getHeight();

		return Bitmap.createBitmap(img/* 原图 */, 0, 0, width/* 宽度 */,
				height/* 高度 */, matrix/* 变换量 */, true);
	}

	/**
	 * Handles only a successful result with CODE_TAKE_PICTURE_SIGN, and only when mPhoto and
	 * mPhotoFileName are set. The file is written on a new thread, then clickSaveBtn is posted to
	 * the decor view, so the save and form updates run on the UI thread about 100 ms later.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.i(TAG, "onActivityResult  ");
		if (resultCode == RESULT_OK) {
			if (requestCode == CODE_TAKE_PICTURE_SIGN) {

				if (mPhoto == null) {
					LogUtils.i(TAG, "mPhoto = null");
					return;
				}
				if (!StringUtils.isEmpty(mPhotoFileName)) {
					new Thread() {
						@Override
						public void run() {
							// Written into PIC_DIR under the name startTakePicture chose.
							savePhoto(ReceivePhotoManager.PIC_DIR + mPhotoFileName);

							LogUtils.i(TAG, "PhotoFilePath:" + ReceivePhotoManager.PIC_DIR
									+ mPhotoFileName);
							getWindow().getDecorView().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									mSignSuccessView.clickSaveBtn();
									
								}
							}, 100);
						}
					}.start();
				}
			}
		}
	}
}
