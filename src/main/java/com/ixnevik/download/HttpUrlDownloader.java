/*
 * Downloads one URL into one local file on a single background thread, with no ranges and no
 * resuming. startDownload calls onPreDownload on the caller's thread and starts DownloadTask.
 * DownloadTask reads the content length, copies the response body in chunks of up to 51200 bytes,
 * and updates the two counters the getters return, reporting each chunk to onSizeChange. A failure
 * is mapped to one state for onStateChange, then onPostDownload follows.
 */
package com.ixnevik.download;

import android.util.Log;

import com.ixnevik.utils.LogUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 单线程下载，不支持断点续传
 *
 */
public class HttpUrlDownloader extends FileDownloader {
    private final int CONNECTION_TIMEOUT = 20 * 1000;
    private final int READ_TIMEOUT = 20 * 1000;
    private final int DOWNLOAD_TIMEOUT = 3 * 60 * 1000;
    private final String TAG = FileDownloader.class.getName();
    private final boolean LOGD = true;


    /**
     * fileName is a path given to FileOutputStream, which replaces any existing file of that name.
     */
    private String urlStr;
    private String fileName;
    /**
     * mTotalLen holds the content length, or -1 when the server sends none, until the bytes read
     * pass it; mDownLen counts the bytes written to the file.
     */
    private int mTotalLen;
    private int mDownLen;
    private boolean mHasError;

    public HttpUrlDownloader(String url, String fileName) {
        this.urlStr = url;
        this.fileName = fileName;
    }


    @Override
    public void startDownload() {
        mHasError = false;
        if (mListener != null) {
            mListener.onPreDownload();
        }
        // Each call starts a new thread; the counters are reset inside the thread, not here.
        new DownloadTask().start();
    }

    @Override
    public int getFileSize() {
        return mTotalLen;
    }

    @Override
    public int getDownloadedSize() {
        return mDownLen;
    }


    private void notiyStateChange(int state) {
        if (mListener != null)
            mListener.onStateChange(state);
    }

    private class DownloadTask extends Thread {

        @Override
        public void run() {
            FileOutputStream fos = null;
            InputStream is = null;

            // Reset per run, so a second download counts from zero.
            mTotalLen = 0;
            mDownLen = 0;

            try {
                URL url = new URL(urlStr);
                // openConnection does not contact the server; getInputStream below sends the
                // request, so connect and HTTP failures surface there as exceptions.
                HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
                urlCon.setConnectTimeout(mConnectTimeout);
                urlCon.setReadTimeout(mReadTimeout);

                is = urlCon.getInputStream();
                // getContentLength gives -1 when the length is unknown.
                mTotalLen = urlCon.getContentLength();// 获得文件完整长度

                fos = new FileOutputStream(fileName);
                byte[] b = new byte[51200];
                int size = is.read(b);
                while (size != -1) {
                    LogUtils.d("TAG", "" + b.length);
                    if (size > 0) {
                        fos.write(b, 0, size);
                        mDownLen += size;
                        // Keeps the total at least the count written. Example: with an unknown
                        // length of -1, a first 51200-byte read makes both values 51200.
                        if (mDownLen > mTotalLen) {
                            mTotalLen = mDownLen;
                        }
                        if (LOGD)
                            Log.d(TAG, "" + mDownLen + "/" + mTotalLen + " " + size);
                        // The next read runs before the listener hears of this chunk, so each
                        // onSizeChange arrives after the following read returns; the last chunk is
                        // still reported before the loop sees -1.
                        size = is.read(b);

                        if (mListener != null) {
                            mListener.onSizeChange(mDownLen, mTotalLen);
                        }
                    } else { // 没读到数据时进行延时
                        try {
                            sleep(20);
                        } catch (Exception e) {
                        }
                    }
                }
                fos.flush();
            } catch (MalformedURLException e) {
                notiyStateChange(FileDownloader.DownloadListener.URL_ERROR);
                LogUtils.d(TAG, e.toString());
            } catch (FileNotFoundException e) {
                // Thrown by getInputStream for a missing file on the server, or by the target
                // file that cannot be created once the stream is open.
                notiyStateChange(is == null ? FileDownloader.DownloadListener.CONNECT_ERROR
                        : FileDownloader.DownloadListener.CREATE_FILE_ERROR);
                LogUtils.d(TAG, e.toString());
            } catch (IOException e) {
                // Any other I/O failure, including a failed write to the file, is reported as
                // CONNECT_ERROR.
                notiyStateChange(FileDownloader.DownloadListener.CONNECT_ERROR);
                LogUtils.d(TAG, e.toString());
            }
            // Runs after success or after any caught failure. On success no state is sent, so
            // onPostDownload alone marks the end; a failure reaches the listener as one
            // onStateChange before it.
            try {
                is.close();
                fos.close();
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage(), e);
            }

            if (mListener != null) {
                mListener.onPostDownload();
            }
        }
    }


}
