package com.renlara.sdk.function.pay.bean

/**
 * 历史订单
 */
data class Order(
    var appId: Int = 0,
    var userId: Int = 0,
    var transactionId: String? = null,  //交易单号
    var productName: String? = null,
    var amount: String? = null,
    var currency: String? = null,
    var status: Int = 0,                //0 未支付 1 已支付 5 失败 6 取消
    var createTime: String? = null
)
