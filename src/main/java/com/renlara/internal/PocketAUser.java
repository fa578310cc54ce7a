/*
 * Adapts the integration layer's user calls to the platform SDK. Init, login, evaluation and
 * game-event calls are passed to PocketSDK. Personal-center, verification and customer-service
 * calls go to Road7Platform, and their results come back through SDKHelper static callbacks.
 * Verification results from openVerify and from the personal-center real-name path are both
 * formatted by queryVerify, so both callers emit the same JSON shape.
 */
package com.renlara.internal;

import android.app.Activity;

import com.meltevia.integrate.adapter.PocketUserAdapter;
import com.meltevia.integrate.bean.AchievementParams;
import com.meltevia.integrate.bean.CustomerServiceParam;
import com.meltevia.integrate.bean.LoginResult;
import com.meltevia.integrate.bean.SDKConfigData;
import com.meltevia.integrate.bean.SubmitExtraDataParams;
import com.meltevia.integrate.callback.LoginExCallback;
import com.meltevia.integrate.helper.SDKHelper;
import com.renlara.internal.sdk.PocketSDK;
import com.renlara.sdk.Road7Platform;
import com.renlara.sdk.common.utils_base.utils.LogUtils;
import com.renlara.sdk.common.utils_business.cache.BaseCache;
import com.renlara.sdk.common.utils_business.rsa.Base64;
import com.renlara.sdk.function.account.AccountManager;
import com.renlara.sdk.function.init.InitManager;
import com.renlara.sdk.function.submit.bean.GameRoleBean;
import com.renlara.sdk.interfaces.IOpenPersonalCenterCallBack;
import com.renlara.sdk.interfaces.VerifyCallback;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PocketAUser extends PocketUserAdapter {


    @Override
    public void init(Activity activity, SDKConfigData configData) {
        PocketSDK.getInstance().initSDK(activity, configData);
    }

    @Override
    public void autoLogin(Activity activity) {
        PocketSDK.getInstance().autoLogin(activity);
    }

    @Override
    public void showLogin(Activity activity, int type) {
        PocketSDK.getInstance().showLogin(activity, type);
    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void submitExtraData(Activity activity, SubmitExtraDataParams submitExtraDataParams) {

    }

    @Override
    public void setFloatVisible(Activity activity, boolean isVisible) {

    }

    @Override
    public void bindAccount(Activity activity, int code) {

    }

    @Override
    public void updateAccSuccess() {

    }

    @Override
    public void openPersonalCenter(Activity activity, final String json_msg) {
        // The result arrives later through the anonymous callback; this method itself reports
        // nothing to SDKHelper.
        Road7Platform.getInstance().openPersonalCenter(activity, new IOpenPersonalCenterCallBack() {
            @Override
            public void onSuccess(int type) {
                try {
                    // This object only feeds the log line below; SDKHelper receives type and
                    // errorMsg directly.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", type);

                    String errorMsg;
                    // The callback type decides what errorMsg carries. For real-name auth it is
                    // the queryVerify JSON built from the logged-in user's age. For phone binding
                    // it is the user's telephone. For any other type it is a fixed text. The type
                    // itself is passed on unchanged as the first callback argument.
                    if (type == IOpenPersonalCenterCallBack.REAL_NAME_AUTH) {
                        //认证回调
                        errorMsg = queryVerify(AccountManager.INSTANCE.getLoginInfo().getAge());

                    } else if (type == IOpenPersonalCenterCallBack.BIND_PHONE) {
                        //手机绑定回跳
                        errorMsg = AccountManager.INSTANCE.getLoginInfo().getTelephone();
                    } else {
                        errorMsg = "account no change";
                    }

                    jsonObject.put("errorMsg", errorMsg);
                    LogUtils.e("openCustomerServiceCallback " + jsonObject.toString());
                    SDKHelper.openPersonalCenterCallback(type, errorMsg);
                } catch (JSONException e) {
                    // If a put throws, SDKHelper is never called for this event, so the caller
                    // gets no personal-center result.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void openAchievementSystem(Activity activity, AchievementParams achievementParams) {

    }

    @Override
    public void openCustomerService(Activity activity, CustomerServiceParam customerServiceParam) {
        custom(activity, customerServiceParam);
    }

    /**
     * Builds the role description from the current account id and the caller's role parameters,
     * opens the platform customer-service view, then reports code 0 with an empty message at once,
     * without waiting on that view. A non-numeric role level such as "12a" throws
     * NumberFormatException before callCustom runs. A non-numeric param type throws after the view
     * is opened, so no callback is sent.
     */
    private void custom(Activity activity, CustomerServiceParam customerServiceParam) {
        GameRoleBean roleInfo = new GameRoleBean(String.valueOf(AccountManager.INSTANCE.getUserId()));

        roleInfo.setRoleId(customerServiceParam.getRoleParams().getRoleId());
        roleInfo.setRoleName(customerServiceParam.getRoleParams().getRoleName());
        roleInfo.setRoleLevel(Integer.parseInt(customerServiceParam.getRoleParams().getRoleLevel()));
        roleInfo.setGameZoneId(customerServiceParam.getRoleParams().getServerId());

        Road7Platform.getInstance().callCustom(activity, roleInfo);

        SDKHelper.openCustomerServiceCallback(Integer.parseInt(customerServiceParam.getType()), 0, "");
    }

    private void packData(CustomerServiceParam param) {
        JSONObject object = new JSONObject();
        try {
            object.put("gameZoneId", param.getRoleParams().getServerId());
            object.put("userId", AccountManager.INSTANCE.getLoginInfo().getUserId());
            object.put("appId", BaseCache.getInstance().getAppId());
            object.put("roleId", param.getRoleParams().getRoleId());
            object.put("roleName", param.getRoleParams().getRoleName());
            object.put("sdkToken", AccountManager.INSTANCE.getLoginInfo().getSdkToken());
            object.put("language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            object.put("os", "android");

            StringBuilder builder = new StringBuilder();
            builder.append(InitManager.getInstance().getInitBean().getPublics().getOfficial_url()).append(Base64.encode((object.toString().getBytes())));

            SDKHelper.openCustomerServiceCallback(Integer.parseInt(param.getType()), 0, builder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            SDKHelper.openCustomerServiceCallback(Integer.parseInt(param.getType()), 1, e.toString());
        }
    }

    @Override
    public void openEvaluationSystem(Activity activity, String json_msg) {
        PocketSDK.getInstance().openEvaluationSystem(activity, json_msg);
    }

    @Override
    public void unBindAccount(Activity activity, int code) {

    }

    @Override
    public void gameEvent(Activity activity, SubmitExtraDataParams submitExtraDataParams, String exInfo) {
        PocketSDK.getInstance().gameEvent(activity, submitExtraDataParams, exInfo);
    }


    @Override
    public void loginSuccess(LoginResult loginResult, LoginExCallback exCallback) {
        PocketSDK.getInstance().loginSuccess(loginResult, exCallback);
    }


    @Override
    public void openVerify(Activity activity, String json_msg) {
        // Without an activity nothing is opened and the caller gets code 0 with "open fail";
        // otherwise the outcome arrives later through VerifyCallback.
        if (activity == null) {
            SDKHelper.openVerifyCallback(0, "open fail");
            return;
        }
        Road7Platform.getInstance().openVerify(activity, new VerifyCallback() {
            @Override
            public void finish(int age) {
                // Success is reported with code 200 and the queryVerify JSON; the fail branch
                // below forwards the platform's message with code 0.
                SDKHelper.openVerifyCallback(200, queryVerify(age));
            }

            @Override
            public void fail(int code, String errorMsg) {
                SDKHelper.openVerifyCallback(0, errorMsg);
            }
        });
    }

    /**
     * Builds a fixed-shape JSON string from an age, with 18 as the threshold: isAdult is 0 for 18
     * and over and 1 below. Example: age 17 gives verified 200, isAdult 1, age 17, while age 18
     * gives isAdult 0. If a put fails, the partly filled object is still returned as a string.
     */
    private String queryVerify(int age) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("verified", 200); //没走到这里来状态码一定是 200 用户认证成功
            if (age >= 18) {
                jsonObject.put("isAdult", 0);
            } else {
                jsonObject.put("isAdult", 1); //未成年
            }
            jsonObject.put("age", age); //认证年龄
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void logout(Activity activity) {
        // The adapter's own logout runs first, then success is always reported to the integration
        // layer; no failure is reported from here.
        super.logout(activity);
        SDKHelper.logoutSuccessCallback();
    }
}
