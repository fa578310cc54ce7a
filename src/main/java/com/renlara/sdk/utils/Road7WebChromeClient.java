/*
 * Forwards the WebView's file-chooser requests to the one receiver set through
 * setOpenFileChooserCallBack, so the activity can pick files and answer the page. Both chooser
 * paths call that receiver without a null check, so it has to be set before the page opens a
 * chooser.
 */
package com.renlara.sdk.utils;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's file choosers to the activity.
 */
public class Road7WebChromeClient extends WebChromeClient {

    private OpenFileChooserCallBack mCallBack;

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
    }

    public void setOpenFileChooserCallBack(OpenFileChooserCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * The chooser of WebViews before API 21 (not in the public API; found by name).
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView the chooser is handled here, so the receiver must
        // answer filePathCallback, with null if the user cancels.
        mCallBack.showFileChooserCallBack(filePathCallback, fileChooserParams);
        return true;
    }
}
