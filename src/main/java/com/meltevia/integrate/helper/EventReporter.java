package com.meltevia.integrate.helper;

import android.content.Intent;

import com.meltevia.integrate.bean.PayParams;
import com.meltevia.integrate.core.SDKMeltevia;

/**
 * Reports the layer's results on the log broadcast "com.meltevia.log.logbroad", as
 * SDKHelper.submitDataSuccess sends type 4: type 1 init, 2 login (with its code), 3 pay (with the
 * result: 1 paid, 0 failed, 5 cancelled, and the order), from the context kept in SDKMeltevia.
 */
public class EventReporter {
    private static final String ACTION = "com.meltevia.log.logbroad";

    public static void reportInitSuccess() {
        send(new Intent(ACTION).putExtra("type", 1));
    }

    public static void reportLoginResult(int code) {
        send(new Intent(ACTION).putExtra("type", 2).putExtra("code", code));
    }

    public static void reportPayResult(PayParams payParams, int result) {
        send(new Intent(ACTION).putExtra("type", 3).putExtra("result", result)
                .putExtra("orderId", payParams.getOrderId()).putExtra("money", payParams.getMoney()));
    }

    private static void send(Intent intent) {
        SDKMeltevia.getInstance().getContext().sendBroadcast(intent);
    }
}
