package com.meltevia.integrate.callback;

/**
 * Progress of a segmented download: percent 0..100 and speed in KB/s; a failure ends the segments
 * and is reported once.
 */
public interface DownloadCallBack {
    void onProgress(int progress, double speed);

    void onFailure();
}
