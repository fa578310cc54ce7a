package com.meltevia.integrate.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.meltevia.integrate.callback.DownloadCallBack;
import com.meltevia.integrate.download.DownloadManager;
import com.meltevia.integrate.util.SdkLogger;
import com.meltevia.integrate.util.StorageUtil;
import com.renlara.sdk.common.utils_ui.ResourceUtil;

/**
 * Downloads an update in segments through DownloadManager, shows the progress and installs the
 * file when it is complete. A failed download asks the player to retry, which resumes it.
 */
public class UpdateDownloader {
    private final Activity activity;

    public UpdateDownloader(Activity activity) {
        this.activity = activity;
        StorageUtil.init(activity);
    }

    /**
     * @param type       the kind of update the game asked for (only logged)
     * @param updatePath address of the file
     * @param fileName   name it is saved under
     * @param style      UpdateConfig.STYLE_DEFAULT
     */
    public void download(int type, String updatePath, String fileName, int style) {
        SdkLogger.log("update type " + type + ": " + updatePath + " -> " + fileName);
        final DownloadManager manager = new DownloadManager(activity);
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setMax(100);
        dialog.setMessage(speedText(0));
        dialog.show();
        manager.start(updatePath, fileName, new DownloadCallBack() {
            private boolean installing;

            @Override
            public void onProgress(int progress, double speed) {
                dialog.setProgress(progress);
                dialog.setMessage(speedText(speed));
                if (progress >= 100 && !installing) {
                    installing = true;
                    dialog.dismiss();
                    manager.installApk();
                }
            }

            @Override
            public void onFailure() {
                new AlertDialog.Builder(activity)
                        .setMessage(ResourceUtil.getString(activity, "integrate_update_failed"))
                        .setCancelable(false)
                        .setPositiveButton(ResourceUtil.getString(activity, "integrate_update_retry"),
                                (d, which) -> manager.start(updatePath, fileName, this))
                        .show();
            }
        });
    }

    private String speedText(double speed) {
        return String.format(ResourceUtil.getString(activity, "integrate_update_speed"), speed);
    }
}
