/*
 * Input tab that saves a no-order weigh record for each scanned or typed waybill, using the weight
 * shown in the scale field inherited from WeightCommonActivity. A scan containing "*" only selects
 * an effective type in the spinner. Any other scan must pass preSave, and then saveData stores a
 * record marked WaitForSend through NoOrderWeighManagerImp. Each successful save clears the
 * waybill field and raises a count shown by WeightScanMain. The spinner list is built once in
 * initViews from basic data, reordered by the user's SplCheck flag, then copied into the adapter's
 * list.
 */
package cn.net.talnelin.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cn.net.talnelin.R;
import cn.net.talnelin.basicdata.imp.BasicDataFactory;
import cn.net.talnelin.biz.imp.BarcodeManager;
import cn.net.talnelin.biz.imp.NoOrderWeighManagerImp;
import cn.net.talnelin.biz.imp.UserManager;
import cn.net.talnelin.common.Constants;
import cn.net.talnelin.model.basicData.EffectiveTypeVO;
import cn.net.talnelin.ui.view.ViewUtils;
import cn.net.talnelin.vo.NoOrderWeighVO;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 录入Activity
 */
public class WeightScanInput extends WeightCommonActivity {
	private final String TAG = "WeightScanInput";

	private EditText mWayBillEdit;

	private Button returnBtn;

	private Spinner mEffectiveSpinner;
	private List<EffectiveTypeVO> mEffectiveTypeList;
	// 从基础资料查询的时效类型
	private List<EffectiveTypeVO> mDefaultEffectiveTypeList;
	private ArrayAdapter<EffectiveTypeVO> mEffectiveAdapter;
	
	private boolean mInitEffectiveSpinner = true;
	
	/**
	 * Number of records saved by this activity instance; it starts at 0 and is pushed to the tab
	 * title after each save.
	 */
	private int mCount = 0;
	
	private UserManager mUserManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_order_weight);
		
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onScanned(String reader) {
		if(reader == null){
			ToastUtils.showToast("运单号不能为空");
			playSound(1);
		}else{
			if (reader.contains("*")) {
				playSound(0);
				// For "ABC*C005" the code is "C005"; a match selects that entry and returns
				// without saving anything.
				final String effectiveCode = reader.substring(reader.indexOf("*") + 1);

				try {
					for (int i = 0; i < mEffectiveTypeList.size(); i++) {
						if (mEffectiveTypeList.get(i).getCode()
								.equals(effectiveCode)) {
							mEffectiveSpinner.setSelection(i, true);
							return;
						}

					}
					// With no match the toast is shown, and the full scan, star included,
					// continues to the waybill path below.
					ToastUtils.showToast("扫描派送时效未查询到");
				} catch (Exception e) {
				}

			}

			mWayBillEdit.setText(reader);
			super.onScanned(reader);
			if(preSave(reader)){
				saveData(reader);
			}
		}
	}
	
	private void saveData(final String reader){
		mUserManager = UserManager.getInstance();
		NoOrderWeighVO vo = new NoOrderWeighVO();
		vo.setWaybillNo(reader);
		vo.setCreateOrgCode(mUserManager.getUserVO().getOrgCode());
		vo.setCreateUserCode(mUserManager.getUserVO().getEmpCode());
		vo.setCreateUserName(mUserManager.getUserVO().getRealName());
		vo.setCustomerCode(mUserManager.getUserVO().getEmpCode());
		vo.setCustomerName(mUserManager.getUserVO().getRealName());
		vo.setOrgCode(mUserManager.getUserVO().getOrgCode());
		// The weight field is not cleared after a save, so the next waybill reuses the same
		// reading unless the scale sends a new one.
		vo.setWeighWeight(this.getWeight());
		vo.setAuxOpCode("NEW");
		vo.setCreateTerminal(CommonUtils.getPhoneIMEI(this));
		vo.setDeviceType("PDA");
		vo.setModifyOrgCode(mUserManager.getUserVO().getOrgCode());
		vo.setModifyTerminal(CommonUtils.getPhoneIMEI(this));
		vo.setModifyUserCode(mUserManager.getUserVO().getEmpCode());
		vo.setModifyUserName(mUserManager.getUserVO().getRealName());
		vo.setCreateTime(com.ixnevik.yto.utils.CommonUtils.getFormatedDateTime(Constants.DATETIME_PATTERN));
		if(mEffectiveTypeList.size()>0 ){
			// ArrayAdapter item ids equal positions, so the selected id indexes mEffectiveTypeList
			// directly.
			vo.setEffectiveTypeCode(mEffectiveTypeList.get((int)mEffectiveSpinner.getSelectedItemId()).getCode());
		}
		
		vo.setExpType("10");
		vo.setOpCode("312");
		vo.setOrgCode(mUserManager.getUserVO().getOrgCode());
		vo.setPkgQty("1");
		vo.setSourceOrgCode(mUserManager.getUserVO().getOrgCode());
		// New records start as WaitForSend, and the delete tab refuses them until their status is
		// "Success".
		vo.setUploadStatus("WaitForSend");

		NoOrderWeighManagerImp imp =NoOrderWeighManagerImp.getInstance();
		// The count, the cleared field and the title update happen only when the store reports
		// success.
		if(imp.saveNoOrderWeigh(vo)){
			ToastUtils.showToast("数据保存成功");
			playSound(0);
			mCount++;
			mWayBillEdit.setText("");
			setTitleNumber(mCount);
		}
		
	}
	
	/**
	 * An invalid number only shows a toast. A weight below 0.01, or one that does not parse (an
	 * empty field), is refused.
	 */
	private boolean preSave(String reader){
		boolean flag = false;
		if(!BarcodeManager.getInstance().isReceiveWayBillNumValid(reader)){
			showToast(R.string.way_bill_no_invalid_tips);
		}else{
			
			try{
				// The float is widened to double for the comparison, so "0.01" parses to about
				// 0.0099999998 and is refused while "0.02" passes; an empty field throws and lands
				// in the catch.
				if(Float.parseFloat(this.getWeight())<0.01){
					ToastUtils.showToast("称重值必须大于0");
					playSound(1);
					return flag;
				}
			}catch(Exception e){
				ToastUtils.showToast("称重值必须大于0");
				playSound(1);
				return flag;
			}
	
			NoOrderWeighManagerImp manager = NoOrderWeighManagerImp.getInstance();
			// A waybill already stored locally is refused as a duplicate; flag becomes true only
			// after all three checks pass.
			if(manager.queryNoOrderWeighVO(reader) != null ){
				ToastUtils.showToast("运单号重复");
				playSound(1);
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	// 初始化Views
	protected void initViews() {
		setTitleNumber(mCount);
		// These assign the base-class fields used by the scale code, so they must be set before
		// the button can call connectBtScale.
		mWeigh = (EditText) findViewById( R.id.weight_show ); 
		btBtn = (Button) findViewById( R.id.get_bt_btn );
		returnBtn = (Button) findViewById( R.id.back_btn );

		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		btBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mScaleOpend) {
					closeBtConnect();
				} else {
					connectBtScale();
				}
			}
		});

		mEffectiveSpinner = (Spinner)findViewById(R.id.effective_spinner);
		mEffectiveTypeList = new ArrayList<EffectiveTypeVO>();

		mDefaultEffectiveTypeList = new ArrayList<EffectiveTypeVO>();
		
		mDefaultEffectiveTypeList.addAll(BasicDataFactory.createrBasicDataOperator(
				mContext).getBasicDataList(EffectiveTypeVO.class));
		EffectiveTypeVO vo = new EffectiveTypeVO();
		EffectiveTypeVO voFirst = new EffectiveTypeVO();
		EffectiveTypeVO voLast = new EffectiveTypeVO();
		// Without Splcheck, C008 is dropped and C005 is moved to the front. With it, C005 goes
		// first and C008 last. A code that is absent is not inserted.
		if (!Splcheck()) {
			for (EffectiveTypeVO v : mDefaultEffectiveTypeList) {
				if (v.getCode().equals("C008"))
					vo = v;
				
				if (v.getCode().equals("C005"))
					voFirst = v;
			}
			mDefaultEffectiveTypeList.remove(vo);
			if (mDefaultEffectiveTypeList.remove(voFirst))
				mDefaultEffectiveTypeList.add(0, voFirst);
		}
		else {
			for (EffectiveTypeVO v : mDefaultEffectiveTypeList) {
				if (v.getCode().equals("C008"))
					voLast = v;
				
				if (v.getCode().equals("C005"))
					voFirst = v;
			}

			if (mDefaultEffectiveTypeList.remove(voFirst))
				mDefaultEffectiveTypeList.add(0, voFirst);
			
			boolean hasLast = mDefaultEffectiveTypeList.remove(voLast);
			// i is the size after removal, so adding at i puts C008 at the end of the list.
			int i = mDefaultEffectiveTypeList.size();
			try {
				if (hasLast)
					mDefaultEffectiveTypeList.add(i, voLast);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		mWayBillEdit = (EditText) findViewById(R.id.way_bill_no_edit);
		mWayBillEdit.requestFocus();
		// 增加键盘监听器
		mWayBillEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Only the key release is handled, so one Enter press triggers one scan; the text
				// is upper-cased, e.g. "yt123" becomes "YT123".
				if ((event != null) && (event.getAction() == KeyEvent.ACTION_UP)) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						String barcode = mWayBillEdit.getText().toString().trim().toUpperCase(Locale.ENGLISH);
						onScanned(barcode);
						return true;
					}
				}
				return false;
			}
		});
		
		initEffectiveSpinner();

	}
	
	private boolean Splcheck() {
		return UserManager.getInstance().getUserVO().isSplCheck();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initEffectiveSpinner() {
		mEffectiveSpinner = (Spinner) findViewById(R.id.effective_spinner);

		// The adapter wraps mEffectiveTypeList itself, so later changes must modify that list in
		// place and then notify the adapter.
		mEffectiveAdapter = new ArrayAdapter<EffectiveTypeVO>(mContext,android.R.layout.simple_spinner_item,mEffectiveTypeList);
		mEffectiveAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mEffectiveSpinner.setAdapter(mEffectiveAdapter);
		mEffectiveSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		this.upgradeEffectiveByCenterId(null);
	}

	private void upgradeEffectiveByCenterId(String centerCode) {
		// Refills the spinner list from the prepared defaults, then selects the entry whose text
		// matches the eff_72 string through ViewUtils.
		mEffectiveTypeList.clear();
		mEffectiveTypeList.addAll(mDefaultEffectiveTypeList);
		mEffectiveAdapter.notifyDataSetChanged();
		ViewUtils.spinnerSetSelection(mEffectiveSpinner,
				mContext.getString(R.string.eff_72));
	}
	
	protected void setTitleNumber(int num){
		// Relies on the static WeightScanMain instance set in its onCreate, so this tab must be
		// hosted by that activity.
		WeightScanMain.mWeightScanMain.setOperateCount(num);
	}
}
