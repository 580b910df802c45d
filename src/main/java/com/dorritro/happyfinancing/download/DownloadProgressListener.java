/*
 * Single-method callback interface that receives download sizes as plain ints.
 */
package com.dorritro.happyfinancing.download;

/**
 * 下载进度监听器，下载器会根据实时下载的数据量，来实时调用该方法更新数据量
 */
public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
