/*
 * Forwards SDK results to the callbacks Road7Platform holds, reading the callback anew on each
 * call so the latest one set is used; every method does nothing while its callback is null.
 */
package com.renlara.sdk.function;

import com.renlara.sdk.Road7Platform;
import com.renlara.sdk.function.account.bean.UserInfo;
import com.renlara.sdk.function.pay.bean.PayResultBean;
import com.renlara.sdk.interfaces.IOpenPersonalCenterCallBack;
import com.renlara.sdk.interfaces.InitCallBack;
import com.renlara.sdk.interfaces.LoginCallBack2;
import com.renlara.sdk.interfaces.ResultCallBack;
import com.renlara.sdk.interfaces.VerifyCallback;

/**
 * 结果回调：把各功能的结果转给 Road7Platform 保存的回调（未设置回调时忽略）
 */
public class CallBackHelper {

    private static InitCallBack init() {
        return Road7Platform.getInstance().getInitCallBack();
    }

    private static LoginCallBack2 login() {
        return Road7Platform.getInstance().getLoginCallBack();
    }

    private static VerifyCallback verify() {
        return Road7Platform.getInstance().getVerifyCallback();
    }

    private static ResultCallBack<PayResultBean> pay() {
        return Road7Platform.getInstance().getPayCallBack();
    }

    public static void initSuccess() {
        if (init() != null) init().initSuccess();
    }

    public static void initFail(String msg) {
        if (init() != null) init().initFail(msg);
    }

    public static void loginSuccess(String token, UserInfo userInfo) {
        if (login() != null) login().loginSuccess(token, userInfo);
    }

    public static void loginFail(String msg) {
        if (login() != null) login().loginFail(msg);
    }

    public static void logout() {
        if (login() != null) login().logout();
    }

    /**
     * 切换账号成功
     */
    public static void switchSuccess() {
        // A switch is reported through InitCallBack.doSwitch, not the login callback.
        if (init() != null) init().doSwitch();
    }

    /**
     * 注册成功（首次登录）
     */
    public static void registerSuccess(UserInfo userInfo) {
        // The game receives the userId as a decimal string, e.g. 1024 becomes "1024".
        if (init() != null) init().registerAccount(String.valueOf(userInfo.getUserId()));
    }

    /**
     * 游客升级完成
     */
    public static void upgradeCompleted(UserInfo oldUserInfo, UserInfo newUserInfo) {
        // The callback takes the new user first and the old one second, the reverse of this
        // method's parameters.
        if (init() != null) init().upgradeCompleted(newUserInfo, oldUserInfo);
    }

    public static void authSuccess(int age) {
        // The age goes to VerifyCallback.finish; failures go to fail with code and message.
        if (verify() != null) verify().finish(age);
    }

    public static void authFail(int code, String msg) {
        if (verify() != null) verify().fail(code, msg);
    }

    public static void paySuccess(PayResultBean payResultBean) {
        // Code 0 marks success with a null message; payFail below uses -1 with a null bean.
        if (pay() != null) pay().onResult(payResultBean, 0, null);
    }

    public static void payFail(String msg) {
        if (pay() != null) pay().onResult(null, -1, msg);
    }

    public static void personalCenterCall(int code) {
        IOpenPersonalCenterCallBack callBack = Road7Platform.getInstance().getPersonalCenterCallBack();
        // The code is passed through unchanged to onSuccess.
        if (callBack != null) callBack.onSuccess(code);
    }
}
