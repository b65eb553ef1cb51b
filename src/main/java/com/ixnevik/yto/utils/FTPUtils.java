/*
 * Moves files to and from an FTP server with Apache Commons Net, and exchanges one request and
 * reply over a plain TCP socket. Each transfer method opens its own session through
 * connectFtpServer, switches to binary mode, runs one store or retrieve, and passes the client to
 * closeSilently in a finally block, so no client is shared between calls. Failures are printed or
 * logged and turned into a false or empty result instead of being thrown. The closeSilently
 * overloads release each kind of resource while ignoring null and close errors.
 */
package com.ixnevik.yto.utils;

import android.content.Context;

import com.ixnevik.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUtils {
	private static final String TAG = null;

	/**
	 * Builds and logs in a new client on every call. Returns null when construction, connecting or
	 * login throws, or when the reply after login is not a positive completion, so callers test
	 * for null instead of catching.
	 */
	public static FTPClient connectFtpServer(String host, int port,String username, String password){
		LogUtils.i(TAG, "host = " + host + " port = " + port + " username = " + username);
		FTPClient ftpClient = null;
		if(ftpClient == null){
			ftpClient = null;
			int reply = 0;
			try{
				ftpClient = new FTPClient();
				// connect(host) takes no port of its own, so the default port set here is the one
				// it uses.
				ftpClient.setDefaultPort(port);
				ftpClient.connect(host);
				ftpClient.login(username, password);
				// The reply left by the login command decides acceptance: for example 230 passes
				// the 2xx positive-completion test and 530 fails it.
				reply = ftpClient.getReplyCode();
				if(!FTPReply.isPositiveCompletion(reply)){
					ftpClient.disconnect();
					LogUtils.i(TAG, "reply = " + reply + "FTP server refused connection.");
					ftpClient = null;
				}
				// In local passive mode the client, not the server, opens each data connection.
				ftpClient.enterLocalPassiveMode();
				// GBK governs how file and directory names are encoded on the command channel, so
				// non-ASCII remote names must match the server's GBK names.
				ftpClient.setControlEncoding("gbk");
				ftpClient.setConnectTimeout(30000);
			} catch (Exception e) {
				e.printStackTrace();
				ftpClient = null;
			} 
		}
		return ftpClient;
	}
	
	/**
	 * The result is true only when the server changes to remotePath and accepts the file. The file
	 * is stored under remoteFileName in remotePath.
	 */
	public static boolean uploadFileToFtpServer(Context context,String host, int port,String username, String password, String localFileName, String remotePath,String remoteFileName){
		
		LogUtils.i(TAG, "uploadFileToFtpServer remoteFileName = " + remoteFileName + "  localFilePath = " + localFileName);
		FTPClient ftpClient = connectFtpServer(host, port,username, password);
		boolean uploadSuccess = false;
		if(ftpClient != null){
			BufferedInputStream inputStream = null;
			try {
				// A missing or unreadable local file throws here and is caught below, so the
				// method returns false before any transfer starts.
				inputStream = new BufferedInputStream(new FileInputStream(localFileName));
				long startTime = System.currentTimeMillis();
				// Binary type sends the bytes unchanged, whereas ASCII type can rewrite line
				// endings and damage non-text files.
				ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
				// The && short-circuits, so storeFile is never attempted when the directory change
				// fails, and remoteFileName is resolved relative to remotePath.
				uploadSuccess = ftpClient.changeWorkingDirectory(remotePath)
						&& ftpClient.storeFile(remoteFileName,inputStream);
				long uploadTime = System.currentTimeMillis() - startTime;
				LogUtils.i(TAG, "uploadFile spend_time = " + uploadTime);
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				closeSilently(inputStream);
				closeSilently(ftpClient);
			}
		}
		System.out.println("upload result = " + uploadSuccess);
		return uploadSuccess;
	}
	
	public static boolean downloadFileFromFtpServer(Context context,String host, int port,String username, String password, String localFileName, String remoteFileName){
		LogUtils.i(TAG, "downloadFile localFileName = " + localFileName + "  remoteFileName = " + remoteFileName);
		FTPClient ftpClient = connectFtpServer(host, port,username, password);
		boolean downloadSuccess = false;
		if(ftpClient != null){
			FileOutputStream outputStream = null;
			try {
				// openFileOutput takes a bare name without path separators. In MODE_PRIVATE it
				// replaces any existing file, so a failed retrieval can leave an empty or partial
				// file behind.
				outputStream = context.openFileOutput(localFileName, Context.MODE_PRIVATE);
				long startTime = System.currentTimeMillis();
				ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
				// remoteFileName is resolved against the login directory, because this method does
				// not change directories.
				downloadSuccess = ftpClient.retrieveFile(remoteFileName, outputStream);
				long downloadTime = System.currentTimeMillis() - startTime;
				LogUtils.i(TAG, "downloadFile spend_time = " + downloadTime);
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				closeSilently(outputStream);
				closeSilently(ftpClient);
			}
		}
		return downloadSuccess;
	}
	/**
	 * Performs the same transfer as the Context overload but writes to localPath/localFileName on
	 * the file system, creating localPath first.
	 */
	public static boolean downloadFileFromFtpServer(String host, int port,String username, String password,String localPath, String localFileName, String remoteFileName){
		LogUtils.i(TAG, "downloadFile localFileName = " + localFileName + "  remoteFileName = " + remoteFileName);
		FTPClient ftpClient = connectFtpServer(host, port,username, password);
		boolean downloadSuccess = false;
		if(ftpClient != null){
			FileOutputStream outputStream = null;
			try {
				File localFile = new File(localPath);
				// mkdirs also creates missing parent directories. Its result is not checked, so a
				// path that cannot be created shows up as an exception from the FileOutputStream
				// below and a false result.
				if(!localFile.exists() || !localFile.isDirectory()){
					localFile.mkdirs();
				}
				// The parts are joined with a literal slash, so localPath "/sdcard/yto" and name
				// "a.txt" give "/sdcard/yto/a.txt".
				outputStream = new FileOutputStream(localPath + "/" +localFileName);
				long startTime = System.currentTimeMillis();
				ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
				downloadSuccess = ftpClient.retrieveFile(remoteFileName, outputStream);
				long downloadTime = System.currentTimeMillis() - startTime;
				LogUtils.i(TAG, "downloadFile spend_time = " + downloadTime);
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				closeSilently(outputStream);
				closeSilently(ftpClient);
			}
		}
		return downloadSuccess;
	}
	
	/**
	 * Sends write once and returns the bytes already buffered once at least 8 are available,
	 * decoded with the platform default charset. It returns an empty string when fewer than 8
	 * bytes arrive within about 10 seconds or when any I/O step fails.
	 */
	public static String readFromSocket(String ip, int port,String write){
		String response = "";
		Socket socket = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			LogUtils.i(TAG, "readFromSocket ip = " + ip + "  port = " + port);
			socket = new Socket(ip, port);
			// This timeout bounds only the blocking read below, because the wait loop polls
			// available() instead of blocking.
			socket.setSoTimeout(30000);
			outputStream = socket.getOutputStream(); 
			outputStream.write(write.getBytes());
			outputStream.flush();
			LogUtils.i(TAG, "readFromSocket write = " + write);
			inputStream = socket.getInputStream();
			byte[] head_buffer = null;
			int len = inputStream.available();
			long startTime = System.currentTimeMillis();
			// Polls every 100 ms for up to 10 seconds. For example, if only 5 bytes are buffered
			// by the deadline, the loop ends with len 5 and nothing is read.
			while(len < 8&&(System.currentTimeMillis() - startTime)< 10000){
				len = inputStream.available();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				LogUtils.i(TAG, "readFromSocket read len = " + len);
			}
			if(len>=8){
				// The buffer is sized to what was available at the last poll, so later bytes are
				// not read. read may return fewer than len, which is why len is reassigned before
				// decoding.
				head_buffer = new byte[len];
				len = inputStream.read(head_buffer,0,len);
				response = new String(head_buffer,0,len);
			}
			LogUtils.i(TAG, "readFromSocket read len = " + len + " response = " + response);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each close ignores null and IOException, so a failure in one does not skip the
			// others.
			closeSilently(outputStream);
			closeSilently(inputStream);
			closeSilently(socket);
		}
		return response;
	}
	
	/**
	 * Closes the socket if it is non-null and discards any IOException. The stream, reader and
	 * writer overloads below follow the same pattern.
	 */
	public static void closeSilently(Socket socket) {
        if (socket != null) {
            try {
            	socket.close();
            } catch (IOException e){
            }
        }
    }
	
	public static void closeSilently(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e){
            }
        }
    }
	public static void closeSilently(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e){
            }
        }
    }
	
	public static void closeSilently(Reader closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e){
            }
        }
    }

    public static void closeSilently(Writer closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e){
            }
        }
    }
    /**
     * Logs out before disconnecting, both inside one try, so an IOException during cleanup does
     * not escape the caller's finally block.
     */
    public static void closeSilently(FTPClient ftp) {
        if (ftp != null) {
            try {
            	ftp.logout();
            	ftp.disconnect();
            } catch (IOException e){
            }
        }
    }
}
