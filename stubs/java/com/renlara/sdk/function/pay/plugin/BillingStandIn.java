/*
 * STAND-IN base of the billing stand-ins WechatPluginApi and AlipayPluginApi (no real payment is
 * made): pay(...) answers unpaid (failure 6011) unless a test set the plug-in's answerPaid.
 */
package com.renlara.sdk.function.pay.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.renlara.sdk.common.utils_base.interfaces.CallBackListener;

import java.util.Map;

public abstract class BillingStandIn {
    private final String name;

    BillingStandIn(String name) {
        this.name = name;
    }

    abstract boolean paid();

    public void pay(Activity activity, final Map<String, Object> orderInfo, final CallBackListener<Object> callBack) {
        final boolean paid = paid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callBack.onSuccess(orderInfo);
                } else {
                    callBack.onFailure(6011, name + " stand-in: unpaid");
                }
            }
        });
    }
}
