/*
 * Builds the request that moves an account's bound phone from an old number to a new one, with a
 * verification code for each number. getParams takes the app and package ids from BaseCache and
 * adds the user name, both numbers and codes, and the request and result ids. It then signs the
 * map, and getUrl supplies the path.
 */
package com.renlara.sdk.function.account.task.binding

import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.widgets.VerifyCodeInfo

class ChangeBindingContactTask(
    private val verifyCodeInfo: VerifyCodeInfo,
    private val oldVerifyCodeInfo:VerifyCodeInfo,
    private val userName: String,
    private val requestId:String,
    private val resultId:String,
    loadingDialog: LoadingDialog,
    callBack: IBaseCallBack<Any>
) : BaseNetTask<Any>(loadingDialog, callBack) {

    override fun getParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        params["appId"] = BaseCache.getInstance().appId
        params["packageId"] = BaseCache.getInstance().packageId
        params["userName"] = userName
        params["newTelephone"] = verifyCodeInfo.phoneNumber
        // The new number's code goes under "code" and the old one's under "oldValidateCode".
        // resultId is likewise renamed and sent as "uuid".
        params["code"] = verifyCodeInfo.verifyCode
        params["oldTelephone"] = oldVerifyCodeInfo.phoneNumber
        params["oldValidateCode"] = oldVerifyCodeInfo.verifyCode
        params["requestId"] = requestId
        params["uuid"] = resultId
        sign(params)
        return params
    }

    override fun getUrl(): String {
        return "user-sdk/road7/user/reset/bind/telephone"
    }
}
