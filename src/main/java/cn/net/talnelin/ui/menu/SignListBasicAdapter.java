/*
 * Wraps sign records as selectable rows and collects the chosen ones. The active selection mode
 * decides whether the single index or the per-row flags are read. setData replaces every row and
 * resets the single choice; subclasses decide the row views and how a click changes selection.
 */
package cn.net.talnelin.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import cn.net.talnelin.vo.SignedLogVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 签收记录列表的数据：单选时mSelectedPosition为选中行（-1为未选），多选时看各行的isSelected。
 * 子类给出行的视图和点击时怎样选
 */
public abstract class SignListBasicAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected List<SignListItem> mData = new ArrayList<SignListItem>();
	protected boolean mIsSingleSelection = false;
	/**
	 * Must be reset whenever rows change, since an old index could point past the new list.
	 */
	protected int mSelectedPosition = -1;

	public SignListBasicAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setSingleSelection(boolean singleSelection) {
		mIsSingleSelection = singleSelection;
	}

	/** 换成新的签收记录，清除选择 */
	public void setData(List<SignedLogVO> signedLogs) {
		mData.clear();
		// New rows are fresh wrappers, so their flags also start cleared, and nothing stays
		// selected after setData.
		mSelectedPosition = -1;
		for (SignedLogVO signedLog : signedLogs) {
			mData.add(new SignListItem(signedLog));
		}
		notifyDataSetChanged();
	}

	/** 选中的签收记录 */
	public ArrayList<SignedLogVO> getSelectedSignedLog() {
		ArrayList<SignedLogVO> selected = new ArrayList<SignedLogVO>();
		// Changing mode does not clear the other mode's state; only the active mode's state is
		// read here.
		if (mIsSingleSelection) {
			if (mSelectedPosition >= 0) {
				selected.add(mData.get(mSelectedPosition).getSignedLog());
			}
		} else {
			for (SignListItem item : mData) {
				if (item.isSelected()) {
					selected.add(item.getSignedLog());
				}
			}
		}
		return selected;
	}

	/** 点击了第position条记录 */
	public abstract void onItemClick(int position);

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public SignListItem getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
