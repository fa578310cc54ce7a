/*
 * The single instance keeps at most one waiting request. requestPermission stores the callback and
 * the full permission list. Whichever forwarded result comes first, the permission result or the
 * activity result, answers through answer(), which clears that state. A request that needs nothing
 * answers true at once and stores nothing.
 */
package com.renlara.sdk.common.utils_base.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and answers the waiting AskPermissionCallBack once the activity
 * forwards onRequestPermissionsResult (or onActivityResult after the settings page).
 */
public class PermissionUtils {

    private static final int REQUEST_CODE = 0x5201;
    private static final PermissionUtils sInstance = new PermissionUtils();

    private AskPermissionCallBack mCallBack;
    private String[] mPermissions;

    public interface AskPermissionCallBack {
        void result(boolean isSuccess);
    }

    public static PermissionUtils getInstance() {
        return sInstance;
    }

    /**
     * Answers at once when every permission is already granted, else asks for the missing ones.
     */
    public void requestPermission(Activity activity, String[] permissions, AskPermissionCallBack callBack) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            callBack.result(true);
            return;
        }
        // A new request made while another waits replaces the earlier callback, and the earlier
        // one is never answered.
        mCallBack = callBack;
        // The full list, not only the missing permissions, is kept so that onActivityResult can
        // check them all again.
        mPermissions = permissions;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallBack == null) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as denied; [GRANTED,
        // DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer(granted);
    }

    /**
     * Back from the system settings: the permissions are checked again.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request and result codes are not checked, so any activity result answers a waiting
        // request.
        if (mCallBack != null && mPermissions != null) {
            answer(missing(activity, mPermissions).isEmpty());
        }
    }

    private void answer(boolean granted) {
        AskPermissionCallBack callBack = mCallBack;
        // State is cleared before the callback runs, so the callback can start a new request
        // without that request being wiped.
        mCallBack = null;
        mPermissions = null;
        callBack.result(granted);
    }

    private static List<String> missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        // Below API 23, permissions are granted at install and checkSelfPermission does not exist,
        // so nothing counts as missing.
        if (Build.VERSION.SDK_INT < 23) {
            return missing;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
