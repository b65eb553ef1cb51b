/*
 * Backs one pager page where the current receive record's payment options are edited: the
 * inverted-pay and instead-pay check boxes, a goods amount, and a customer spinner. The
 * constructor builds the customer list with a placeholder at index 0, inflates the layout and
 * wires the views. When the page is selected, the current ReceiveVO from ReceiveManager is either
 * restored into the views or, if its waybill number is empty or fails the inverted-pay check, the
 * views are cleared and disabled with a toast. On deselect, and on save in add mode after
 * validation, the view state is written back into that same ReceiveVO as "1"/"0" flags plus
 * contact fields.
 */
package cn.net.talnelin.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cn.net.talnelin.R;
import cn.net.talnelin.basicdata.imp.BasicDataFactory;
import cn.net.talnelin.biz.imp.BarcodeManager;
import cn.net.talnelin.biz.imp.ReceiveManager;
import cn.net.talnelin.model.basicData.InsteadPayCustomerVO;
import cn.net.talnelin.vo.ReceiveVO;

import com.ixnevik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveMoneyViewPagerItem extends ViewPageItemAbs{
	private CheckBox mInvertedPayCbox,mInsteadedPayCbox;
	private EditText mGoodsValEdit,mInstructionEdit;
	private Spinner mClientSpinner;
	private Button mSaveBtn,mBackBtn;
	private Toast mToast;
	private ReceiveManager mReceiveManager=ReceiveManager.getInstance();
	private BarcodeManager mBarcodeManager=BarcodeManager.getInstance();
	private ReceiveExpressPageActivity mParent;
	private View mRootView;
	/**
	 * Spinner positions index this list directly, so position 0 is always the placeholder and
	 * every check treats it as no customer chosen.
	 */
	private List<InsteadPayCustomerVO> mCustomerList=new ArrayList<InsteadPayCustomerVO>();

	public ReceiveMoneyViewPagerItem(Activity context, ViewPager container) {
		super(context, container);
		mParent=ReceiveExpressPageActivity.getInstance();
		mRootView=mContext.getLayoutInflater().inflate(R.layout.activity_receive_no_order_money, null);
		// The placeholder has only its name set, to the "please select" text, so it shows as the
		// spinner's first entry.
		InsteadPayCustomerVO temp=new InsteadPayCustomerVO();
		temp.setCustomerName(mContext.getString(R.string.please_select));
		mCustomerList.add(temp);
		List<InsteadPayCustomerVO> list=BasicDataFactory.createrBasicDataOperator(mContext).getBasicDataList(InsteadPayCustomerVO.class);
		mCustomerList.addAll(list);
		// Must run after the list is filled, because the spinner adapter is built over
		// mCustomerList itself.
		initViews();
	}
	
	/**
	 * Unchecking the instead-pay box here fires its change listener, which re-enables or disables
	 * fields, so callers wrap this in setViewsEnable(true) and setViewsEnable(false) to make sure
	 * everything ends up disabled.
	 */
	private void viewsClear(){
		mInvertedPayCbox.setChecked(false);
  		mInsteadedPayCbox.setChecked(false);
  		mGoodsValEdit.setText("");
  		mInstructionEdit.setText(R.string.not_allow_insteaded_pay);

	}
	
	private void setViewsEnable(boolean enable) {
  		mInvertedPayCbox.setEnabled(enable);
  		mInsteadedPayCbox.setEnabled(enable);
  		mGoodsValEdit.setEnabled(enable);
  		mGoodsValEdit.setFocusable(enable);
		mGoodsValEdit.setFocusableInTouchMode(enable);
  		mInstructionEdit.setEnabled(enable);
  		mClientSpinner.setEnabled(enable);
	}
	
	/**
	 * Focusable-in-touch-mode is toggled only for EditText, so a re-enabled text field can take
	 * keyboard focus again on touch.
	 */
	private void setViewEnable(View view,boolean enable){
		if(view!=null){
			view.setEnabled(enable);
			view.setFocusable(enable);
			if(view instanceof EditText){
				view.setFocusableInTouchMode(enable);
			}
		}
	}

	@Override
	public void onDestroy() {
		mCustomerList.clear();
		super.onDestroy();
	}

	@Override
	public void onPageDeSelected() {
		mParent.hideInputMethod(mGoodsValEdit);
		colseToast();
		ReceiveVO receiveVo = mReceiveManager.getCurNomalReceiveVO();
		if(mInsteadedPayCbox.isChecked()){
			String goodsAmt = mGoodsValEdit.getText().toString(); 
			// The selected spinner position picks the customer straight from mCustomerList.
			InsteadPayCustomerVO customer=mCustomerList.get(mClientSpinner.getSelectedItemPosition());
			receiveVo.setContactCode(customer.getCustomerCode());
			receiveVo.setContactName(customer.getCustomerName());
			receiveVo.setContactPhone(customer.getCustomerContacts());
			// Flags are kept as strings; updateViewsState restores a box as checked only when the
			// stored value equals "1".
			receiveVo.setInsteadPay("1");
			receiveVo.setGoodsAmount(goodsAmt);
		}else{
			receiveVo.setContactCode("");
			receiveVo.setContactName("");
			receiveVo.setContactPhone("");
			receiveVo.setInsteadPay("0");
			receiveVo.setGoodsAmount("");
		}
		if(mInvertedPayCbox.isChecked()){
			receiveVo.setInvertedPay("1");
		} else{
			receiveVo.setInvertedPay("0");
		}
		// The goods field stays unfocusable until updateViewsState enables it again on the next
		// select.
		setViewEnable(mGoodsValEdit, false);
		super.onPageDeSelected();
	}

	@Override
	public void onPageSelected() {
		ReceiveVO vo = mReceiveManager.getCurNomalReceiveVO();
		// A missing waybill number and one that fails the inverted-pay check both end the same
		// way: a toast, then every input cleared and disabled.
		if(vo!=null && !StringUtils.isEmpty(vo.getWaybillNo())){
			if(mBarcodeManager.isInvertedPayNumValid(vo.getWaybillNo())){
	  			updateViewsState();
			}else{
				showToast(R.string.inverted_pay_no_invalid_tips);
				setViewsEnable(true);
				viewsClear();
				setViewsEnable(false);
			}
		}else{
			showToast(R.string.way_bill_no_empty_tips);
			setViewsEnable(true);
			viewsClear();
			setViewsEnable(false);
		}
		
		super.onPageSelected();
	}
	
	/**
	 * Sets a baseline first (boxes enabled, amount and customer disabled), then restores the
	 * stored values; checking the instead-pay box also triggers its listener.
	 */
	private void updateViewsState(){
		ReceiveVO vo=mReceiveManager.getCurNomalReceiveVO();
		setViewEnable(mInsteadedPayCbox, true);
  		setViewEnable(mGoodsValEdit, false);
  		setViewEnable(mClientSpinner, false);
  		
  		setViewEnable(mInvertedPayCbox, true);
  		if("1".equals(vo.getInsteadPay())){
  			mInsteadedPayCbox.setChecked(true);
  			setViewEnable(mGoodsValEdit, true);
  			if(!StringUtils.isEmpty(vo.getGoodsAmount())){
  				mGoodsValEdit.setText(vo.getGoodsAmount());
  			}else{
  				mGoodsValEdit.setText("");
  			}
  			setViewEnable(mClientSpinner, true);
  			// Reset to the placeholder before searching, so a contact code not found in the list
  			// leaves no customer selected.
  			mClientSpinner.setSelection(0);
  			if(!StringUtils.isEmpty(vo.getContactCode())){
  				
  		  		// Starts at 1 to skip the placeholder; for example, a stored code matching entry 3
  		  		// selects position 3, and the instruction then reads "allow".
  		  		for(int i=1;i<mCustomerList.size();i++){
  		  			if(vo.getContactCode().equals(mCustomerList.get(i).getCustomerCode())){
  		  				mClientSpinner.setSelection(i);
  		  				break;
  		  			}
  		  		}
  			}
  			if(mClientSpinner.getSelectedItemPosition()>0){
  				mInstructionEdit.setText(R.string.allow_insteaded_pay);
  			}else{
  	  			mInstructionEdit.setText(R.string.not_allow_insteaded_pay);
  			}
  		}else{
  			// Unlike viewsClear, this leaves the instruction empty instead of the "not allowed"
  			// text.
  			mInsteadedPayCbox.setChecked(false);
  	  		mGoodsValEdit.setText("");
  	  		mInstructionEdit.setText("");
  	  		mClientSpinner.setSelection(0);
  		}
  		if("1".equals(vo.getInvertedPay())){
  			mInvertedPayCbox.setChecked(true);
  		}else{
  			mInvertedPayCbox.setChecked(false);
  		}
	}

	@Override
	public View getItemView() {
		return mRootView;
	}

	private void initViews() {
		mInvertedPayCbox=(CheckBox)mRootView.findViewById(R.id.to_pay_cbox);
		mInsteadedPayCbox=(CheckBox)mRootView.findViewById(R.id.col_payment_cbox);
		mGoodsValEdit=(EditText) mRootView.findViewById(R.id.goods_val_edt);
		mInstructionEdit=(EditText)mRootView.findViewById(R.id.instruction_edt);
		mSaveBtn=(Button)mRootView.findViewById(R.id.rec_save_btn);
		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mParent.onSaveBtnClicked();
			}
		});
		mBackBtn=(Button)mRootView.findViewById(R.id.rec_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mParent.onBackBtnClicked();
			}
		});
		// The instruction field is enabled only long enough to change its text and is disabled
		// again at the end, so it stays read-only after every toggle.
		mInsteadedPayCbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
      		@Override
      		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
      			mInstructionEdit.setEnabled(true);
              	if(isChecked){
              		setViewEnable(mGoodsValEdit,true);
              		setViewEnable(mClientSpinner,true);
              		if(mClientSpinner.getSelectedItemPosition()>0){
              			mInstructionEdit.setText(R.string.allow_insteaded_pay);
              		}else{
              			mInstructionEdit.setText(R.string.not_allow_insteaded_pay);
              		}
              	}else{
              		// Unchecking drops the customer choice back to the placeholder, so a later
              		// check starts with "not allowed".
              		mClientSpinner.setSelection(0);
              		mInstructionEdit.setText("");
              		setViewEnable(mGoodsValEdit,false);
              		setViewEnable(mClientSpinner,false);
              	}
          		setViewEnable(mInstructionEdit,false);
      		}
      	});
		
		// Looked up after the check box listener is registered; that listener reads it only when
		// the box changes, which happens after this method finishes.
		mClientSpinner=(Spinner)mRootView.findViewById(R.id.client_spinner);
		ArrayAdapter<InsteadPayCustomerVO> adapter=new ArrayAdapter<InsteadPayCustomerVO>(mContext,android.R.layout.simple_spinner_item,mCustomerList);
  		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  		mClientSpinner.setAdapter(adapter);
  		mClientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

  			@Override
  			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long arg3) {
  				// Choosing the placeholder (position 0) leaves the instruction text as it is.
  				if(position>0){
  					mInstructionEdit.setEnabled(true);
  					mInstructionEdit.setText(R.string.allow_insteaded_pay);
  					mInstructionEdit.setEnabled(false);
  				}
  			}

  			@Override
  			public void onNothingSelected(AdapterView<?> arg0) {
  			}
  		});
	}
	
	//进行保存操作
	boolean onSave(){
		// Outside add mode nothing is checked or written and the result is true.
		boolean onSaveSuccess=true;
		if(mParent.isAddMode()){
			if(checkInputInfo()){
				ReceiveVO receiveVo = mReceiveManager.getCurNomalReceiveVO();
			  	if(mInsteadedPayCbox.isChecked()){
					String goodsAmt = mGoodsValEdit.getText().toString(); 
					InsteadPayCustomerVO customer=mCustomerList.get(mClientSpinner.getSelectedItemPosition());
					receiveVo.setContactCode(customer.getCustomerCode());
					receiveVo.setContactName(customer.getCustomerName());
					receiveVo.setContactPhone(customer.getCustomerContacts());
					receiveVo.setInsteadPay("1");
					receiveVo.setGoodsAmount(goodsAmt);
				}else{
					receiveVo.setContactCode("");
					receiveVo.setContactName("");
					receiveVo.setContactPhone("");
					receiveVo.setInsteadPay("0");
					receiveVo.setGoodsAmount("");
				}
				if(mInvertedPayCbox.isChecked()){
					receiveVo.setInvertedPay("1");
				} else{
					receiveVo.setInvertedPay("0");
				}
			}else{
				onSaveSuccess=false;
			}
		}
		return onSaveSuccess;
	}
	
	//保存时检查输入项
	private boolean checkInputInfo(){
		// Checks run in order and stop at the first failure, each with its own toast; for example,
		// instead-pay checked, customer at position 2 and amount "0" parses to 0.0 and fails the
		// greater-than-zero check, while "abc" throws and fails as an invalid amount.
		boolean checkSuccess=true;
		ReceiveVO receiveVo = mReceiveManager.getCurNomalReceiveVO();
		// 验证运单号	
		String waybillNo = receiveVo.getWaybillNo();
		// 验证是到付件
		if(!mBarcodeManager.isInvertedPayNumValid(waybillNo)){
			// A waybill that fails the inverted-pay check skips all further checks and counts as
			// valid.
			return checkSuccess;
		}
		// 验证是否选择
		if( !mInvertedPayCbox.isChecked() && !mInsteadedPayCbox.isChecked() ){
			checkSuccess=false;
			showToast(R.string.inverted_insteaded_select_tips);
			return checkSuccess;
		}
		// 如果勾选了委托代收货款，则检查客户是否选择，以及代收金额输入是否正确
		if( mInsteadedPayCbox.isChecked() ){
			int custPos = mClientSpinner.getSelectedItemPosition();
			if( custPos<=0 ){
				checkSuccess=false;
				showToast(R.string.insteaded_pay_select_customer_tips);
				return checkSuccess;
			}
			String payStr = mGoodsValEdit.getText().toString();
			// Empty text fails here, before any parsing is tried.
			if( StringUtils.length(payStr)<1 ){
				checkSuccess=false;
				showToast(R.string.insteaded_pay_input_pay_amount_tips);
				return checkSuccess;
			}else{
				try{
					double val = Double.parseDouble(payStr);
					if (val<= 0) {
						checkSuccess=false;
						showToast(R.string.pay_amount_great_0_tips);
						return checkSuccess;
					}
				}catch(Exception e){
					checkSuccess=false;
					showToast(R.string.pay_amount_invalid_tips);
					return checkSuccess;
				}
			}
		}
		return checkSuccess;
	}
	
	/**
	 * Any toast still showing is cancelled first, so a new message replaces the old one instead of
	 * queueing behind it.
	 */
	public void showToast(int msg){
		colseToast();
		mToast=Toast.makeText(mParent, msg, Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	public void showToast(String msg){
		colseToast();
		mToast=Toast.makeText(mParent, msg, Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	/**
	 * Clearing the reference makes a second call do nothing, and lets onPageDeSelected call this
	 * whether or not a toast exists.
	 */
	public void colseToast(){
		if(mToast!=null){
			mToast.cancel();
			mToast=null;
		}
	}
	
	/**
	 * Resets values only and leaves enabled states alone; unchecking the instead-pay box still
	 * runs its listener, which disables the amount and customer fields.
	 */
	public void clear(){
		mInvertedPayCbox.setChecked(false);
  		mInsteadedPayCbox.setChecked(false);
  		mGoodsValEdit.setText("");
  		mInstructionEdit.setText("");
	}

}
