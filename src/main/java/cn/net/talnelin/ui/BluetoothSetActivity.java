/*
 * Lists paired Bluetooth devices each time the screen resumes and stores the address of the tapped
 * device as the scale address. It keeps a device list in step with the displayed rows.
 */
package cn.net.talnelin.ui;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.SettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子秤设置：从已配对的蓝牙设备中选择电子秤，保存其地址（SettingManager.getElectronicScaleAddress读取）。
 * 选中后以RESULT_OK返回。
 */
public class BluetoothSetActivity extends ListActivity {

	/**
	 * Kept in the same order as the adapter rows, so a list position indexes straight into it.
	 */
	private final List<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.bluetooth_set_title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		List<String> names = new ArrayList<String>();
		// Cleared on each resume so that returning to the screen picks up pairing changes without
		// duplicate rows.
		mDevices.clear();
		// A device without a Bluetooth adapter gets an empty list.
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				mDevices.add(device);
				names.add(device.getName() + "\n" + device.getAddress());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		new SettingManager(this).setElectronicScaleAddress(mDevices.get(position).getAddress());
		setResult(RESULT_OK);
		finish();
	}
}
