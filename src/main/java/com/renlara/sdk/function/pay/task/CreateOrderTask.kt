/*
 * Builds the create-order request: getParams starts from mergeMap, copies the player, PayBean,
 * amount and channel into it, adds fixed and device values, and hands the finished map to sign.
 * The dialog and callback go straight to BaseNetTask.
 */
package com.renlara.sdk.function.pay.task

import android.app.Dialog
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.NetWorkUtil
import com.renlara.sdk.common.utils_business.ReadProperties
import com.renlara.sdk.function.pay.bean.OrderInfo
import com.renlara.sdk.function.pay.bean.PayBean
import java.util.Locale

class CreateOrderTask(
    private val gameUserId: String,
    private val payBean: PayBean,
    private val money: String,
    private val payChannel: String,
    dialog: Dialog,
    callBack: IBaseCallBack<OrderInfo>
) : BaseNetTask<OrderInfo>(dialog, callBack) {

    override fun getUrl(): String {
        return "pay-sdk/road7/pay/order/create"
    }

    override fun getParams(): MutableMap<String, Any> {
        val map = mergeMap()
        map["gameUserId"] = gameUserId
        map["userId"] = payBean.userId
        map["gameZoneId"] = payBean.gameZoneId
        map["roleId"] = payBean.roleId
        map["roleName"] = payBean.roleName
        map["vipLevel"] = payBean.vipLevel
        // The map holds only non-null values, so a null level, like a null gameExInfo below, is
        // stored as an empty string.
        map["level"] = (if (payBean.level == null) "" else payBean.level)
        map["gameOrderId"] = payBean.gameOrderId
        map["productName"] = payBean.productName
        map["channel"] = payChannel
        map["code"] = payChannel
        map["amount"] = money
        map["currency"] = "CNY"
        map["itemType"] = 0
        map["isOfficial"] = 0
        map["isp"] = NetWorkUtil.getNetOperator()
        map["report"] = ReadProperties.getProperties("game_id.properties")
        // For example, language zh and country CN give "zh-CN", and an empty country gives "zh-".
        map["language"] = Locale.getDefault().language + "-" + Locale.getDefault().country
        map["gameExt"] = (if (payBean.gameExInfo == null) "" else payBean.gameExInfo)
        // Called after every put, so sign sees the complete map.
        sign(map)
        return map
    }
}
