/*
 * Connects to a Bluetooth scale and passes its output on to listeners. open() checks the adapter
 * and address, then builds a client with a 128-byte buffer. Its callbacks forward connection and
 * stop events, and for each received chunk they send the raw bytes and the parsed weight. write,
 * close, setBufferSize and isConnected act on the client from the latest open().
 */
package com.ixnevik.eScale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ixnevik.utils.BlueToothClientUtils;
import com.ixnevik.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ElectronicScaleManager {

  private boolean DEBUG = true;
  private final String TAG = ElectronicScaleManager.class.getSimpleName();
  private BlueToothClientUtils mBlueToothClientUtils;
  private List<ElectronicScaleListener> mListeners = new ArrayList<ElectronicScaleListener>();
  /**
   * Called once per received chunk and may carry state between calls, as AllInOneParser and
   * EqualSplit do.
   */
  private EScaleDataParser mParser;

  public ElectronicScaleManager(EScaleDataParser parser) {
    this.mParser = parser;
  }

  public void write(byte[] data) {
    if (mBlueToothClientUtils != null) {
      mBlueToothClientUtils.write(data);
    }
  }

  /**
   * Start connect hard ware .
   */
  public void open(String eScaleAddress) {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    // If the adapter is missing or disabled, or the address is malformed, open returns silently
    // without creating a client, so listeners get no onConnected callback.
    if (adapter == null || !adapter.isEnabled()) {

      return;
    }

    if (!BluetoothAdapter.checkBluetoothAddress(eScaleAddress)) {
      return;
    }
    BluetoothDevice scaleDevice = adapter.getRemoteDevice(eScaleAddress);
    mBlueToothClientUtils = new BlueToothClientUtils();
    mBlueToothClientUtils.setBufferSize(128);
    mBlueToothClientUtils.addListener(new BlueToothClientUtils.BlueToothStateChangListener() {

      @Override
      public void onStoped() {
        for (ElectronicScaleListener listener : mListeners){
          listener.onStoped();
        }
      }

      @Override
      public void onDataOutput(byte[] data, int dataSize) {
        // Parsed once before the loop, so a stateful parser sees each chunk exactly once however
        // many listeners are registered.
        String weight = mParser.parseData(data, dataSize);
        for (ElectronicScaleListener listener : mListeners) {
          if (DEBUG) {
            LogUtils.d(TAG, "RawData size:" + dataSize);
            LogUtils.d(TAG, "parser name is " + mParser.getClass().getName());
          }
          listener.onRawData(data, dataSize);
          listener.onWeightChanged(weight);
        }
      }

      @Override
      public void onConnected(boolean isSuccess) {
        for (ElectronicScaleListener listener : mListeners){
          listener.onConnected(isSuccess);
        }
      }

    });
    if (mBlueToothClientUtils != null) {
      mBlueToothClientUtils.connect(scaleDevice);
    }
  }
  public void close(){
    if (mBlueToothClientUtils != null) {
      mBlueToothClientUtils.close();
    }
  }

  /**
   * Only onRawData has a default no-op body; subclasses must supply the weight, connection and
   * stop callbacks.
   */
  public abstract static class ElectronicScaleListener {
    public void onRawData(byte[] data, int dataSize) {
    }

    public abstract void onWeightChanged(String weight);

    public abstract void onConnected(boolean isSuccess);

    public abstract void onStoped();

  }

  public void addListener(ElectronicScaleListener listener) {
    mListeners.add(listener);
  }

  public void removeListener(ElectronicScaleListener listener) {
    mListeners.remove(listener);
  }

  public void clearListener() {
    mListeners.clear();
  }

  /**
   * This and isConnected need a prior successful open(), because the client field stays null until
   * then.
   */
  public void setBufferSize(int bufferSize) {
    mBlueToothClientUtils.setBufferSize(bufferSize);
  }

  public boolean isConnected() {
    return mBlueToothClientUtils.isConnected();
  }

}
