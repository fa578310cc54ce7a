/*
 * Drives login through the platform SDK and turns its results into the integration layer's
 * LoginResult. showLogin and autoLogin share the same callback handling. On success,
 * loginBackToUserAdd builds the result, records a login analytics event and calls
 * SDKHelper.loginSuccess. On failure, the platform message is reported with fixed codes and a
 * failed login event is recorded.
 */
package com.renlara.internal.helper;

import android.app.Activity;

import com.meltevia.integrate.bean.LoginResult;
import com.meltevia.integrate.callback.LoginExCallback;
import com.meltevia.integrate.helper.SDKHelper;
import com.renlara.analysis.GameEventManager;
import com.renlara.internal.interfaces.LoginInterface;
import com.renlara.sdk.Road7Platform;
import com.renlara.sdk.common.utils_base.utils.LogUtils;
import com.renlara.sdk.common.utils_business.cache.BaseCache;
import com.renlara.sdk.function.account.bean.UserInfo;
import com.renlara.sdk.interfaces.LoginCallBack2;

import org.json.JSONObject;

public class LoginHelper implements LoginInterface {

    private static LoginHelper instance;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    @Override
    public void showLogin(final Activity activity, final int type) {
        // A null activity means nothing is opened and no success or failure is ever reported.
        if (activity != null) {
            /**
             * 打开登录界面
             */
            Road7Platform.getInstance().openLogin(activity, new LoginCallBack2() {
                @Override
                public void loginSuccess(String token, UserInfo accountInfo) {
                    loginBackToUserAdd(activity, token, accountInfo);
                }

                @Override
                public void loginFail(String msg) {
                    // Failure arguments are fixed at 0 and -1, followed by the platform's message.
                    SDKHelper.loginFail(0, -1, msg);
                    GameEventManager.INSTANCE.onEventLogin("7road", false);
                }

                @Override
                public void loginCancel() {

                }

                @Override
                public void logout() {

                }
            });
        }
    }

    @Override
    public void autoLogin(final Activity activity) {
        if (activity != null) {
            Road7Platform.getInstance().autoLogin(activity, new LoginCallBack2() {
                @Override
                public void loginSuccess(String token, UserInfo accountInfo) {
                    //登录成功,获取用户信息
                    loginBackToUserAdd(activity, token, accountInfo);
                }

                @Override
                public void loginFail(String msg) {
                    SDKHelper.loginFail(0, -1, msg);
                    GameEventManager.INSTANCE.onEventLogin("7road", false);
                }

                @Override
                public void loginCancel() {

                }

                @Override
                public void logout() {

                }
            });
        }
    }

    @Override
    public void loginSuccess(LoginResult result, LoginExCallback exCallback) {
        // The login result is passed straight back to the caller's extended callback unchanged.
        exCallback.loginExSuccess(result);
    }

    /**
     * 登录成功后回调给上层
     *
     * @param token    用户的token
     * @param userInfo 登录返回的用户信息
     */
    private void loginBackToUserAdd(Activity activity, String token, UserInfo userInfo) {
        // A null userInfo drops the login: neither success nor failure reaches the integration
        // layer.
        if (userInfo != null) {
            LogUtils.e("gameUserId = " + userInfo.getGameUserId());
            LoginResult loginResult = new LoginResult();
            loginResult.setToken(token);
            loginResult.setLoginWay(parseAccountType(userInfo));
            loginResult.setUserId(userInfo.getGameUserId());
            // bindState verified age isAdult telephone 作为扩展信息返回
            JSONObject result = new JSONObject();
            // Age 18 or above gives isAdult 0 and below 18 gives 1, the same rule as queryVerify
            // in PocketAUser. If anything here throws, the exception is printed and loginSuccess
            // still runs, possibly without ex info or the analytics event.
            try {
                result.put("bindState", userInfo.getBindState());
                result.put("verified", userInfo.getVerified());
                result.put("age", userInfo.getAge());
                if (userInfo.getAge() >= 18) {
                    result.put("isAdult", 0);
                } else {
                    result.put("isAdult", 1); //未成年
                }
                result.put("telephone", userInfo.getTelephone());
                loginResult.setExInfo(result.toString());

                // The analytics id joins account user id, game user id, app id and user type with
                // pipes, e.g. u1, g1, 1001 and 0 give "u1|g1|1001|0".
                String uploadId = userInfo.getUserId() + "|" + userInfo.getGameUserId() + "|" + BaseCache.getInstance().getAppId() + "|" + userInfo.getUserType();
                GameEventManager.INSTANCE.onEventLogin("7road", uploadId, true);

            } catch (Exception e) {
                e.printStackTrace();
            }

            SDKHelper.loginSuccess(loginResult);
        }
    }

    /**
     * Maps the platform account type to a login-way code. The platform's own accounts give 11 for
     * visitors and 19 otherwise, type 2 gives 13, type 4 gives 17, and null or any other type
     * gives 0.
     */
    private int parseAccountType(UserInfo userInfo) {
        int type = 0;
        if (userInfo == null) {
            return type;
        }
        switch (userInfo.getAccountType()) {
            case UserInfo.ACCOUNTTYPE_7ROAD:
                if (userInfo.getUserType() == UserInfo.USER_TYPE_VISTOR) {
                    type = 11;
                } else {
                    type = 19;
                }
                break;
            case 2:
                type = 13;
                break;
            case 4:
                type = 17;
                break;
            default:
                type = 0;
                break;
        }

        return type;
    }

}
