/*
 * Lists no-order weighings whose upload failed, with the waybill number on the first line and the
 * failure message on the second. The query runs in onResume, so the list is rebuilt each time the
 * screen returns to the front. A null result leaves the previous adapter in place.
 */
package cn.net.talnelin.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.NoOrderWeighManagerImp;
import cn.net.talnelin.vo.NoOrderWeighVO;

import java.util.List;

/**
 * 上传失败列表（无单称重第二页）：当前取派员上传失败的称重记录，运单号和失败原因；每次回到本页时重新查询
 */
public class WeightScanList extends BaseActivity {

	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_order_weight_fail_list);
		mListView = (ListView) findViewById(android.R.id.list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Run in onResume rather than onCreate, so records that failed or were retried while the
		// screen was hidden are current on return.
		List<NoOrderWeighVO> failed = NoOrderWeighManagerImp.getInstance().queryUploadedFailedSignedLog();
		if (failed != null) {
			// text1 is given so that ArrayAdapter accepts the two-line row; getView then
			// overwrites both lines itself.
			mListView.setAdapter(new ArrayAdapter<NoOrderWeighVO>(this,
					android.R.layout.simple_list_item_2, android.R.id.text1, failed) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// super fills text1 with the item's toString, which is replaced right below.
					View view = super.getView(position, convertView, parent);
					NoOrderWeighVO vo = getItem(position);
					((TextView) view.findViewById(android.R.id.text1)).setText(vo.getWaybillNo());
					((TextView) view.findViewById(android.R.id.text2)).setText(vo.getFailMessage());
					return view;
				}
			});
		}
	}
}
