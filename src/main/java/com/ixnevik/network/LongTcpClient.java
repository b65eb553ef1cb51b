/*
 * Reuses one socket held in a static field, so every LongTcpClient instance shares the same
 * connection. A new socket is opened only when the old one is missing, unconnected, shut down on
 * input or output, or closed. postHandle closes the streams and socket only after a failure, which
 * leaves a working connection open for the next request.
 */
package com.ixnevik.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class LongTcpClient extends ZltdTcpClient {
	private static Socket sSocket;

	@Override
	protected Socket creatSocket() {
		if(sSocket == null || 
				sSocket.isConnected() == false ||
				sSocket.isInputShutdown()||
				sSocket.isOutputShutdown() ||
				sSocket.isClosed()) {
			sSocket = new Socket();
			try {
				sSocket.connect(new InetSocketAddress(getIP(), getPort()), getConTimeout());
				sSocket.setSoTimeout(getSoTimeout());
				sSocket.setKeepAlive(true);
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sSocket;
	}
	
	@Override
	protected void postHandle(boolean hasException, 
			ByteArrayOutputStream bos, OutputStream os, InputStream is,Socket socket) {
		if(hasException) {
			closeSilently(bos);
			closeSilently(os);
			closeSilently(is);
			closeSilently(socket);
		}
	}
}
