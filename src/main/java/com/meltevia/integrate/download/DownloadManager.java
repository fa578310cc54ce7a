/*
 * Downloads one URL into a named file under the storage root with several ranged threads and
 * reports progress to a DownloadCallBack on the main thread. start() opens a SharedPreferences
 * file named after the target file and launches a SegmentDownloader. The SegmentDownloader sizes
 * the file, splits it into blocks, starts one RangeDownloadThread per block and polls them once a
 * second. Each poll saves every thread's byte count so a later start() can resume, updates the
 * shared counters and posts a progress message.
 */
package com.meltevia.integrate.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltevia.integrate.callback.DownloadCallBack;
import com.meltevia.integrate.util.StorageUtil;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class DownloadManager {
	private DownloadCallBack callback;
	private String url;
	private String fileName;
	private String saveDir;
	private SharedPreferences prefs;
	private Activity activity;
	private SharedPreferences.Editor editor;
	/**线程数*/
	private static int threadCount = 5;
	/**已下载数*/
	private int downloadedBytes;
	/**文件总大小*/
	private int totalBytes;
	/**之前下载数*/
	private int previousBytes;
	private double speed;
	private int progress;
	private boolean finished;

	public DownloadManager(Activity activity) {
		downloadedBytes = 0;
		totalBytes = 0;
		previousBytes = 0;
		progress = 0;
		speed = 0;
		this.activity = activity;
	}

	Handler progressHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Integer percentage of bytes received, e.g. 3,500,000 of 7,000,000 gives 50; a value
			// outside 0..100 leaves the previous progress in place.
			int percent = Double.valueOf(1.0 * downloadedBytes / totalBytes * 100).intValue();
			progress = (percent >= 0 && percent <= 100)?percent:progress;
			speed = (speed < 0 || percent >= 100)?0:speed;
			callback.onProgress(progress, speed);
		}
	};
	
	/**
	 * 开始（或重新开始）下载
	 */
	public void start(String url, String fileName,DownloadCallBack callback){
		this.url = url;
		this.fileName = fileName;
		this.callback=callback;
		// One preferences file per target file name holds one byte count per thread under keys
		// Thread0, Thread1 and so on.
		prefs = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		editor = prefs.edit();
		
		this.saveDir = StorageUtil.getRootPath()
				+ "/MelteviaIntegrateSDK/download/";
		File dir = new File(this.saveDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(this.saveDir, fileName);
		// Without the file on disk the saved counts are cleared, so every thread starts at offset
		// 0 instead of resuming into a missing file.
		if (file.exists()) {
		} else {
			editor.clear().commit();
		}

		SegmentDownloader segmentDownloader = new SegmentDownloader(url,
				threadCount, file);
		segmentDownloader.start();
	}

	public void saveInt(String name, int value) {
		editor.putInt(name, value);
		editor.commit();
	}

	public boolean isFinished() {
		return finished;
	}
	
	public void installApk() {
		File file = new File(saveDir, fileName);
		if (!file.exists())
			return;

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + file.toString()),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public final class SegmentDownloader extends Thread {
		private File file;
		private int blockSize;
		private int threadCount = 5;
		private String url;

		public SegmentDownloader(String url, int threadCount, File file) {
			this.url = url;
			this.threadCount = threadCount;
			this.file = file;
		}

		public void run() {
			RangeDownloadThread downloadThreads[] = new RangeDownloadThread[threadCount];
			try {
				URL url = new URL(this.url);
				URLConnection connection = url.openConnection();
				DownloadManager.this.totalBytes = connection.getContentLength();
				// getContentLength() gives -1 when the size is unknown; the download then fails
				// after a one-second pause through the catch below.
				if (DownloadManager.this.totalBytes == -1) {
					sleep(1000);
					throw new Exception("下载失败!");
				}
				// Rounds the block size up, e.g. 1003 bytes over 5 threads gives 201, so blocks
				// start at 0, 201, 402, 603 and 804, and the last ends at 1002 with 199 bytes.
				if (DownloadManager.this.totalBytes % threadCount == 0) {
					this.blockSize = DownloadManager.this.totalBytes / threadCount;
				} else {
					this.blockSize = DownloadManager.this.totalBytes / threadCount + 1;
				}
				// 每个线程已下载的字节数保存在 SharedPreferences 中，用于续传
				for (int i = 0; i < threadCount; i++) {
					int downloadedLocately = prefs.getInt("Thread" + i, 0);
					// previousBytes starts as the total already saved, so resumed bytes are left
					// out of the first speed sample.
					previousBytes += downloadedLocately;
					int endPosition = ((i + 1) != threadCount) ? ((i + 1) * blockSize) - 1
							: DownloadManager.this.totalBytes - 1;
					downloadThreads[i] = new RangeDownloadThread(url, this.file,
							i * this.blockSize, endPosition, downloadedLocately);
					downloadThreads[i].setName("Thread" + i);
					downloadThreads[i].start();
				}
				long start_time = System.currentTimeMillis();
				finished = false;
				do {
					if (finished || isFinished())
						break;

					downloadedBytes = 0;
					// Assume done, then clear the flag if any thread is unfinished; the loop exits
					// at the top of the next pass, after one last progress report.
					finished = true;
					for (int i = 0; i < threadCount; i++) {
						saveInt("Thread" + i, downloadThreads[i].getDownloaded());
						downloadedBytes += downloadThreads[i].getDownloaded();
						if (downloadThreads[i].isStopped()) {
							throw new Exception("下载失败!");
						}
						if (!downloadThreads[i].isFinished()) {
							finished = false;
						}
					}

					int interval_time = (int) ((System.currentTimeMillis() - start_time) / 1000);
					if (interval_time == 0)
						interval_time = 1;
					DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
					// Whole bytes per second divided by 1024 gives KB/s with one decimal, e.g.
					// 51,300 bytes in 1 s gives 50.1; Locale.US keeps a dot that Double.valueOf
					// can parse.
					speed = Double.valueOf(df
							.format((downloadedBytes - previousBytes) / interval_time / 1024.0));
					previousBytes = downloadedBytes;
					progressHandler.sendEmptyMessage(0);
					start_time = System.currentTimeMillis();
					sleep(1000);
				} while (true);
				if (isFinished())
					for (int i = 0; i < threadCount; i++)
						downloadThreads[i].cancel();
			} catch (Exception e) {
				for (RangeDownloadThread thread : downloadThreads)
					if (thread != null)
						thread.cancel();
				// Failure is reported on the main thread after every range thread already started
				// has been told to stop.
				progressHandler.post(() -> callback.onFailure());
			}
		}
	}
}
