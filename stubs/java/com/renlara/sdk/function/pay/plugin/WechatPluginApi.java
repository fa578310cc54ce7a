/*
 * STAND-IN for the WeChat Pay plug-in (billing stand-in; no real payment is made).
 * pay(...) answers "unpaid": it reports failure code 6011 through the callback's onFailure.
 * Only test code may set answerPaid = true to make it report a payment through onSuccess.
 */
package com.renlara.sdk.function.pay.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.renlara.sdk.common.utils_base.interfaces.CallBackListener;

import java.util.Map;

public class WechatPluginApi {
    /** Set only by tests: true makes pay(...) answer paid. */
    public static boolean answerPaid = false;
    private static final WechatPluginApi INSTANCE = new WechatPluginApi();

    public static WechatPluginApi getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, final Map<String, Object> orderInfo, final CallBackListener<Object> callBack) {
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callBack.onSuccess(orderInfo);
                } else {
                    callBack.onFailure(6011, "wechat pay stand-in: unpaid");
                }
            }
        });
    }
}
