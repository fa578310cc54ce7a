/*
 * A serializable holder for payment channels, with a response code and an error message.
 */
package com.renlara.sdk.function.pay.bean

import java.io.Serializable

data class PaymentBean(
    var payments: List<PayChannelBean>? = null,
    val code: Int = 0,
    val error_msg: String? = null
) : Serializable
