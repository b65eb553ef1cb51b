/*
 * Tab host with input, upload-list and delete tabs; it publishes itself in a static field so the
 * input tab can show its saved count.
 */
package cn.net.talnelin.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.net.talnelin.R;

public class WeightScanMain extends BaseTabActivity {

	public static WeightScanMain mWeightScanMain;
	
	private TextView mWeighReceiveCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.no_order_weight_scan);
		// Set before the tabs are added, so the tab activities can reach this instance.
		mWeightScanMain = this;
		createTabs();
	}
	
	private void createTabs() {
		//录入
		addTab(R.string.data_input, WeightScanInput.class);
		//上传集合
		addTab(R.string.data_fail_list, WeightScanList.class);
		//删除数据
		addTab(R.string.data_delete, WeightScanDelete.class);
	}
	
}
