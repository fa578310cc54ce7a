/*
 * Requests the SDK config switches, decoded as InitBean, with no dialog; the params are the common
 * mergeMap fields alone, signed before sending.
 */
package com.renlara.sdk.function.init.task

import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.function.init.bean.InitBean

/**
 * 初始化SDK，获取配置开关
 */
class InitTask(callback: IBaseCallBack<InitBean>) : BaseNetTask<InitBean>(null, callback) {

    override fun getParams(): MutableMap<String, Any> {
        val params = mergeMap()
        sign(params)
        return params
    }

    override fun getUrl(): String {
        return "config-sdk/road7/config/init"
    }
}
