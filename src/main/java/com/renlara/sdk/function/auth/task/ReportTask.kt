/*
 * Sends an anti-addiction action report with userId, sessionId and actionType added to the common
 * mergeMap fields, with no dialog.
 */
package com.renlara.sdk.function.auth.task

import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack

/**
 * 防沉迷行为上报
 */
class ReportTask(
    private val sessionId: String,
    private val actionType: Int,
    private val userId: String,
    callback: IBaseCallBack<Any>
) : BaseNetTask<Any>(null, callback) {

    override fun getParams(): MutableMap<String, Any> {
        val params = mergeMap()
        params["userId"] = userId
        params["sessionId"] = sessionId
        params["actionType"] = actionType
        // sign runs after every field is added, so the signature covers them.
        sign(params)
        return params
    }

    override fun getUrl(): String {
        return "extend-sdk/road7/user/county/user/action/report"
    }
}
