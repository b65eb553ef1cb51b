/*
 * Callback interface whose single method is handed a download size as an int.
 */
package com.ixnevik.upgrade.net;

public interface DownloadProgressListener
{
    public void onDownloadSize(int size);
}
