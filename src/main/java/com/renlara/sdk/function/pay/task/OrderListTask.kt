/*
 * Requests the order list for one user: getParams puts the cached appId, the userId and the
 * lastTime string given to the constructor into a HashMap, signs it and returns it, with
 * isCustomResult set to true.
 */
package com.renlara.sdk.function.pay.task

import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.function.pay.bean.OrderListMsgBean
import com.renlara.sdk.ui.dialog.LoadingDialog
import java.util.HashMap

class OrderListTask(private val mLastTime: String, private val userId: String, loadingDialog: LoadingDialog, callBack: IBaseCallBack<OrderListMsgBean>) : BaseNetTask<OrderListMsgBean>(loadingDialog, callBack) {

    override fun getUrl(): String {
        return "pay-sdk/road7/pay/order/list/v2"
    }

    override fun isCustomResult(): Boolean {
        return true
    }

    override fun getParams(): MutableMap<String, Any> {
        val map = HashMap<String, Any>()
        map["appId"] = BaseCache.getInstance().appId
        map["userId"] = userId
        map["lastTime"] = mLastTime
        // sign comes after all three puts, so it sees the full map.
        sign(map)
        return map
    }
}
