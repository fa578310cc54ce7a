/*
 * Reports role data to the server. submit checks that the SDK is initialized, builds a SubmitTask
 * from the params' code and roleParams plus exInfo, and runs it, and both outcomes are only
 * logged.
 */
package com.renlara.sdk.function.submit

import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.function.submit.bean.SubmitExtraDataParams
import com.renlara.sdk.function.submit.task.SubmitTask
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util

object SubmitManager {

    @JvmStatic
    fun submit(submitExtraDataParams: SubmitExtraDataParams, exInfo: String?) {
        // Without init it shows a toast asking to initialize first and returns before any task is
        // made.
        if (!Util.checkInit()) {
            Toasts.show("请先初始化")
            return
        }
        LogUtils.d("上报用户信息")
        val submitTask = SubmitTask(
            submitExtraDataParams.code,
            submitExtraDataParams.roleParams,
            exInfo,
            object : IBaseCallBack<Any> {
                override fun onSuccess(data: Any?) {
                    // Only codes 0, 1 and 11 log a success line, and any other code succeeds
                    // silently.
                    when (submitExtraDataParams.code) {
                        0 -> LogUtils.d("code:" + submitExtraDataParams.code + ",message:创建角色上报成功")
                        1 -> LogUtils.d("code:" + submitExtraDataParams.code + ",message:进入游戏上报成功")
                        11 -> LogUtils.d("code:" + submitExtraDataParams.code + ",message:注销上报成功")
                    }
                }

                override fun onFailure(code: Int, message: String) {
                    LogUtils.e("code：$code,message:$message")
                }
            })
        submitTask.execute()
    }

}
