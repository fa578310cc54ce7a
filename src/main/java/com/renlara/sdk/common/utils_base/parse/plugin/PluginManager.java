package com.renlara.sdk.common.utils_base.parse.plugin;

import android.content.Context;

import com.renlara.sdk.function.pay.plugin.AlipayPluginApi;
import com.renlara.sdk.function.pay.plugin.WechatPluginApi;

/**
 * Loads the payment plug-ins that the pay window offers, so that they are ready before the
 * first payment.
 */
public class PluginManager {

    public static PluginManager init(Context context) {
        return new PluginManager();
    }

    public void loadAllPlugins() {
        WechatPluginApi.getInstance();
        AlipayPluginApi.getInstance();
    }
}
