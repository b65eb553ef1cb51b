/*
 * Downloads one URL with several HTTP range requests in parallel into one local file.
 * startDownload starts a coordinator thread, which reads the content length over one connection
 * and splits it into nearly equal blocks. It submits one FileDownloadThread per block to a fixed
 * pool, then polls every 400 ms, summing the per-block byte counts for the listener. Each block
 * opens its own connection, asks for its inclusive byte range and seeks a RandomAccessFile to the
 * block start. It writes until it passes the block end, the stream ends, the timeout passes, or
 * any block sets the shared mHasError flag.
 */
package com.ixnevik.download;

import android.util.Log;

import com.ixnevik.utils.LogUtils;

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

public class MultithreadDownloader extends FileDownloader {
    private final String Tag = MultithreadDownloader.class.getName();
    private final boolean LOGD = true;

    /**
     * Upper bound on blocks and pool threads; a larger requested count is cut to this.
     */
    private final int MAX_THREAD = 10;
    /**
     * Used when the constructor gets zero or a negative count.
     */
    private int threadNum = 5;
    private String urlStr;
    private String fileName;
    /**
     * Content length from the coordinator's connection; -1 when the server sends none.
     */
    private int fileSize;
    /**
     * Sum of all blocks' counts, rebuilt from zero on each poll by the coordinator.
     */
    private int downloadedSize;
    /**
     * Sized to threadNum, the same as the number of blocks, so every block gets a pool thread at
     * once and none waits in the queue.
     */
    private ExecutorService mExecutor;
    /**
     * Shared by all block threads. The first one to fail or time out sets it, and every other
     * block leaves its read loop at its next check.
     */
    private volatile boolean mHasError;

    /**
     * 构造函数，会以设定线程数决定下载的线程池个数，保证下载与线程唯一对应
     * @param urlStr 下载地址
     * @param threadNum 下载数，当小于等于0或太大时会被设置为合理的数值
     * @param fileName 文件名
     */
    public MultithreadDownloader(String urlStr, int threadNum, String fileName) {
        this.urlStr = urlStr;
        this.fileName = fileName;
        // Examples: 0 or -3 keeps the default 5, 12 becomes 10, and 3 stays 3.
        if (threadNum > 0) {
            this.threadNum = threadNum > MAX_THREAD ? MAX_THREAD : threadNum;
        }
        // The pool is made once here and shut down by the first run, so each instance can run one
        // download; a later submit to the shut-down pool is rejected.
        mExecutor = Executors.newFixedThreadPool(this.threadNum);
    }

    @Override
    public void startDownload() {
        mHasError = false;
        if (mListener != null) {
            mListener.onPreDownload();
        }
        new DownloadTask().start();
    }

    @Override
    public int getFileSize() {
        return fileSize;
    }

    @Override
    public int getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * 将下载内容平分给几个部分，进行异步多线程下载
     *
     * @param fileSize  下载的大小
     * @param threadNum 线程个数
     * @return 分给几个部分
     */
    private int[] allcateBlock(int fileSize, int threadNum) {
        // The remainder is spread one byte at a time over the first blocks. Example: 10 bytes over
        // 3 threads gives 3 with remainder 1, so [4, 3, 3]; 3 bytes over 5 gives [1, 1, 1, 0, 0].
        // threadNum is at least 1 from the constructor, so the division holds.
        int blockSize = fileSize / threadNum;
        int resSize = fileSize % threadNum;
        int[] blocks = new int[threadNum];
        for (int i = 0; i < threadNum; i++) {
            if (resSize > 0) {
                blocks[i] = blockSize + 1;
                resSize--;
            } else {
                blocks[i] = blockSize;
            }
        }
        return blocks;
    }

    private void notiyStateChange(int state) {
        if (mListener != null) {
            mListener.onStateChange(state);
        }
    }

    private void notiySizeChange(int downloadeSize) {
        Log.d(Tag, "downloadedSize:" + downloadeSize);
        Log.d(Tag, "fileSize:" + fileSize);
        if (mListener != null) {
            mListener.onSizeChange(downloadeSize, fileSize);
        }
    }


    private class DownloadTask extends Thread {

        @Override
        public void run() {
            FileDownloadThread[] fds;
            // Reset before each run, so the getter starts from zero.
            downloadedSize = 0;
            fds = new FileDownloadThread[threadNum];

            URL url = null;
            try {
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                if (LOGD) Log.d(Tag, e.toString());
                notiyStateChange(DownloadListener.URL_ERROR);
                if (mListener != null) {
                    mListener.onPostDownload();
                }
                return;
            }
            URLConnection conn;
            try {
                // openConnection does not contact the server yet; the request is made when
                // getContentLength below reads the headers, so this catch covers only setup
                // failures.
                notiyStateChange(DownloadListener.CONNECTING);
                conn = url.openConnection();
                conn.setConnectTimeout(mConnectTimeout);
                conn.setReadTimeout(mReadTimeout);
            } catch (Exception e) {
                if (LOGD) LogUtils.d(Tag, e.toString());
                notiyStateChange(DownloadListener.CONNECT_ERROR);
                if (mListener != null) {
                    mListener.onPostDownload();
                }
                return;
            }
            // 获得文件的长度
            fileSize = conn.getContentLength();
            // getContentLength gives -1 for an unknown length or one beyond the int range. This
            // connection serves only for that, since each block opens its own.
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
            // Only a positive length can be split; otherwise no block runs and UNKNOW_FILE_SIZE is
            // reported.
            if (fileSize > 0) {
                // 删除已存在的同名文件
                File file = new File(fileName);
                // RandomAccessFile in rw mode does not truncate, so without this delete, bytes
                // past the new length from an older, larger file would stay at the end.
                if (file.exists())
                    file.delete();
                // 将文件长度进行分块
                boolean finished = false;
                int[] blockSize = allcateBlock(fileSize, threadNum);
                // 将分块交任务管理器执行
                int startPos = 0;
                for (int i = 0; i < blockSize.length; i++) {
                    // Ranges are inclusive: blocks [4, 3, 3] give 0-3, 4-6 and 7-9, and startPos
                    // ends at fileSize.
                    FileDownloadThread fdt = new FileDownloadThread(url, file, startPos, startPos + blockSize[i] - 1);
                    startPos += blockSize[i];
                    // 线程起名字，方便调试
                    fdt.setName("Thread" + i);
                    // 交给线程池执行
                    mExecutor.submit(fdt);
                    // The same objects are kept for polling. The pool uses them only as Runnables,
                    // so their run executes on a pool thread and they are never started
                    // themselves.
                    fds[i] = fdt;
                }
                // shutdown accepts no new tasks but lets the submitted blocks finish; isTerminated
                // turns true once all have ended, and the loop below also accepts that as done.
                mExecutor.shutdown();
                // 监控所有线程并获取下载的大小
                while (!finished) {
                    // Each block keeps a running total, so the sum is rebuilt on each pass rather
                    // than added to.
                    downloadedSize = 0;
                    finished = true;
                    for (int i = 0; i < fds.length; i++) {
                        // A block still counts as running while its flag is unset and the pool has
                        // not terminated; one such block keeps the loop going for another 400 ms
                        // pass.
                        if (!fds[i].isFinished() && !mExecutor.isTerminated()) {
                            finished = false;
                        }
                        // Read after the finished check, so the last pass sums every final count.
                        downloadedSize += fds[i].getDownloadSize();
                    }
                    // Sent on every pass, the last one included, so the listener gets the full sum
                    // before the finish state.
                    notiySizeChange(downloadedSize);
                    // 防止独占CPU
                    try {
                        sleep(400);
                    } catch (InterruptedException e) {
                        LogUtils.d(Tag, e.toString());
                    }
                }

                // Sent once polling ends, whichever way the blocks ended; a block's error state
                // reaches the listener earlier through onStateChange.
                notiyStateChange(DownloadListener.DOWNLOAD_FINISH);
            } else {
                notiyStateChange(DownloadListener.UNKNOW_FILE_SIZE);
            }

            if (mListener != null) {
                mListener.onPostDownload();
            }
        }
    }

    /**
     * 下载线程
     */
    private class FileDownloadThread extends Thread {
        /**
         * Bytes asked for per read, so it is also the most that one read returns.
         */
        private static final int BUFFER_SIZE = 10240;
        /**
         * 单个线程下载的文件
         */
        private File file;
        /**
         * 下载开始位置
         */
        private int startPosition;
        /**
         * File offset of the next byte this block expects; the loop ends once it passes
         * endPosition.
         */
        private int curPosition;
        /**
         * 下载结束位置
         */
        private int endPosition;

        private URL url;

        /**
         * Bytes inside the range written so far, which the coordinator sums on each poll.
         */
        private int downloadSize = 0;

        /**
         * Volatile because the coordinator thread polls it; the exit paths below set it before
         * returning.
         */
        private volatile boolean mFinished;

        public FileDownloadThread(URL url, File file, int startPosition, int endPosition) {
            this.url = url;
            this.file = file;
            this.startPosition = startPosition;
            curPosition = startPosition;
            this.endPosition = endPosition;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[BUFFER_SIZE];

            URLConnection con = null;
            BufferedInputStream bis = null;
            RandomAccessFile fos = null;

            // 向服务器发送下载请求
            if (con == null) {
                try {
                    con = url.openConnection();
                    con.setReadTimeout(mReadTimeout);
                    // The bytes are written to the file as they come, so they are asked for
                    // uncompressed.
                    con.setRequestProperty("Accept-Encoding", "identity");
                    con.setRequestProperty("Connection", "keep-alive");
                    con.setRequestProperty("Accept-Language",
                            "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
                    con.setRequestProperty("Accept",
                            "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                } catch (IOException e) {
                    Log.d(Tag, e.toString());
                    notiyStateChange(DownloadListener.CONNECT_ERROR);
                    mFinished = true;
                    Log.d(Tag, "File Download thread finish");
                    return;
                }
            }
            // HTTP header names are case-insensitive, so RANGE acts as Range; bytes=4-6 asks for
            // the 3 bytes at offsets 4, 5 and 6.
            con.setAllowUserInteraction(true);
            // 设置当前线程下载的起点，终点
            con.setRequestProperty("RANGE", "bytes=" + startPosition + "-"
                    + endPosition);

            // 打开本地文件用于写入下载的数据
            try {
                // Each block opens its own handle on the shared file; rw creates the file if it is
                // absent and keeps the bytes other blocks wrote.
                fos = new RandomAccessFile(file, "rw");
            } catch (FileNotFoundException e) {
                Log.d(Tag, e.toString());
                notiyStateChange(DownloadListener.CREATE_FILE_ERROR);
                mFinished = true;
                Log.d(Tag, "File Download thread finish");
                return;
            }
            try {// 设置开始写文件的位置
                // Seeking past the current end is allowed. Block 7-9 may write before block 0-3;
                // the file then grows to 10 bytes and the gap is filled later.
                fos.seek(startPosition);
            } catch (IOException e) {
                Log.d(Tag, e.toString());
                try {
                    fos.close();
                } catch (IOException e1) {
                }
                notiyStateChange(DownloadListener.WRITE_FILE_ERROR);
                mFinished = true;
                Log.d(Tag, "File Download thread finish");
                return;
            }
            // 建立输入流
            try {
                // getInputStream sends the request with the range header set above.
                bis = new BufferedInputStream(con.getInputStream());
                // A server that ignores the range answers with the whole content and no
                // Content-Range, so the bytes before this block's start are skipped.
                long toSkip = con.getHeaderField("Content-Range") == null ? startPosition : 0;
                long skipped;
                // skip may skip fewer bytes than asked, so it repeats until the start is reached
                // or nothing more is skipped.
                while (toSkip > 0 && (skipped = bis.skip(toSkip)) > 0) {
                    toSkip -= skipped;
                }
            } catch (IOException e) {
                Log.d(Tag, e.toString());
                try {
                    fos.close();
                } catch (IOException e1) {
                }
                notiyStateChange(DownloadListener.CREATE_INPUTSTREAME_ERROR);
                mFinished = true;
                Log.d(Tag, "File Download thread finish");
                return;
            }
            try {
                int len;
                long startTime = System.currentTimeMillis();
                // Stops at the range end, or at once when any block has set the shared error flag.
                while (curPosition <= endPosition && !mHasError) {
                    Log.d(Tag, "download time:" + (System.currentTimeMillis() - startTime));
                    // Elapsed time is checked only between reads, against mDownloadTimeout (180000
                    // ms by default); a single blocked read is bounded by mReadTimeout instead.
                    if (System.currentTimeMillis() - startTime <= mDownloadTimeout) {
                        try {
                            // 没有可用输入时读取会阻塞
                            len = bis.read(buffer, 0, BUFFER_SIZE);
                            if (len == -1) {
                                break;
                            }
                        } catch (IOException e) {
                            if (e != null) {
                                Log.d(Tag, e.toString());
                            }
                            mFinished = true;

                            // Setting the shared flag makes the other blocks leave their loops at
                            // their next check.
                            mHasError = true;
                            notiyStateChange(DownloadListener.READ_BUFFER_ERROR);
                            break;
                        }
                        try {
                            // Only the part inside the range is written. Example: range 4-6 at
                            // curPosition 4 and a 10-byte read writes min(10, 6 - 4 + 1) = 3
                            // bytes.
                            fos.write(buffer, 0, Math.min(len, endPosition - curPosition + 1));
                        } catch (IOException e) {
                            if (LOGD && e != null) {
                                Log.d(Tag, e.toString());
                            }
                            mFinished = true;

                            mHasError = true;
                            notiyStateChange(DownloadListener.WRITE_FILE_ERROR);
                            break;
                        }
                        // 将当前线程保存到文件的全局位置向后移len个字节
                        curPosition = curPosition + len;
                        // A read can run past the inclusive end; only bytes inside the range are
                        // written and counted. Example: range 0-3 and a 10-byte read gives
                        // curPosition 10, so 10 - (10 - 3) + 1 = 4 bytes.
                        if (curPosition > endPosition) {
                            // 如果多下载了数据，在downloadSize中去除。
                            downloadSize += len - (curPosition - endPosition) + 1;
                        } else {
                            // 记录目前下载尺寸
                            downloadSize += len;
                        }
                    } else {
                        // A timeout also sets the shared flag, so every block stops.
                        notiyStateChange(DownloadListener.DOWNLOAD_TIMEOUT_STATE);
                        mFinished = true;
                        mHasError = true;
                        Log.d(Tag, "DOWNLOAD TIMEOUT!");
                        break;
                    }
                }
                // Also reached when the stream ends before endPosition; that block then counts
                // fewer bytes and reports no state.
                mFinished = true;
                bis.close();
                fos.close();
            } catch (IOException e) {
                // Only closing the streams can fail here, since read and write errors are caught
                // inside the loop.
                mFinished = true;
                mHasError = true;
                notiyStateChange(DownloadListener.IO_ERROR);
                if (e != null) {
                    Log.d(Tag, e.toString());
                }
            }
            Log.d(Tag, "File Download thread finish");
        }

        /**
         * 下载是否完成
         *
         * @return
         */
        public boolean isFinished() {
            return mFinished;
        }

        /**
         * 已经下载的字节数
         *
         * @return
         */
        public int getDownloadSize() {
            return downloadSize;
        }
    }
}
