/*
 * Builds the request that upgrades a guest account. The guest's userName, sdkLoginToken and userId
 * name the visitor account. The telephone is sent as both the new userName and the telephone, with
 * pwd as the password and the code taken from verifyBean. The bindType passed in is sent as is.
 */
package com.renlara.sdk.function.account.task.account

import android.app.Dialog
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.NetWorkUtil
import com.renlara.sdk.common.utils_business.ReadProperties
import com.renlara.sdk.function.account.bean.AccountBean
import com.renlara.sdk.function.account.bean.UserInfo

internal class AccountUpdateTask(
    private val userInfo: UserInfo,
    private var bindType: Int,
    dialog: Dialog?,
    callBack: IBaseCallBack<AccountBean>?
) :
    BaseNetTask<AccountBean>(dialog, callBack) {
    override fun getParams(): MutableMap<String, Any> {
        val params = mergeMap()

        params["bindType"] = bindType    //游客绑定类型

        userInfo.verifyBean.let {
            params["verifyType"] = it.verifyType
            params["verifyCode"] = it.verifyCode
        }
        params["visitorUserName"] = userInfo.userName
        params["sdkLoginToken"] = userInfo.sdkLoginToken
        params["userId"] = userInfo.userId

        // The phone number doubles as the new account's user name.
        params["userName"] = userInfo.telephone
        params["password"] = userInfo.pwd
        params["telephone"] = userInfo.telephone

        params["userChannel"] = 0 //渠道
        params["isp"] = NetWorkUtil.getNetOperator() //运营商
        params["report"] = ReadProperties.getProperties("game_id.properties")
        // Called after every entry is set. Anything added to params after this line is not seen by
        // sign.
        sign(params)

        return params
    }

    override fun getUrl(): String {
        return "user-sdk/road7/user/visitor/account/upgrade"
    }


    override fun isCustomResult() = true

}
