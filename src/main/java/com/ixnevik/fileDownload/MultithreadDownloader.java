/*
 * Downloads one URL into a local file by splitting its length into byte ranges and fetching them
 * in parallel. startDownload fires onPreDownload and starts a DownloadTask thread. That thread
 * probes the content length, deletes any existing file, sizes the blocks with allcateBlock and
 * submits one FileDownloadThread per block to the executor. Each worker opens its own connection
 * with a Range header, seeks a RandomAccessFile to its start and writes its slice, while the task
 * thread sums the workers' counts every 400 ms for onSizeChange. Workers share mHasError, so a
 * timeout or read/write failure in one ends the copy loops of the others.
 */
package com.ixnevik.fileDownload;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultithreadDownloader {

    private final int CONNECTION_TIMEOUT = 20000;
    private final int READ_TIMEOUT = 20000;
    /**
     * Millisecond timeouts. The connect timeout is applied only to the length probe; the read
     * timeout goes on the probe and on every worker connection.
     */
    private int mConnectTimeout = CONNECTION_TIMEOUT;
    private int mReadTimeout = READ_TIMEOUT;

    private ExecutorService mExecutor;

    /**
     * Per-worker limit of three minutes, measured from when the worker's stream is ready and
     * checked before each read, so one blocked read can overrun it by up to the read timeout.
     */
    private final int DOWNLOAD_TIMEOUT = 180000;

    /**
     * Shared stop flag: set by a worker on timeout or on a read, write or close failure, it ends
     * every worker's copy loop. It is volatile so other worker threads see it, and startDownload
     * clears it.
     */
    private volatile boolean mHasError;

    /**
     * State codes delivered through DownloadListener.onStateChange.
     */
    public static final int URL_ERROR = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECT_ERROR = 2;
    public static final int DOWNLOAD_FINISH = 3;
    public static final int CREATE_FILE_ERROR = 4;
    public static final int WRITE_FILE_ERROR = 5;
    public static final int CREATE_INPUTSTREAME_ERROR = 6;
    public static final int READ_BUFFER_ERROR = 7;
    public static final int IO_ERROR = 8;
    public static final int UNKNOW_FILE_SIZE = 9;
    public static final int DOWNLOAD_TIMEOUT_STATE = 10;

    private DownloadListener mListener;

    private final String Tag = MultithreadDownloader.class.getName();
    private final boolean LOGD = true;

    private String urlStr;
    private String fileName;
    private final int MAX_THREAD = 10;
    private int threadNum = 5;
    /**
     * fileSize comes from the probe's Content-Length; 0 or less means unknown. downloadedSize is
     * rebuilt on each poll pass as the sum of the workers' counts.
     */
    private int fileSize;
    private int downloadedSize;

    private class DownloadTask extends Thread {

        @Override
        public void run() {

            downloadedSize = 0;
            File file;
            boolean finished = false;
            FileDownloadThread[] fds = new FileDownloadThread[threadNum];
            URL url;
            try {
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                if (LOGD) {
                    Log.d(Tag, e.toString());
                }
                notiyStateChange(URL_ERROR);
                if (mListener != null) {
                    mListener.onPostDownload();
                }
                return;
            }
            URLConnection conn;
            try {
                notiyStateChange(CONNECTING);
                conn = url.openConnection();
                conn.setConnectTimeout(mConnectTimeout);
                conn.setReadTimeout(mReadTimeout);
            } catch (Exception e) {
                if (LOGD) {
                    Log.d(Tag, e.toString());
                }
                notiyStateChange(CONNECT_ERROR);
                if (mListener != null) {
                    mListener.onPostDownload();
                }
                return;
            }
            fileSize = conn.getContentLength();
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
            // With no usable length no blocks are made, so the listener gets only UNKNOW_FILE_SIZE
            // and then onPostDownload, with no DOWNLOAD_FINISH.
            if (fileSize <= 0) {
                notiyStateChange(UNKNOW_FILE_SIZE);
            } else {
                file = new File(fileName);
                // Deleting first stops bytes of an older, longer file from staying past the new
                // length, because the "rw" RandomAccessFile writes in place.
                if (file.exists()) {
                    file.delete();
                }
                int[] blocks = allcateBlock(fileSize, threadNum);
                int totleSize = 0;
                for (int i = 0; i < blocks.length; i++) {
                    // Blocks are laid end to end with inclusive ends to match HTTP Range, so
                    // blocks 4,3,3 give ranges 0-3, 4-6 and 7-9.
                    int blockEnd = totleSize + blocks[i] - 1;
                    FileDownloadThread fdt = new FileDownloadThread(url, file, totleSize
                            , blockEnd);
                    totleSize += blocks[i];
                    fdt.setName("Thread" + i);
                    mExecutor.submit(fdt);
                    fds[i] = fdt;
                }
                // Submitted workers still run, but the executor takes no new tasks and reports
                // terminated once all return. That makes each instance good for one download run,
                // since a shut-down executor rejects further submits.
                mExecutor.shutdown();

                // Polls until every worker is finished or the executor has terminated. Each pass
                // reports progress, including the final one, and an interrupt during the sleep is
                // only logged.
                while (!finished) {
                    downloadedSize = 0;
                    finished = true;
                    for (int i = 0; i < fds.length; i++) {
                        if (!fds[i].isFinished() && !mExecutor.isTerminated()) {
                            finished = false;
                        }
                        // Read after the finished check, so the last pass sums every final count.
                        downloadedSize += fds[i].getDownloadSize();
                    }
                    notiySizeChange(downloadedSize);
                    try {
                        sleep(400);
                    } catch (InterruptedException e) {
                        if (LOGD) {
                            Log.d(Tag, e.toString());
                        }
                    }
                }
                // Sent once polling ends, whether or not a worker reported an error state earlier,
                // so a listener must track error codes itself.
                notiyStateChange(DOWNLOAD_FINISH);
            }
            if (mListener != null) {
                mListener.onPostDownload();
            }
        }
    }

    /**
     * Only a positive threadNum is capped at MAX_THREAD for the number of blocks; other values
     * stay as given.
     */
    public MultithreadDownloader(String urlStr, int threadNum, final String fileName) {
        super();
        this.urlStr = urlStr;
        this.threadNum = threadNum;
        this.fileName = fileName;
        if (threadNum > 0) {
            this.threadNum = threadNum > MAX_THREAD ? MAX_THREAD : threadNum;
        }
        mExecutor = Executors.newFixedThreadPool(threadNum);
    }

    /**
     * Returns at once. onPreDownload runs on the caller's thread, and every later callback runs on
     * the task or worker threads.
     */
    public void startDownload() {
        mHasError = false;
        if (mListener != null) {
            mListener.onPreDownload();
        }
        new DownloadTask().start();
    }

    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;

    }

    /**
     * Both values are written by background threads without locking. downloadedSize is zeroed at
     * the start of each poll pass, so a read during a pass can see a partial sum.
     */
    public int getFileSize() {
        return fileSize;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    // Splits fileSize into blockNum parts; the remainder is spread one byte each over the first blocks.
    private int[] allcateBlock(int fileSize, int blockNum) {
        // For example, fileSize 10 and blockNum 3 give len 3 and resSize 1, so the blocks are 4,
        // 3, 3.
        int len = fileSize / blockNum;
        int resSize = fileSize % blockNum;
        int[] blocks = new int[blockNum];
        for (int i = 0; i < blockNum; i++) {
            if (resSize > 0) {
                blocks[i] = len + 1;
                resSize--;
            } else {
                blocks[i] = len;
            }
        }
        return blocks;
    }

    /**
     * Can be called at the same time from several worker threads and the task thread.
     */
    private void notiyStateChange(int state) {
        if (mListener != null) {
            mListener.onStateChange(state);
        }
    }

    private void notiySizeChange(int downloadedSize) {
        if (LOGD) {
            Log.d(Tag, "downloadedSize:" + downloadedSize);
            Log.d(Tag, "fileSize:" + fileSize);
        }
        if (mListener != null) {
            mListener.onSizeChange(downloadedSize, fileSize);
        }
    }

    /**
     * Copies the inclusive range startPosition..endPosition into the file at the same offsets. It
     * runs on a pool thread through submit, not as its own started thread.
     */
    private class FileDownloadThread extends Thread {
        private static final int BUFFER_SIZE = 1024 * 10;
        private URL url;
        private File file;
        private int startPosition;
        private int endPosition;
        private int curPosition;
        /**
         * mFinished is set on every exit path and read by the poller; downloadSize is written only
         * by this worker.
         */
        private volatile boolean mFinished;
        private int downloadSize;

        public FileDownloadThread(URL url, File file, int startPosition, int endPosition) {
            this.url = url;
            this.file = file;
            this.startPosition = startPosition;
            this.curPosition = startPosition;
            this.endPosition = endPosition;

        }

        public void run() {
            byte[] buf = new byte[BUFFER_SIZE];
            BufferedInputStream bis;
            RandomAccessFile fos;
            URLConnection con = null;
            try {
                // The Range header below is set before getInputStream connects. A failure here
                // only finishes this worker and leaves mHasError unset, so the other blocks carry
                // on.
                con = url.openConnection();
                con.setReadTimeout(mReadTimeout);
            } catch (IOException e) {
                if (LOGD) {
                    Log.d(Tag, e.toString());
                }
                notiyStateChange(CONNECT_ERROR);
                mFinished = true;
                if (LOGD) {
                    Log.d(Tag, "File Download thread finish");
                }
                return;
            }
            con.setAllowUserInteraction(true);
            con.setRequestProperty("Range", "bytes=" + startPosition + "-"
                    + endPosition);

            try {
                // Each worker opens its own handle on the same path. "rw" creates the file if it
                // is missing, and the blocks' offsets do not overlap.
                fos = new RandomAccessFile(file, "rw");
            } catch (FileNotFoundException e) {
                if (LOGD) {
                    Log.d(Tag, e.toString());
                }
                notiyStateChange(CREATE_FILE_ERROR);
                mFinished = true;
                if (LOGD) {
                    Log.d(Tag, "File Download thread finish");
                }
                return;
            }

            try {
                fos.seek(startPosition);
            } catch (IOException e) {
                if (LOGD) {
                    Log.d(Tag, e.toString());
                }
                try {
                    fos.close();
                } catch (IOException e1) {
                }
                notiyStateChange(WRITE_FILE_ERROR);
                mFinished = true;
                if (LOGD) {
                    Log.d(Tag, "File Download thread finish");
                }
                return;
            }

            try {
                bis = new BufferedInputStream(con
                        .getInputStream());
                // A server that ignores the range answers with the whole content and no
                // Content-Range, so the bytes before this block's start are skipped.
                long toSkip = con.getHeaderField("Content-Range") == null ? startPosition : 0;
                long skipped;
                while (toSkip > 0 && (skipped = bis.skip(toSkip)) > 0) {
                    toSkip -= skipped;
                }
            } catch (IOException e) {
                if (LOGD) {
                    Log.d(Tag, e.toString());
                }
                try {
                    fos.close();
                } catch (IOException e1) {
                }
                notiyStateChange(CREATE_INPUTSTREAME_ERROR);
                mFinished = true;
                if (LOGD) {
                    Log.d(Tag, "File Download thread finish");
                }
                return;
            }

            long start = System.currentTimeMillis();

            // Stops at the end of the range, at end of stream, on timeout or error, or when
            // another worker has set mHasError.
            while (curPosition <= endPosition && !mHasError) {

                if (LOGD) {
                    Log.d(Tag, "download time:" + (System.currentTimeMillis()
                            - start));
                }

                if (System.currentTimeMillis() - start > DOWNLOAD_TIMEOUT) {
                    notiyStateChange(DOWNLOAD_TIMEOUT_STATE);
                    mFinished = true;
                    mHasError = true;
                    if (LOGD) {
                        Log.d(Tag, "DOWNLOAD TIMEOUT!");
                    }
                    break;
                }
                int len;
                try {
                    len = bis.read(buf, 0, BUFFER_SIZE);
                    if (len == -1) {
                        break;
                    }
                } catch (IOException e) {
                    mFinished = true;
                    mHasError = true;
                    notiyStateChange(READ_BUFFER_ERROR);
                    if (LOGD) {
                        if (null != e) {
                            Log.d(Tag, e.toString());
                        }
                    }
                    break;
                }

                try {
                    // Clipped at endPosition: with range 0-3 and curPosition 2, a 5-byte read
                    // writes only 2 bytes, while curPosition still advances by the full len.
                    fos.write(buf, 0, Math.min(len, endPosition - curPosition + 1));
                } catch (IOException e) {
                    mFinished = true;
                    mHasError = true;
                    notiyStateChange(WRITE_FILE_ERROR);
                    if (LOGD) {
                        if (null != e) {
                            Log.d(Tag, e.toString());
                        }
                    }
                    break;
                }
                curPosition = curPosition + len;
                // Writes and counts only bytes inside the range. For example, with range 0-3, one
                // read of 5 bytes gives curPosition 5 and adds 5 - 2 + 1 = 4.
                if (curPosition > endPosition) {
                    downloadSize += len - (curPosition - endPosition) + 1;
                } else {
                    downloadSize += len;
                }
            }
            // Set before closing, so a close failure still counts as finished; it raises IO_ERROR
            // and mHasError, and the bytes already written stay in the file.
            mFinished = true;
            try {
                bis.close();
                fos.close();
            } catch (IOException e) {
                mFinished = true;
                mHasError = true;
                notiyStateChange(IO_ERROR);
                if (LOGD) {
                    if (null != e) {
                        Log.d(Tag, e.toString());
                    }
                }
            }
            if (LOGD) {
                Log.d(Tag, "File Download thread finish");
            }

        }

        public boolean isFinished() {
            return mFinished;
        }

        public int getDownloadSize() {
            return downloadSize;
        }
    }

    public interface DownloadListener {
        public void onPreDownload();

        public void onStateChange(int state);

        public void onSizeChange(int downloadedSize, int fileSize);

        public void onPostDownload();
    }
}
