/*
 * Downloads one inclusive byte range of a URL into a shared file with an HTTP Range request,
 * writing at its own offset so several instances can fill disjoint parts of one file. A
 * coordinating thread polls its volatile flags and byte count, and cancel() asks the read loop to
 * stop.
 */
package com.meltevia.integrate.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public final class RangeDownloadThread extends Thread {
	private volatile boolean finished;
	private volatile boolean stopped;
	private URL url;
	private File file;
	private long startPosition;
	private long endPosition;
	private long position;
	private volatile int downloaded;
	private long resumeOffset;

	public RangeDownloadThread(URL url, File file, int startPosition,
			int endPosition, int positionLocately) {
		this.finished = false;
		this.stopped = false;
		this.downloaded = 0;
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.position = this.startPosition;
		this.endPosition = endPosition;
		// positionLocately, the bytes of this range already on disk, becomes both the resume
		// offset and the starting count.
		this.resumeOffset = positionLocately;
		this.downloaded = positionLocately;
	}

	public void run() {
		URLConnection connection = null;
		RandomAccessFile output = null;
		BufferedInputStream input = null;
		byte buffer[] = new byte[1024];
		int rawData_length = 0;

		try {
			position += resumeOffset;
			// A range that is already fully saved finishes without opening a connection.
			if (position > endPosition) {
				finished = true;
				return;
			}
			connection = url.openConnection();
			connection.setAllowUserInteraction(true);
			connection.setRequestProperty("Range", "bytes="
					+ (startPosition + resumeOffset) + "-" + endPosition);

			output = new RandomAccessFile(this.file, "rw");
			output.seek(startPosition + resumeOffset);
			
			input = new BufferedInputStream(connection.getInputStream());
			while (position <= endPosition && !stopped) {
				rawData_length = input.read(buffer, 0, 1024);
				if (rawData_length == -1)
					break;
				output.write(buffer, 0, rawData_length);
				position += rawData_length;
				if (position > endPosition) {
					// Counts only bytes up to endPosition, e.g. with end 99 and position 96, a
					// 10-byte read moves position to 106 and adds 10 - 7 + 1 = 4.
					downloaded += (rawData_length - (position - endPosition) + 1);
				} else {
					downloaded += rawData_length;
				}
			}
			// Reached at the end of the range, at the end of the stream or after cancel(), so a
			// cancelled thread also reports finished.
			finished = true;
			input.close();
			output.close();
		} catch (Exception e) {
			// Any error marks the thread stopped, and the coordinator treats that as a failed
			// download.
			stopped = true;
		} finally {
			try {
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			} catch (IOException e) {
			}
		}
	}

	public boolean isStopped() {
		return stopped;
	}

	public void cancel() {
		stopped = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public int getDownloaded() {
		return downloaded;
	}
}
