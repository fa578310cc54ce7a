package com.renlara.sdk.common.utils_base.parse.plugin;

import android.content.Context;

import com.renlara.sdk.common.utils_base.utils.LogUtils;

/**
 * Loads the payment plug-ins that the game ships (each is optional) so that their classes are
 * ready before the pay window offers them.
 */
public class PluginManager {

    private static final String[] PLUGINS = {
            "com.renlara.sdk.function.pay.plugin.WechatPluginApi",
            "com.renlara.sdk.function.pay.plugin.AlipayPluginApi"
    };

    private final Context mContext;

    private PluginManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static PluginManager init(Context context) {
        return new PluginManager(context);
    }

    public void loadAllPlugins() {
        for (String name : PLUGINS) {
            try {
                Class.forName(name, true, mContext.getClassLoader());
                LogUtils.d("plugin loaded: " + name);
            } catch (ClassNotFoundException e) {
                LogUtils.d("plugin absent: " + name);
            }
        }
    }
}
