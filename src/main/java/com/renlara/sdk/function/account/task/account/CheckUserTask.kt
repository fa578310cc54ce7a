/*
 * Checks a user name for the forgot-password flow and reads the reply as a CheckUserBean. Unlike
 * the other tasks it builds its own LinkedHashMap instead of using mergeMap. Only appId, deviceNo,
 * device and userName are sent, in that order, and then signed.
 */
package com.renlara.sdk.function.account.task.account

import android.app.Dialog
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.DeviceUtil
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.function.account.bean.CheckUserBean

import java.util.LinkedHashMap

class CheckUserTask(
    private val userName: String,
    dialog: Dialog?,
    callBack: IBaseCallBack<CheckUserBean>?
) : BaseNetTask<CheckUserBean>(dialog, callBack) {
    override fun getParams(): MutableMap<String, Any> {
        val params = LinkedHashMap<String, Any>()
        params["appId"] = BaseCache.getInstance().appId
        params["deviceNo"] = DeviceUtil.getImei()
        params["device"] = DeviceUtil.getDeviceInfo()
        params["userName"] = userName
        sign(params)
        return params
    }
    override fun getUrl(): String {
        return "user-sdk/road7/user/forget/password/userCheck"
    }
}
