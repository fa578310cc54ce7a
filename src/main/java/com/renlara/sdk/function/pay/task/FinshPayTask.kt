/*
 * Reports a payment's final status to the order finish endpoint, with the current user id, the
 * transaction id, the channel and the status code. The response goes to the callback given to
 * BaseNetTask.
 */
package com.renlara.sdk.function.pay.task

import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.function.account.AccountManager

/**
 * 提交充值结果
 * @param resultCode 0 成功，5 失败，6 取消
 */
class FinshPayTask(
    private val resultCode: Int,
    private val transactionId: String?,
    private val payChannel: String,
    callBack: IBaseCallBack<Any>
) : BaseNetTask<Any>(null, callBack) {

    override fun getUrl(): String {
        return "pay-sdk/road7/pay/order/finish"
    }

    override fun getParams(): MutableMap<String, Any> {
        val map = mergeMap()
        map["userId"] = AccountManager.getUserId()
        // A null transaction id is sent as an empty string, so the map never holds null here.
        map["transactionId"] = transactionId ?: ""
        map["channel"] = payChannel
        map["payStatus"] = resultCode
        sign(map)
        return map
    }
}
