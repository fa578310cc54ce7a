package com.meltevia.integrate.helper;

import android.content.Context;

import com.meltevia.integrate.MelteviaSDK;
import com.meltevia.integrate.bean.LoginResult;
import com.meltevia.integrate.callback.LoginCallBack;
import com.meltevia.integrate.callback.LoginExCallback;
import com.meltevia.integrate.core.SDKMeltevia;
import com.meltevia.integrate.util.SdkLogger;

/**
 * A login passes the channel plug-in (which may add to it) before the game's login callback hears
 * of it; then the login is reported with code 1.
 */
public class LoginHelper {

    public static void handleLoginSuccess(Context context, LoginResult loginResult) {
        MelteviaSDK.getUserAdapter(context).loginSuccess(loginResult, new LoginExCallback() {
            @Override
            public void loginExSuccess(LoginResult result) {
                LoginCallBack callBack = SDKMeltevia.getInstance().getListenerManager().getLoginCallBack();
                if (callBack == null) {
                    SdkLogger.log("SDKMeltevia.getInstance().getLoginCallBack() == null");
                    return;
                }
                callBack.loginSuccess(result);
                EventReporter.reportLoginResult(1);
            }
        });
    }
}
