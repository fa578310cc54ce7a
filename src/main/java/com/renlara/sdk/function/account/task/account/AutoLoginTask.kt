/*
 * Builds the token login request. It sends the stored userName, userId and sdkLoginToken but no
 * password, and passes no dialog to BaseNetTask. AccountTaskManager picks it for the auto-login
 * type.
 */
package com.renlara.sdk.function.account.task.account

import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.NetWorkUtil
import com.renlara.sdk.common.utils_business.ReadProperties
import com.renlara.sdk.function.account.bean.AccountBean
import com.renlara.sdk.function.account.bean.UserInfo

class AutoLoginTask(
    private var userInfo: UserInfo,
    callback: IBaseCallBack<AccountBean>
) : BaseNetTask<AccountBean>(null, callback) {
    override fun getParams(): MutableMap<String, Any> {
        val params = mergeMap()

        params["userName"] = userInfo.userName    //用户名
        params["userId"] = userInfo.userId     //用户id
        // A null token is sent as an empty string, because the map only takes non-null values.
        params["sdkLoginToken"] = userInfo.sdkLoginToken ?: ""    //sdk 用户登录令牌
        params["isp"] = NetWorkUtil.getNetOperator() //运营商
        params["report"] = ReadProperties.getProperties("game_id.properties")
        sign(params)

        return params
    }

    override fun getUrl(): String {
        return "user-sdk/road7/user/token/login"
    }

    override fun isCustomResult() = true
}
