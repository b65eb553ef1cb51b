/*
 * Sends one request over TCP and collects the reply, turning each kind of failure into a negative
 * status code that callers read afterwards through getNetworkStatus. Subclasses supply the socket
 * through creatSocket and release the streams and socket in postHandle, which interact calls from
 * its finally block after a success, an exception or the early timeout return. Address, port and
 * both timeouts are plain fields that must be set before interact, and the last status stays in
 * mNetworkResultType until the next exchange overwrites it.
 */
package com.ixnevik.network;

import com.ixnevik.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class ZltdTcpClient{
    private final String TAG = "ZltdTcpClient";
    public final static int NET_FAILED_NO_ACTIVE_NETWORK = -1;
    public final static int NET_FAILED_UNKOWN_HOST_EXCEPTION = -2;
    public final static int NET_FAILED_TIMEOUT_EXCEPTION = -3;
    public final static int NET_FAILED_NO_ROUTE_TO_HOST_EXCEPTION = -4;
    public final static int NET_FAILED_CONNECT_EXCEPTION = -5;
    public final static int NET_FAILED_PORT_UNREACHABLE_EXCEPTION = -6;
    public final static int NET_FAILED_BIND_EXCEPTION = -7;
    public final static int NET_FAILED_IO_EXCEPTION = -8;
    public final static int NET_FAILED_OTHER_EXCEPTION = -9;
    public final static int NET_SUCCESS = 1;
    private int mPort = 0;
    private int mConTimeout = 10000;
    private int mSoTimeout = 10000;
    /**
     * Starts at 0, which matches none of the constants, until an exchange sets it. An exchange
     * that ends without a reply sets it back to 0.
     */
    private int mNetworkResultType;
    private String mIp = "";
    public void setIP(String ip) {
        mIp = ip;
    }
    public String getIP() {
        return mIp;
    }
    public void setPort(int port) {
        mPort = port;
    }
    public int getPort() {
        return mPort;
    }
    public int getConTimeout() {
        return mConTimeout;
    }
    public void setConTimeout(int conTimeout_ms) {
        mConTimeout = conTimeout_ms;
    }
    public int getSoTimeout() {
        return mSoTimeout;
    }
    public void setSoTimeout(int soTimeout_ms) {
        mSoTimeout = soTimeout_ms;
    }
    public int getNetworkStatus() {
        return mNetworkResultType;
    }
    /**
     * Returns the reply bytes only when the status ends as NET_SUCCESS, and null otherwise, so
     * callers need getNetworkStatus to tell a timeout from an empty reply or an exception. The
     * status is not cleared on entry, but every path below sets it.
     */
    public byte[] interact(byte[] data) {
        boolean isEx = false;
        byte[] replyData;
        Socket socket = null;
        OutputStream os = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        LogUtils.i(TAG, "tcp connect ip = " + mIp + "  port = " + mPort);
        try {
            socket = creatSocket();
            os = socket.getOutputStream();
            os.write(data);
            os.flush();
            is = socket.getInputStream();
            is.available();
            // The clock starts after the request has been flushed, so the time limit covers only
            // the wait for the reply, not connecting or writing.
            long startTime = System.currentTimeMillis();
            byte[] buffer = new byte[1024];
            int len;
            bos = new ByteArrayOutputStream();
            int timeout = getSoTimeout();
            // Reads until the peer closes the stream (read returns -1) or mSoTimeout milliseconds
            // have passed since startTime. Time is checked only between reads, so a read that
            // blocks is bounded only by the socket's own read timeout, which surfaces as
            // SocketTimeoutException.
            while (socket.isConnected() && (System.currentTimeMillis() - startTime) < getSoTimeout()) {
                len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                if (len > 0) {
                    bos.write(buffer, 0, len);
                }
                Thread.sleep(5);
            }
            replyData = bos.toByteArray();
            // Example with a 10000 ms timeout: a peer that replies and closes after 200 ms gives
            // NET_SUCCESS. A stream still open after more than 10000 ms gives
            // NET_FAILED_TIMEOUT_EXCEPTION and null, even if bytes arrived. This return still runs
            // the finally block.
            if((System.currentTimeMillis() - startTime) > timeout) {
                mNetworkResultType = NET_FAILED_TIMEOUT_EXCEPTION;
                return null;
            } else if (replyData.length > 0) {
                mNetworkResultType = NET_SUCCESS;
            } else {
                mNetworkResultType = 0;
            }
        } catch (UnknownHostException uhe) {
            LogUtils.e(TAG, uhe);
            replyData = null;
            mNetworkResultType = NET_FAILED_UNKOWN_HOST_EXCEPTION;
            isEx = true;
        } catch (SocketTimeoutException ste) {
            isEx = true;
            LogUtils.e(TAG, ste);
            replyData = null;
            mNetworkResultType = NET_FAILED_TIMEOUT_EXCEPTION;
        } catch (NoRouteToHostException nrthe) {
            isEx = true;
            LogUtils.e(TAG, nrthe);
            replyData = null;
            mNetworkResultType = NET_FAILED_NO_ROUTE_TO_HOST_EXCEPTION;
        } catch (ConnectException ce) {
            isEx = true;
            LogUtils.e(TAG, ce);
            replyData = null;
            mNetworkResultType = NET_FAILED_CONNECT_EXCEPTION;
        } catch (PortUnreachableException pue) {
            isEx = true;
            LogUtils.e(TAG, pue);
            replyData = null;
            mNetworkResultType = NET_FAILED_PORT_UNREACHABLE_EXCEPTION;
        } catch (BindException be) {
            isEx = true;
            LogUtils.e(TAG, be);
            replyData = null;
            mNetworkResultType = NET_FAILED_BIND_EXCEPTION;
        } catch (IOException ie) {
            isEx = true;
            LogUtils.e(TAG, ie);
            replyData = null;
            mNetworkResultType = NET_FAILED_IO_EXCEPTION;
        } catch (Exception e) {
            isEx = true;
            LogUtils.e(TAG, e);
            replyData = null;
            mNetworkResultType = NET_FAILED_OTHER_EXCEPTION;
        } finally {
            postHandle(isEx, bos, os, is, socket);
        }
        // Only a successful exchange hands data back
        if (mNetworkResultType != NET_SUCCESS) {
            replyData = null;
        }
        return replyData;
    }


    protected abstract Socket creatSocket();

    /**
     * Receives everything interact opened, and any of it may be null when the failure came early;
     * for example, bos is still null if creating the socket threw.
     */
    protected abstract void postHandle(boolean isEx, ByteArrayOutputStream bos, OutputStream os, InputStream is, Socket socket);

    /**
     * Each overload ignores null and swallows the IOException from close, so postHandle can call
     * them one after another without its own try block.
     */
    protected void closeSilently(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    protected void closeSilently(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    protected void closeSilently(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
            }
        }
    }
}
