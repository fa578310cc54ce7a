/*
 * Builds the signed parameter map for the role info submit endpoint from an event code, a
 * GameRoleBean and an optional extra info string, and passes the response to the given callback.
 */
package com.renlara.sdk.function.submit.task

import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.function.submit.bean.GameRoleBean

/**
 * 提交角色信息
 * @param code 0 创建角色，1 进入游戏，11 注销
 */
class SubmitTask(
    private val code: Int,
    private val roleParams: GameRoleBean,
    private val exInfo: String?,
    callback: IBaseCallBack<Any>
) : BaseNetTask<Any>(null, callback) {

    override fun getParams(): MutableMap<String, Any> {
        val params = mergeMap()
        params["type"] = code
        // Every nullable role field becomes an empty string and a missing VIP level becomes 0, so
        // no null value enters the map.
        params["userId"] = roleParams.userId ?: ""
        params["roleId"] = roleParams.roleId ?: ""
        params["roleName"] = roleParams.roleName ?: ""
        params["roleLevel"] = roleParams.roleLevel
        params["vipLevel"] = roleParams.vipLevel ?: 0
        params["gameZoneId"] = roleParams.gameZoneId ?: ""
        params["exInfo"] = exInfo ?: ""
        sign(params)
        return params
    }

    override fun getUrl(): String {
        return "extend-sdk/road7/game/roleinfo/submit"
    }
}
