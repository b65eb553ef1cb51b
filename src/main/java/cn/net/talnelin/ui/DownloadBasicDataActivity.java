/*
 * Lets the user fetch or remove the app's basic data tables and two downloadable files. A spinner
 * choice is stored as a display name or index, and a button press routes through onClick to a
 * helper. Data downloads go through a BasicDataDownloader from BasicDataFactory. A
 * DownloadListener holds a wake lock and a progress dialog for the duration, and on success clears
 * cached operators. The two maps built in initMap must exist before any download or delete button
 * is pressed, because both look the selected name up in them.
 */
package cn.net.talnelin.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import cn.net.talnelin.R;
import cn.net.talnelin.basicdata.base.BasicDataDownloader;
import cn.net.talnelin.basicdata.imp.BasicDataFactory;
import cn.net.talnelin.basicdata.imp.BasicDataHelper;
import cn.net.talnelin.biz.imp.BarcodeManager;
import cn.net.talnelin.biz.imp.BasicFileManager;
import cn.net.talnelin.model.basicData.BasicDataVO;
import cn.net.talnelin.model.basicData.BigPenVO;
import cn.net.talnelin.model.basicData.BigPrombleInfoVO;
import cn.net.talnelin.model.basicData.BlackListVO;
import cn.net.talnelin.model.basicData.CityCenterVO;
import cn.net.talnelin.model.basicData.CityVO;
import cn.net.talnelin.model.basicData.DictionaryVO;
import cn.net.talnelin.model.basicData.EffectiveTypeVO;
import cn.net.talnelin.model.basicData.FreqVO;
import cn.net.talnelin.model.basicData.InsteadPayCustomerVO;
import cn.net.talnelin.model.basicData.NoticeVO;
import cn.net.talnelin.model.basicData.OrderChannelVO;
import cn.net.talnelin.model.basicData.RecvexpVO;
import cn.net.talnelin.model.basicData.ScanruleVO;
import cn.net.talnelin.model.basicData.ScopeVO;
import cn.net.talnelin.model.basicData.SmallPrombleInfoVO;

import com.ixnevik.utils.WakeLockUtil;
import com.ixnevik.yto.utils.PromptUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Title: 基础资料下载类
 * Description: 此类实现了基础资料的下载功能
 */
public class DownloadBasicDataActivity extends BaseActivity implements View.OnClickListener{


	/**
	 * 模块与名字的映射
	 */
	private Map<String, String> mNameModulePairs;
	/**
	 * 中文名字与ORM的类的映射
	 */
	private Map<String, Class<? extends BasicDataVO>> mNameOrmKeyValue;
	private Button mDownloadAllDataBtn;
	private Button mDownloadOneDataBtn;
	private Button mDeleteOneDataBtn;
	private Button mDeleteAllDataBtn;
	private Button mDownloadAllFileBtn;
	private Button mDownloadOneFileBtn;
	private Button mDeleteOneFileBtn;
	private Button mBackBtn;
	private Spinner mFileTypeSpinner;
	private Spinner mDataTypeSpinner;
	private String mDataName;//选中的基础资料名称
	/**
	 * Index of the selected file type; only 0 and 1 are acted on by the file helpers below, and
	 * any other index makes them do nothing.
	 */
	private int mFilePosition;
	/**
	 * Shared by onCreateDialog and showProgressDialog, so whichever creates the dialog first, the
	 * other reuses it.
	 */
	private ProgressDialog mProDlg;
	/**
	 * Dialog id passed to showDialog and dismissDialog, which Android routes back into
	 * onCreateDialog.
	 */
	private final int PROGRESS_DOWN=11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt must
		// come after it, or the title layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.download_basicdata);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		setTitleInfo(R.string.data_download);
		// Both init methods call findViewById, so they only work once the content view is set.
		initListener();
		initFileComponent();
		initMap();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than PROGRESS_DOWN yields null.
		Dialog dialog = null;
		switch(id) {
		case PROGRESS_DOWN:
			// ProgressDialog.show builds and displays the dialog at once; keeping it in mProDlg
			// lets the download listener update its message later.
			mProDlg = ProgressDialog.show(this, "", getString(R.string.downdata_ing), true);
			dialog = mProDlg;
			break;
		}
		return dialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.download_all_btn:
			downloadAllBasicData();
			break;
		case R.id.download_one_btn:
			downloadOneData(mDataName);
			break;
		case R.id.delete_all_btn:
			// The toast follows immediately because deleteAllBasicData runs synchronously; no
			// result is checked before it is shown.
			deleteAllBasicData();
			showToast(R.string.delete_success);
			break;
		case R.id.delete_one_btn:
			deleteOneData(mDataName);
			showToast(R.string.delete_success);
			break;
		case R.id.download_all_file_btn:
			downloadBasicFile();
			break;
		case R.id.download_one_file_btn:
			downloadOneFile(mFilePosition);
			break;
		case R.id.delete_one_file_btn:
			deleteOneFile(mFilePosition);
			showToast(R.string.delete_success);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 *描述：初始化界面监听器
	 *参数：
	 *返回值：
	 */
	private void initListener() {
		mDataTypeSpinner = (Spinner) findViewById(R.id.download_type);
		mDataTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
				// The item's text becomes the key into both maps, so spinner entries must match
				// the strings used in initMap exactly. Until this fires, mDataName is null and
				// lookups return null.
				mDataName = parent.getItemAtPosition(position).toString();
				System.out.println("mDataName ="+mDataName);
            }

			@Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		mDownloadAllDataBtn = (Button) findViewById(R.id.download_all_btn);

		mDownloadOneDataBtn = (Button) findViewById(R.id.download_one_btn);

		mDeleteAllDataBtn = (Button) findViewById(R.id.delete_all_btn);

		mDeleteOneDataBtn = (Button) findViewById(R.id.delete_one_btn);

		mDeleteAllDataBtn.setOnClickListener(this);

		mDeleteOneDataBtn.setOnClickListener(this);

		mDownloadAllDataBtn.setOnClickListener(this);

		mDownloadOneDataBtn.setOnClickListener(this);
	}

	/**
	 * 
	 *描述：初始化文件管理相关组件
	 *参数：
	 *返回值：
	 */
	private void initFileComponent() {
		mFileTypeSpinner = (Spinner) findViewById(R.id.download_file_type);
		mFileTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
				// Stores only the position; the file helpers decide what each index means.
				mFilePosition = position;
            }

			@Override
            public void onNothingSelected(AdapterView<?> parent) {
	            
            }
		});
        mDownloadAllFileBtn = (Button) findViewById(R.id.download_all_file_btn);
        mDownloadOneFileBtn = (Button) findViewById(R.id.download_one_file_btn);
        mDeleteOneFileBtn = (Button)findViewById(R.id.delete_one_file_btn);
		mBackBtn  = (Button) findViewById(R.id.back_btn); 

		mDeleteOneFileBtn.setOnClickListener(this);
		mDownloadAllFileBtn.setOnClickListener(this);
	    mDownloadOneFileBtn.setOnClickListener(this);
	    mBackBtn.setOnClickListener(this);
	}

	/**
	 * 
	 *描述：删除一个文件
	 *参数：
	 *@param position
	 *返回值：
	 */
	private void deleteOneFile(int position) 
	{
		// Position 0 is the service manual and 1 the contraband file; for example, an index of 2
		// falls through both branches and nothing is deleted.
		if(position == 0)
		{
			BasicFileManager.getInstance(mContext).deleteServiceManual();
		}
		else if(position == 1)
		{
			BasicFileManager.getInstance(mContext).deleteContraBand();
		}		
	}

	/**
	 * 
	 *描述：下载一个文件
	 *参数：
	 *@param position
	 *返回值：
	 */
	private void downloadOneFile(int position) {
		// Uses the same index mapping as deleteOneFile, so the spinner order must stay service
		// manual first, contraband second.
		if(position == 0)
		{
			BasicFileManager.getInstance(mContext).downloadServiceManual();
		}
		else if(position == 1)
		{
			BasicFileManager.getInstance(mContext).downloadContraBand();
		}
	}

	/**
	 * 
	 *描述：下载所有文件
	 *参数：
	 *返回值：
	 */
	private void downloadBasicFile() {
		BasicFileManager.getInstance(mContext).downloadBasicFile();
	}

	/**
	 * 
	 *描述：删除所有的基础资料
	 *参数：
	 *返回值：
	 */
	private void deleteAllBasicData() 
	{
		// The dialog is shown, the deletion runs on the UI thread, then the dialog is dismissed,
		// all within this one call.
		showDialog(PROGRESS_DOWN);
		BasicDataFactory.createrBasicDataOperator(this).deleteAll();
		dismissDialog(PROGRESS_DOWN);
	}

	/**
	 * 
	 *描述：删除指定的一个基础资料
	 *参数：
	 *@param moduleName
	 *返回值：
	 */
	private void deleteOneData(String moduleName) 
	{
		// Looks up the VO class by display name; an unknown or null name yields a null class
		// passed to deleteBasicData.
		BasicDataFactory.createrBasicDataOperator(this).deleteBasicData(
				mNameOrmKeyValue.get(moduleName));
	}

	/**
	 * 
	 *描述：下载指定的一个基础资料
	 *参数：
	 *@param dataName
	 *返回值：
	 */
	private void downloadOneData(String dataName) 
	{
		// Listener flag false, so a single-table download never changes the overall download
		// state.
		BasicDataDownloader downloader = BasicDataFactory
				.createrBasicDataDownloader(this);
		downloader.setDownloadListener(new DownloadListener(false));
		// Passes the module code, not the display name; an unmapped name sends null.
		downloader.downloadBasicData(mNameModulePairs.get(dataName));
	}

	/**
	 * 
	 *描述：初始化Map集合
	 *参数：
	 *返回值：
	 */
	private void initMap() {
		// Keys are resource strings in the current locale, and values are the module codes the
		// downloader understands; for example the black list entry maps to BLACKLIST.
		mNameModulePairs = new HashMap<String, String>();
		mNameModulePairs.put(getString(R.string.big_pen_manager),
				"BigpenManager");
		mNameModulePairs.put(getString(R.string.black_list), "BLACKLIST");
		mNameModulePairs.put(getString(R.string.city_number), "CITY");
		mNameModulePairs.put(getString(R.string.dictionary_data), "DICT");
		mNameModulePairs.put(getString(R.string.effective_type), "EffectiveType");
		mNameModulePairs.put(getString(R.string.frequency), "FREQ");
		mNameModulePairs.put(getString(R.string.instead_pay_customer),
				"InsteadPayCustomer");
		mNameModulePairs.put(getString(R.string.notice), "NOTICE");
		mNameModulePairs.put(getString(R.string.order_channel), "OrderChannel");
		mNameModulePairs.put(getString(R.string.receive_exception), "RECVEXP");
		mNameModulePairs.put(getString(R.string.scan_rule), "SCANRULE");
		mNameModulePairs.put(getString(R.string.dispatch_scope), "SCOPE");
		mNameModulePairs.put(getString(R.string.city_center), "AREACITY");
		// 大问题件
		mNameModulePairs.put(getString(R.string.big_promble), "BIGPRIOBLEMINFO");
		// 小问题件
		mNameModulePairs.put(getString(R.string.small_promble), "SMALLPROBLEMINFO");

        // Uses the same keys as mNameModulePairs, pairing each display name with the ORM class
        // that deleteBasicData removes; adding a data type needs an entry in both maps.
        mNameOrmKeyValue = new HashMap<String, Class<? extends BasicDataVO>>();
		mNameOrmKeyValue.put(getString(R.string.big_pen_manager), BigPenVO.class);
		mNameOrmKeyValue.put(getString(R.string.black_list), BlackListVO.class);
		mNameOrmKeyValue.put(getString(R.string.city_number), CityVO.class);
		mNameOrmKeyValue.put(getString(R.string.dictionary_data), DictionaryVO.class);
		mNameOrmKeyValue.put(getString(R.string.effective_type), EffectiveTypeVO.class);
		mNameOrmKeyValue.put(getString(R.string.frequency), FreqVO.class);
		mNameOrmKeyValue.put(getString(R.string.instead_pay_customer), InsteadPayCustomerVO.class);
		mNameOrmKeyValue.put(getString(R.string.notice), NoticeVO.class);
		mNameOrmKeyValue.put(getString(R.string.order_channel), OrderChannelVO.class);
		mNameOrmKeyValue.put(getString(R.string.receive_exception), RecvexpVO.class);
		mNameOrmKeyValue.put(getString(R.string.scan_rule), ScanruleVO.class);
		mNameOrmKeyValue.put(getString(R.string.dispatch_scope), ScopeVO.class);
		mNameOrmKeyValue.put(getString(R.string.city_center), CityCenterVO.class);
		// 大问题件
		mNameOrmKeyValue.put(getString(R.string.big_promble), BigPrombleInfoVO.class);
		// 小问题件
		mNameOrmKeyValue.put(getString(R.string.small_promble), SmallPrombleInfoVO.class);
	}

	/**
	 * 
	 *描述：下载所有的基础资料
	 *参数：
	 *返回值：
	 */
	private void downloadAllBasicData() 
	{
		BasicDataDownloader downloader = BasicDataFactory
				.createrBasicDataDownloader(this);
		// Flag true, so onFinish marks the basic data as downloaded when the full download
		// succeeds.
		downloader.setDownloadListener(new DownloadListener(true));
		downloader.downloadBasicAll();
	}
	
	private void showProgressDialog() 
	{
		// Creates the dialog only if none exists yet; ProgressDialog.show already displays it, so
		// the isShowing check below then skips a second show.
		if (mProDlg == null) {
			mProDlg = ProgressDialog.show(this, "", getString(R.string.downdata_ing), true);
		}
		if (!mProDlg.isShowing()) {
			mProDlg.show();
		}
	}
	
	private void dismissProgressDialog() 
	{
		// Guarded so a null or already hidden dialog is ignored.
		if (mProDlg != null && mProDlg.isShowing()) {
			mProDlg.dismiss();
		}
	}

	/**
	 * Receives the downloader's callbacks; onPreDownload sets up the wake lock and dialog,
	 * onProgressUpdate changes the dialog text, and onFinish undoes both and reports the outcome.
	 */
	private class DownloadListener implements BasicDataDownloader.DownloadDataListener 
	{
		// 是否是下载的所有，如果是则修改下载状态
		private boolean misDownAll;

		DownloadListener(boolean isDownAll) 
		{
			misDownAll = isDownAll;
		}

		@Override
		public void onPreDownload() 
		{
			// A partial wake lock keeps the CPU running while the screen may turn off; it is
			// released at the start of onFinish on both success and failure.
			WakeLockUtil.acquirePartual(DownloadBasicDataActivity.this);
			showProgressDialog();
		}

		@Override
		public void onFinish(boolean success, int nMsg) 
		{
			WakeLockUtil.releaseWakeLock();
			// Only a successful full download flips the stored state, so a failed full download or
			// any single-table download leaves it unchanged.
			if (success && misDownAll) 
			{// 如果下载的是全部，那么修改基础资料下载状态
				BasicDataHelper helper = new BasicDataHelper(
						DownloadBasicDataActivity.this);
				helper.changeDataState(true);
			}
			// Dismissed before the prompt so the result message is not hidden behind the progress
			// dialog.
			dismissProgressDialog();
			if (success) 
			{
				PromptUtils.getInstance(DownloadBasicDataActivity.this).showPrompts(R.string.downdata_success);
				// 更新数据后清空已缓存的操作对象并释放条码管理器
				BasicDataFactory.clearOperator();
				BarcodeManager.getInstance().release();
			} 
			else 
			{
                PromptUtils.getInstance(DownloadBasicDataActivity.this).showPrompts(R.string.toast_download_basic_fail);
			}
		}

		@Override
		public void onProgressUpdate(String progressMsg) 
		{
			// Calls mProDlg directly, relying on onPreDownload having created it first; the
			// message is the fixed initialising text followed by the downloader's progress string.
			mProDlg.setMessage(getString(R.string.initialBasicData) + " "
					+ progressMsg);
		}
	}
}
