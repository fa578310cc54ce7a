/*
 * A mutable, nullable order record. orderInfo is untyped, so readers must cast it.
 */
package com.renlara.sdk.function.pay.bean

import java.io.Serializable

data class OrderInfo(
    var amount: String? = null,         //充值金额
    var orderInfo: Any? = null,         //充值参数
    var currency: String? = null,       //币种
    var transactionId: String? = null,  //交易单号

) : Serializable
