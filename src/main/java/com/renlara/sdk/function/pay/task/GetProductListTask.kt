/*
 * Requests the pay-window configuration. getParams builds a new map, not one from mergeMap, from
 * the cached app and package ids, the network type and the version, plus the PayBean's user, role,
 * product and level fields. It then signs the map and returns it, and isCustomResult is overridden
 * to true.
 */
package com.renlara.sdk.function.pay.task

import android.app.Dialog
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.DeviceUtil
import com.renlara.sdk.common.utils_base.utils.NetWorkUtil
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.function.pay.bean.PayBean
import com.renlara.sdk.function.pay.bean.PaymentBean

class GetProductListTask(
    private val payBean: PayBean,
    dialog: Dialog?,
    callBack: IBaseCallBack<PaymentBean>
) : BaseNetTask<PaymentBean>(dialog, callBack) {

    override fun getUrl(): String {
        return "config-sdk/road7/config/paywindow/cn/get"
    }

    override fun getParams(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["appId"] = BaseCache.getInstance().appId
        map["source"] = 1
        map["packageId"] = BaseCache.getInstance().packageId
        // 0 on Wi-Fi, 1 otherwise
        map["network"] = if (NetWorkUtil.isWifiConnect()) 0 else 1
        map["version"] = DeviceUtil.getVersion()

        map["userId"] = payBean.userId
        map["roleId"] = payBean.roleId
        map["productName"] = payBean.productName
        // Null level and exInfo become empty strings because the map holds only non-null values.
        // This task reads exInfo, not gameExInfo.
        map["level"] = (if (payBean.level == null) "" else payBean.level)
        map["exInfo"] = (if (payBean.exInfo == null) "" else payBean.exInfo)
        // Signed only after every field is set.
        sign(map)
        return map
    }

    override fun isCustomResult(): Boolean {
        return true
    }

}
