/*
 * Contract of an anti-addiction backend: the login and pay checks report through their callbacks,
 * while initAntiSDK, syncAntiAddictStatus, enterGame and stopHeartBeat return nothing and report
 * no result to the caller.
 */
package com.renlara.sdk.antiaddict.helper;

import com.renlara.sdk.antiaddict.bean.AntiUserInfo;
import com.renlara.sdk.antiaddict.bean.InitAntiParam;
import com.renlara.sdk.antiaddict.callback.LoginCheckCallback;
import com.renlara.sdk.antiaddict.callback.PayCheckCallback;

public interface IAntiAddict {

    void initAntiSDK(InitAntiParam initAntiParam);

    void loginCheck(AntiUserInfo userInfo, LoginCheckCallback callback);

    void payCheck(AntiUserInfo userInfo, String money, PayCheckCallback callback);

    void syncAntiAddictStatus(AntiUserInfo userInfo);

    void enterGame(AntiUserInfo userInfo);

    void stopHeartBeat();
}
