/*
 * Opens a new socket for each request and closes the buffer, both streams and the socket
 * afterwards, whether or not the request failed.
 */
package com.ixnevik.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class ShortTcpClient extends ZltdTcpClient {

	@Override
	protected Socket creatSocket() {
		// A connect failure is only printed, and the unconnected socket is still returned.
		Socket socket = null;
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(getIP(), getPort()), getConTimeout());
			socket.setSoTimeout(getSoTimeout());
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return socket;
	}

	@Override
	protected void postHandle(boolean hasException, ByteArrayOutputStream bos,
			OutputStream os, InputStream is,Socket socket) {
		closeSilently(bos);
		closeSilently(os);
		closeSilently(is);
		closeSilently(socket);
	}
}
