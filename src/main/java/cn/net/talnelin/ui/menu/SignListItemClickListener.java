/*
 * Converts a list click position into a record index before passing it to the adapter.
 */
package cn.net.talnelin.ui.menu;

import android.view.View;
import android.widget.AdapterView;

/**
 * 把列表的点击交给SignListBasicAdapter；列表有表头时，行的位置比记录的序号大1，点表头不算
 */
public class SignListItemClickListener implements AdapterView.OnItemClickListener {

	private final SignListBasicAdapter mAdapter;
	private final boolean mHasHeader;

	public SignListItemClickListener(SignListBasicAdapter adapter, boolean hasHeader) {
		mAdapter = adapter;
		mHasHeader = hasHeader;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With a header, position 0 is the header and becomes -1, which is dropped, while position
		// 3 becomes record 2.
		int index = mHasHeader ? position - 1 : position;
		if (index >= 0) {
			mAdapter.onItemClick(index);
		}
	}
}
