/*
 * Tab activity that deletes a locally stored no-order weigh record by waybill number, taken from a
 * scan or from the field when the delete button is pressed. startDelete runs preDelete, which
 * requires a valid waybill, an existing local record and an upload status of "Success". Only then
 * does a confirmation dialog call deleteSignedLog, whose listener shows a progress dialog and then
 * the returned message.
 */
package cn.net.talnelin.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.BarcodeManager;
import cn.net.talnelin.biz.imp.NoOrderWeighManagerImp;
import cn.net.talnelin.vo.NoOrderWeighVO;

import com.ixnevik.yto.utils.PromptUtils;

public class WeightScanDelete extends BaseActivity {
	private EditText waybillEdit;// 运单号
	private Button returnBtn;
	private Button deleteBtn;
	

	@Override
	protected void onScanned(String reader) {
		super.onScanned(reader);
		if (reader != null) {
			// The scanned text is copied into the field before deleting, so the user sees which
			// waybill was checked.
			waybillEdit.setText(reader);
			startDelete(reader);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_order_weight_delete);

		initViews();
	}
	
	private void initViews(){
		waybillEdit = (EditText) findViewById(R.id.way_bill_no_edit);
		
		returnBtn = (Button) findViewById(R.id.back_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		deleteBtn = (Button) findViewById(R.id.delete_data_btn);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startDelete(waybillEdit.getText().toString().trim());
			}
		});
	}
	
	protected boolean preDelete(String s){
		boolean flag = false;
		
		// Each failed check shows its own toast and error sound and leaves flag false.
		if(!BarcodeManager.getInstance().isReceiveWayBillNumValid(s)){
			showToast(R.string.way_bill_no_invalid_tips);
			playSound(1);
		}else{
			NoOrderWeighManagerImp noOrderWeighManager = NoOrderWeighManagerImp.getInstance();
			NoOrderWeighVO vo = noOrderWeighManager.queryNoOrderWeighVO(s);
			if(vo == null){
				showToast("当前设备没有此运单号");
				playSound(1);
			}else{
				// Only records marked "Success" may be deleted; any other status, such as the
				// WaitForSend set by the input tab, is refused.
				if(!vo.getUploadStatus().equals("Success")){
					showToast("此数据未上传成功，请上传成功后再删除");
					playSound(1);
				}else{
					flag = true ;
				}
			}

		}
		return flag;
	}
	
	private void startDelete(final String s){
		// 判断是否删除
		if (preDelete(s)){
			// The same sound used for errors here also plays as an alert before the confirmation
			// dialog.
			playSound(1);
			// 确认是否删除
			PromptUtils.showAlertDialog(WeightScanDelete.this,
					"请确认是否需要删除", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							NoOrderWeighManagerImp imp = NoOrderWeighManagerImp.getInstance();
							imp.deleteSignedLog(s, weighScanListener);
						}
					}, null);
		}
	}

	// 操作运单监听
	NoOrderWeighManagerImp.NoOrderWeighListener weighScanListener = new NoOrderWeighManagerImp.NoOrderWeighListener() {

		@Override
		public void predone() {
			getWindow().getDecorView().post(new Runnable() {

				@Override
				public void run() {
					PromptUtils.showProgressDialog(WeightScanDelete.this, "正在删除数据，等稍等",
							30000L);
				}
			});
		}

		@Override
		public void done(NoOrderWeighVO signedlog, final String error) {
			PromptUtils.closeProgressDialog();
			// The result dialog shows the error text the manager passes, posted to the UI thread.
			getWindow().getDecorView().post(new Runnable() {

				@Override
				public void run() {
					PromptUtils.showAlertDialog(WeightScanDelete.this,
							error, null);
				}
			});
		}
	};
	
	
}
