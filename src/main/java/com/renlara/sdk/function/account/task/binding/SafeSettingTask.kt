/*
 * Builds a signed request that binds a phone number as a contact for the given user id. It uses
 * the number and verification code from VerifyCodeInfo along with the app id from BaseCache.
 */
package com.renlara.sdk.function.account.task.binding

import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.widgets.VerifyCodeInfo

class SafeSettingTask(private val verifyCodeInfo: VerifyCodeInfo,
                      private val userId: Int,
                      loadingDialog: LoadingDialog,
                      callBack: IBaseCallBack<Any>) : BaseNetTask<Any>(loadingDialog, callBack) {

    override fun getParams(): Map<String, Any> {
        // Starts from an empty HashMap, so unlike the register and reset tasks, nothing from
        // mergeMap() is included.
        val params = HashMap<String, Any>()
        params["appId"] = BaseCache.getInstance().appId
        params["userId"] = userId
        params["contact"] = verifyCodeInfo.phoneNumber
        params["code"] = verifyCodeInfo.verifyCode
        params["type"] = 2 //手机
        params["operatorType"] = 0 //绑定
        sign(params)
        return params
    }

    override fun getUrl(): String {
        return "user-sdk/road7/user/contact/bind/v2"
    }
}
