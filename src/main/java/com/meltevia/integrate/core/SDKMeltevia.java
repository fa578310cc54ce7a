/*
 * Holds one eagerly created instance that the layer's helpers share through getInstance. It
 * carries the callback holder, which BridgeActivity fills in onCreate and helpers read; the
 * context used for broadcasts; and the current payment's parameters and order id.
 */
package com.meltevia.integrate.core;

import android.content.Context;

import com.meltevia.integrate.bean.PayParams;
import com.meltevia.integrate.helper.ListenerManager;

/**
 * State of the integration layer: the game's activity, its callbacks, and the order in payment.
 */
public class SDKMeltevia {
    private static final SDKMeltevia instance = new SDKMeltevia();

    private final ListenerManager listenerManager = new ListenerManager();
    /**
     * Must be set before any EventReporter report, because send calls sendBroadcast on it.
     */
    private Context context;
    private PayParams payParams;
    private String orderId;

    public static SDKMeltevia getInstance() {
        return instance;
    }

    public ListenerManager getListenerManager() {
        return listenerManager;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
