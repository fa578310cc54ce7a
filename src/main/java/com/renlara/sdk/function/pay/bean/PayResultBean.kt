package com.renlara.sdk.function.pay.bean

/**
 * 支付结果
 */
data class PayResultBean(
    var gameOrderId: String? = null,    //游戏订单号
    var productId: String? = null,
    var money: Double? = null,
    var currency: String? = null,
    var transactionId: String? = null   //交易单号
)
