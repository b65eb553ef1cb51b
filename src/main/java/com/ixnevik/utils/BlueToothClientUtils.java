/*
 * Runs an RFCOMM client connection to one Bluetooth device. connect creates the socket and starts
 * this thread; run blocks on the socket's connect and, on success, hands the socket to an inner
 * reader thread. The reader polls the input stream about every 100 ms and passes the bytes it
 * reads, or a (null, 0) idle tick, to every listener, while write sends through that same inner
 * thread. The volatile mConnected flag is set by the connecting thread and cleared by disconnect
 * and close. Listener callbacks run on whichever thread causes the event, not on the caller's
 * thread.
 */
package com.ixnevik.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BlueToothClientUtils extends Thread
{
    private final String TAG         = "BlueToothClientUtils";

    /**
     * Read only when the reader thread starts, so setBufferSize must be called before the
     * connection succeeds to take effect.
     */
    private int          mBufferSize = 32;
    /**
     * When true, every poll logs its available count.
     */
    private boolean      DEBUG       = true;

    /**
     * Used only when the reflective socket creation fails. Replace it with setUUID before calling
     * connect.
     */
    private UUID         mUUID;
    private BluetoothSocket              mSocket;

    private List<BlueToothStateChangListener> mListeners;

    public BlueToothClientUtils()
    {
        mUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        mListeners = new ArrayList<BlueToothClientUtils.BlueToothStateChangListener>();
        
    }

    public void connect(BluetoothDevice device)
    {
        // Rejects a second connect while the flag says the device is connected.
        if(mConnected){
            throw new RuntimeException("please disconnect device before!");
        }
        
        BluetoothSocket tmp = null;
        try
        {
            Log.d(TAG, "Create RfcommSocket");
            try {
                // First tries the hidden createRfcommSocket(int) method by reflection, on channel
                // 1. Any exception, including the method being absent, falls through to the public
                // UUID-based socket.
                Method m = device.getClass().getMethod("createRfcommSocket", new Class[] {int.class});
                tmp = (BluetoothSocket) m.invoke(device, 1);
            }
            catch(Exception e) {
                tmp = device.createRfcommSocketToServiceRecord(mUUID);
            }
            mSocket = tmp;
            // The connection runs on this object's own thread, which can be started only once, so
            // each instance connects at most once.
            this.start();
        } catch (IOException e)
        {
            LogUtils.e(TAG, e.getMessage(), e);
            // Only the fallback socket creation throws here. Listeners get onConnected(false), and
            // the thread is never started.
            if (mListeners != null)
            {
                // 通知
                for (BlueToothStateChangListener lsn : mListeners)
                {
                    lsn.onConnected(false);
                }
            }
        }
    }

    public void run()
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // close() may clear mSocket while connect blocks, so this thread keeps its own reference.
        BluetoothSocket socket = mSocket;
        // 如果Connect的时候 在扫描中，则会变的缓慢
        if (adapter != null)
            adapter.cancelDiscovery();
        try
        {
            Log.d(TAG, "BluetoothSocket start connect");
            // Blocks until the connection is made or fails.
            socket.connect();
        } catch (IOException connectException)
        {
            LogUtils.e(TAG, connectException.getMessage(), connectException);
            // A failed attempt leaves the object disconnected, so isConnected stays false.
            mConnected = false;
            if (mListeners != null)
            {
                // 通知
                for (BlueToothStateChangListener lsn : mListeners)
                {
                    lsn.onConnected(false);
                }
            }else{
                LogUtils.d(TAG, "Listener is null");
            }
            // Unable to connect; close the socket and get out
            try
            {
                // The socket stays closed after a failed connect.
                socket.close();
            } catch (IOException closeException)
            {
                LogUtils.e(TAG, closeException.getMessage(), closeException);
            }
            return;
        }
        // Do work to manage the connection (in a separate thread)
        mConnected = true;
        // The flag is set before this loop, so isConnected already returns true inside
        // onConnected(true).
        if (mListeners != null)
        {
            for (BlueToothStateChangListener lsn : mListeners)
            {
                lsn.onConnected(true);
            }
        }
        // run ends after this call, and reading continues on the ConnectedThread.
        manageConnectedSocket(socket);
    }

    public void close()
    {
        try
        {
            // cancel also calls disconnect, so listeners can receive onStoped from there and again
            // below.
            if (mConnectedThread != null)
            {
                mConnectedThread.cancel();
            }
            mConnected = false;
            if (mSocket != null)
            {
                mSocket.close();
                mSocket = null;
            }
            if (mListeners != null)
            {
                for (BlueToothStateChangListener lsn : mListeners)
                {
                    lsn.onStoped();
                }
            }
        } catch (IOException e)
        {
            LogUtils.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Null until a connection succeeds.
     */
    private ConnectedThread mConnectedThread;
    /**
     * volatile so that isConnected, called from any thread, sees the writes made by the connecting
     * and reader threads.
     */
    private volatile boolean mConnected;

    private void manageConnectedSocket(BluetoothSocket socket)
    {
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
    }

    /**
     * Clears the flag and notifies listeners but does not close the socket.
     */
    private void disconnect()
    {
        if (DEBUG)
            LogUtils.d(TAG, "disconnect");
        mConnected = false;
        if (mListeners != null)
            for (BlueToothStateChangListener lsn : mListeners)
            {
                lsn.onStoped();
            }
    }

    private class ConnectedThread extends Thread
    {
        private final BluetoothSocket mmSocket;
        private final InputStream     mmInStream;
        private final OutputStream    mmOutStream;
        /**
         * volatile so that cancel, called from another thread, stops the read loop.
         */
        private volatile boolean mKeepRun = true;

        public ConnectedThread(BluetoothSocket socket)
        {
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the input and output streams, using temp objects because
            // member streams are final
            try
            {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e)
            {
                LogUtils.e(TAG, e.getMessage(), e);
                // On failure the streams stay null, and listeners receive onStoped.
                disconnect();
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void run()
        {
            // Allocated once for each reader thread and reused on every read, so listeners must
            // copy any bytes they keep.
            byte[] buffer = new byte[mBufferSize]; // buffer store for the stream
            int bytes; // bytes returned from read()

            // Keep listening to the InputStream until an exception occurs
            while (mKeepRun)
            {
                try
                {
                    // Read from the InputStream
                    try
                    {
                        // Together with the sleep below, each pass waits about 100 ms.
                        Thread.sleep(50);
                    } catch (InterruptedException e1)
                    {
                        e1.printStackTrace();
                    }
                    // Checking available() first avoids a blocking read, so the loop can notice
                    // mKeepRun turning false.
                    int available = mmInStream.available();
                    if (DEBUG)
                        LogUtils.d(TAG, "available byte:" + available);
                    if (available > 0)
                    {
                        // Reads at most buffer.length bytes. With 100 bytes available and a
                        // 32-byte buffer, 32 are delivered now and the remaining 68 on later
                        // passes.
                        bytes = mmInStream.read(buffer);
                        if (DEBUG)
                            LogUtils.d(TAG, "readed byte:" + bytes);
                        // Send the obtained bytes to the listeners
                        if (mListeners != null)
                        {
                            for (BlueToothStateChangListener lsn : mListeners)
                            {
                                lsn.onDataOutput(buffer, bytes);
                            }
                        }
                    } else
                    {
                        if (mListeners != null)
                        {
                            for (BlueToothStateChangListener lsn : mListeners)
                            {
                                // Sent on every pass that finds nothing available.
                                lsn.onDataOutput(null, 0);
                            }
                        }
                    }
                    try
                    {
                        Thread.sleep(50);
                    } catch (InterruptedException e1)
                    {
                        e1.printStackTrace();
                    }
                } catch (IOException e)
                {
                    // Any read failure, including the one cancel causes by closing the socket,
                    // marks the connection stopped and ends the loop.
                    LogUtils.e(TAG, e.getMessage(), e);
                    disconnect();
                    break;
                }
            }
        }

        /* Call this to send data to the remote device */
        public void write(byte[] bytes)
        {
            try
            {
                // Runs on the caller's thread, not on the reader thread.
                mmOutStream.write(bytes);
                mmOutStream.flush();
            } catch (IOException e)
            {
                LogUtils.e(TAG, e.getMessage(), e);
                // A failed write marks the connection as stopped but leaves the socket open.
                disconnect();
            }
        }

        /* Call this to shutdown the connection */
        public void cancel()
        {
            try
            {
                // The flag is cleared first, and closing the socket then also fails any read in
                // progress, so the loop exits.
                mKeepRun = false;
                mmSocket.close();
            } catch (IOException e)
            {
                LogUtils.e(TAG, e.getMessage(), e);
            }
            // Called even if closing the socket throws.
            disconnect();
        }
    }

    /**
     * Register listeners before connect to hear onConnected. The list is read from the connecting,
     * reader and closing threads.
     */
    public void addListener(BlueToothStateChangListener listener)
    {
        mListeners.add(listener);
    }

    public void removeListener(BlueToothStateChangListener listener)
    {
        mListeners.remove(listener);
    }

    public void clearListener()
    {
        mListeners.clear();
    }

    public interface BlueToothStateChangListener
    {
        public void onStoped();

        /**
         * bytes is the reader's shared buffer and only its first size entries are new. (null, 0)
         * means a poll found nothing to read.
         */
        public void onDataOutput(byte[] bytes, int size);

        public void onConnected(boolean isok);
    }

    public int getBufferSize()
    {
        return mBufferSize;
    }

    public void setBufferSize(int bufferSize)
    {
        this.mBufferSize = bufferSize;
    }

    public UUID getUUID()
    {
        return mUUID;
    }

    public void setUUID(UUID uUID)
    {
        this.mUUID = uUID;
    }

    public void write(byte[] byts)
    {
        // Works only after a successful connect, because that is when mConnectedThread is created.
        mConnectedThread.write(byts);
    }

    public boolean isConnected()
    {
        return mConnected;
    }
}
