/*
 * Builds a signed password-setting request. It carries the app id, the device number and device
 * info from DeviceUtil, and the user's name, password, telephone and verification code. Both
 * dialog and callBack may be null and are passed straight to BaseNetTask.
 */
package com.renlara.sdk.function.account.task.password

import android.app.Dialog
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.DeviceUtil
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.function.account.bean.UserInfo
import java.util.LinkedHashMap

class ChangePasswordTask(
    private val userInfo: UserInfo,
    dialog: Dialog?,
    callBack: IBaseCallBack<Any>?
) : BaseNetTask<Any>(dialog, callBack) {

    override fun getParams(): Map<String, Any> {
        // A LinkedHashMap keeps insertion order, so iterating the map yields the keys in the order
        // they are put below.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["appId"] = BaseCache.getInstance().appId
        params["deviceNo"] = DeviceUtil.getImei()
        params["device"] = DeviceUtil.getDeviceInfo()
        params["verifyCode"] = userInfo.verifyBean.verifyCode
        params["userName"] = userInfo.userName
        params["password"] = userInfo.pwd
        params["telephone"] = userInfo.telephone
        sign(params)
        return params
    }

    override fun getUrl(): String {
        return "user-sdk/road7/user/password/setting"
    }
}
