/*
 * Builds the registration request: getParams starts from the map mergeMap() returns and adds the
 * user's credentials and verification data. It also adds the carrier and the contents of
 * game_id.properties, then signs the map, and getUrl gives the register path. The account type
 * depends on AccountTaskManager's current login type, so that type must be set before getParams
 * runs.
 */
package com.renlara.sdk.function.account.task.account

import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.NetWorkUtil
import com.renlara.sdk.common.utils_business.ReadProperties
import com.renlara.sdk.function.account.bean.AccountBean
import com.renlara.sdk.function.account.bean.UserInfo

/**
 * @Description 注册
 */
class RegisterTask(
    private val userInfo: UserInfo,
    callback: IBaseCallBack<AccountBean>
) : BaseNetTask<AccountBean>(null, callback) {

    override fun getParams(): MutableMap<String, Any> {
        val params: MutableMap<String, Any> = mergeMap()
        params["userName"] = userInfo.userName
        params["password"] = userInfo.pwd
        params["userChannel"] = 0 //设置用户渠道
        params["verifyType"] = userInfo.verifyBean.verifyType
        params["verifyCode"] = userInfo.verifyBean.verifyCode
        // Phone registration reuses userName as the telephone number. Every other login type
        // registers as ACCOUNTTYPE_7ROAD and sends no telephone entry.
        if (AccountTaskManager.getLoginType() == AccountTaskManager.LOGINTYPE_PHONE_REGISTER_AND_LOGIN) {
            //手机注册
            params["accountType"] = UserInfo.ACCOUNTTYPE_PHONE_REGISTER
            params["telephone"] = userInfo.userName
        } else {
            params["accountType"] = UserInfo.ACCOUNTTYPE_7ROAD
        }

        params["isp"] = NetWorkUtil.getNetOperator()
        params["report"] = ReadProperties.getProperties("game_id.properties")
        // Signing happens only after every entry is set, so a key added after this call would not
        // be in the map sign was given.
        sign(params)
        return params
    }

    override fun getUrl(): String? {
        return "user-sdk/road7/user/cn/register"
    }

    override fun isCustomResult(): Boolean {
        return true
    }
}
