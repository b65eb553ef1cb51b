/*
 * Holds what downloader subclasses share: a listener and three timeouts in milliseconds, which
 * subclasses read when they open connections and time a transfer. A caller sets the listener and
 * any timeouts, then calls startDownload. It can then poll getFileSize and getDownloadedSize or
 * wait for the listener's callbacks; the listener constants name the states passed to
 * onStateChange.
 */
package com.ixnevik.download;

/**
 * 文件下载器,该类设计目的，希望把下载的实现与数据的存储分离开.便于在不同的环境使用.
 *
 */
public abstract class FileDownloader {
    /**
     * May be null; the subclasses here check it before each callback, so a download runs without a
     * listener.
     */
    protected DownloadListener mListener;

    private final int CONNECTION_TIMEOUT = 20 * 1000;
    private final int READ_TIMEOUT = 20 * 1000;
    private final int DOWNLOAD_TIMEOUT = 3 * 60 * 1000;

    /**
     * Defaults are taken from the constants above: 20000 ms to connect, 20000 ms between reads,
     * and 180000 ms (3 × 60 × 1000) for a whole transfer.
     */
    protected int mConnectTimeout = CONNECTION_TIMEOUT;
    protected int mReadTimeout = READ_TIMEOUT;
    protected int mDownloadTimeout = DOWNLOAD_TIMEOUT;


    /**
     * 设置下载监听器
     *
     * @param listener
     */
    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public abstract void startDownload();

    /**
     * @param connectTime 单位ms 默认20*1000
     */
    public void setConnectTimeout(int connectTime) {
        mConnectTimeout = connectTime;
    }

    /**
     * @param readTime 单位ms 默认20*1000
     */
    public void setReadTimeout(int readTime) {
        mReadTimeout = readTime;
    }

    /**
     * @param downloadTime 单位ms 默认3*60*1000
     */
    public void setDownloadTimeout(int downloadTime) {
        mDownloadTimeout = downloadTime;
    }

    /**
     * 获得文件的大小
     *
     * @return
     */
    public abstract int getFileSize();

    /**
     * 已经下载好的大小
     *
     * @return
     */
    public abstract int getDownloadedSize();


    /**
     * In the subclasses here, onPreDownload is called on the caller's thread and the other
     * callbacks come from worker threads, so a listener that touches UI has to post back to the
     * main thread itself.
     */
    public interface DownloadListener {
        public int URL_ERROR = 0;// url有错
        public int CONNECTING = 1;// 链接中
        public int CONNECT_ERROR = 2;// 链接错误
        public int DOWNLOAD_FINISH = 3;// 下载结束
        public int CREATE_FILE_ERROR = 4;// 下载时本地文件创建失败
        public int WRITE_FILE_ERROR = 5;// 下载时写文件错
        public int CREATE_INPUTSTREAME_ERROR = 6;// 下载时创建输入流错误
        public int READ_BUFFER_ERROR = 7;// 下载时读BUFFER错误，连接错
        public int IO_ERROR = 8;// 流读写错
        public int UNKNOW_FILE_SIZE = 9;// 未知文件大小
        public int DOWNLOAD_TIMEOUT_STATE = 10;// 下载超时

        /**
         * 下载尺寸变化
         *
         * @param downloadedSize
         * @param fullSize
         */
        void onSizeChange(int downloadedSize, int fullSize);

        /***
         * 比如连接成功，下载错误,URL有错等等.
         *
         * @param state 其值为定义好的常量.
         */
        void onStateChange(int state);

        /**
         * 开始载入前的回调
         */
        void onPreDownload();

        /**
         * 下载完成或出错
         */
        void onPostDownload();
    }
}
