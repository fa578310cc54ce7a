/*
 * Shows a splash layout looked up by name at run time. After SHOW_MILLIS on the main looper, it
 * closes itself and reports init success.
 */
package com.meltevia.integrate;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meltevia.integrate.callback.InitCallBack;
import com.meltevia.integrate.core.SDKMeltevia;
import com.meltevia.integrate.util.SdkLogger;
import com.renlara.sdk.common.utils_ui.ResourceUtil;

/**
 * Shown once the SDK's init succeeded; when it closes, the game's init callback hears initSuccess.
 */
public class SplashActivity extends Activity {
    private static final long SHOW_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "integrate_activity_splash"));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // The callback is read when the delay ends, not in onCreate, so one registered
                // while the splash shows is still used. With none, success is only logged and
                // never delivered.
                InitCallBack callBack = SDKMeltevia.getInstance().getListenerManager().getInitCallBack();
                if (callBack == null) {
                    SdkLogger.log("SDKMeltevia.getInstance().getInitCallBack() == null");
                } else {
                    callBack.initSuccess();
                }
            }
        }, SHOW_MILLIS);
    }
}
