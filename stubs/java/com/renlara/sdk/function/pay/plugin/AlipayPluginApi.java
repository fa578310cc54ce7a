/* STAND-IN for the Alipay plug-in: a billing stand-in that answers unpaid (see BillingStandIn). */
package com.renlara.sdk.function.pay.plugin;

public class AlipayPluginApi extends BillingStandIn {
    /** Set only by tests: true makes pay(...) answer paid. */
    public static boolean answerPaid = false;
    private static final AlipayPluginApi INSTANCE = new AlipayPluginApi();

    private AlipayPluginApi() {
        super("alipay");
    }

    public static AlipayPluginApi getInstance() {
        return INSTANCE;
    }

    @Override
    boolean paid() {
        return answerPaid;
    }
}
