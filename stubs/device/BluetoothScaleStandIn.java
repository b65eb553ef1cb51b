/*
 * Stands in for the Bluetooth electronic scale (a device that can't be had here). Under
 * Robolectric it is a scale paired with this device: its RFCOMM socket, once connected, sends what
 * lies on the scale every 100 ms in the scale's frame "=<weight written backwards>", which
 * com.ixnevik.eScale.EqualSplit reads. A test installs it with
 * @Config(shadows = BluetoothScaleStandIn.class), pairs it with pair(address, name) and puts a
 * weight on it with setWeight.
 */
package device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothDevice.class)
public class BluetoothScaleStandIn extends ShadowBluetoothDevice {

	private static volatile String sWeight = "0.00";

	/** Turns Bluetooth on and pairs the scale; the app's Bluetooth permission is granted. */
	public static BluetoothDevice pair(String address, String name) {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Shadows.shadowOf(adapter).setEnabled(true);
		BluetoothDevice scale = adapter.getRemoteDevice(address);
		Shadows.shadowOf(scale).setName(name);
		Shadows.shadowOf(scale).setBondState(BluetoothDevice.BOND_BONDED);
		Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(scale));
		return scale;
	}

	/** What lies on the scale, in kg as the scale shows it, e.g. "12.50". */
	public static void setWeight(String kg) {
		sWeight = kg;
	}

	/** The hidden channel-1 socket that BlueToothClientUtils tries first. */
	@Implementation
	protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
		return sending();
	}

	@Implementation
	@Override
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		// The UUID is ignored as well, while a real device looks the service up on the remote
		// device.
		return sending();
	}

	/**
	 * A socket of its own for each connection, as the scale takes a new one after a disconnect;
	 * from the socket's connect until its close, the scale sends its frames into it.
	 */
	private static BluetoothSocket sending() {
		final BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		final OutputStream out = Shadows.shadowOf(socket).getInputStreamFeeder();
		Thread scale = new Thread("bluetooth-scale") {
			@Override
			public void run() {
				try {
					boolean connected = false;
					while (!connected || socket.isConnected()) {
						connected |= socket.isConnected();
						if (connected) {
							out.write(("=" + new StringBuilder(sWeight).reverse()).getBytes("US-ASCII"));
							out.flush();
						}
						Thread.sleep(100);
					}
				} catch (IOException | InterruptedException e) {
					// the app has gone from the socket
				}
			}
		};
		scale.setDaemon(true);
		scale.start();
		return socket;
	}
}
