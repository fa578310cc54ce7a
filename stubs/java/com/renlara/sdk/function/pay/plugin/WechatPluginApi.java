/* STAND-IN for the WeChat Pay plug-in: a billing stand-in that answers unpaid (see BillingStandIn). */
package com.renlara.sdk.function.pay.plugin;

public class WechatPluginApi extends BillingStandIn {
    /** Set only by tests: true makes pay(...) answer paid. */
    public static boolean answerPaid = false;
    private static final WechatPluginApi INSTANCE = new WechatPluginApi();

    private WechatPluginApi() {
        super("wechat pay");
    }

    public static WechatPluginApi getInstance() {
        return INSTANCE;
    }

    @Override
    boolean paid() {
        return answerPaid;
    }
}
