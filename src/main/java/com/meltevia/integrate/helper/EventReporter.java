package com.meltevia.integrate.helper;

import android.content.Context;
import android.content.Intent;

import com.meltevia.integrate.bean.PayParams;
import com.meltevia.integrate.core.SDKMeltevia;

/**
 * Reports the layer's results on the log broadcast "com.meltevia.log.logbroad", as
 * SDKHelper.submitDataSuccess sends type 4: type 1 init, 2 login (with its code), 3 pay (with the
 * result: 1 paid, 0 failed, 5 cancelled, and the order). Nothing is sent before the game's
 * activity is known.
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
        Intent intent = new Intent(ACTION).putExtra("type", 3).putExtra("result", result);
        if (payParams != null) {
            intent.putExtra("orderId", payParams.getOrderId()).putExtra("money", payParams.getMoney());
        }
        send(intent);
    }

    private static void send(Intent intent) {
        Context context = SDKMeltevia.getInstance().getContext();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }
}
