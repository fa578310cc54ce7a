/*
 * A response message that adds a lastTime string and an Order list to BaseMsgBean's code and msg.
 */
package com.renlara.sdk.function.pay.bean

import com.renlara.sdk.common.utils_base.net.base.BaseMsgBean

class OrderListMsgBean constructor(
    code: Int = 0,
    msg: String? = null,
    var lastTime: String? = null,
    var data: List<Order>? = null
) : BaseMsgBean(code, msg)
