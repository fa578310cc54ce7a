/*
 * Builds the forgotten-password reset request. getParams adds the carrier, the game_id.properties
 * contents, user name, password, telephone and verification code to the map from mergeMap(), then
 * signs it, and getUrl gives the reset path.
 */
package com.renlara.sdk.function.account.task.password

import android.app.Dialog
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.NetWorkUtil
import com.renlara.sdk.common.utils_business.ReadProperties
import com.renlara.sdk.function.account.bean.UserInfo

class ResetPasswordTask(
    private val userInfo: UserInfo,
    dialog: Dialog?,
    callBack: IBaseCallBack<Any>?
) : BaseNetTask<Any>(dialog, callBack) {

    override fun getParams(): Map<String, Any> {
        val params = mergeMap()
        params["isp"] = NetWorkUtil.getNetOperator()
        params["report"] = ReadProperties.getProperties("game_id.properties")
        params["userName"] = userInfo.userName
        params["password"] = userInfo.pwd
        params["telephone"] = userInfo.telephone
        params["verifyCode"] = userInfo.verifyBean.verifyCode
        // sign runs after the last entry is put, so it is handed the full map, including whatever
        // mergeMap() supplied.
        sign(params)
        return params
    }

    override fun getUrl(): String {
        return "user-sdk/road7/user/forget/password/reset"
    }
}
