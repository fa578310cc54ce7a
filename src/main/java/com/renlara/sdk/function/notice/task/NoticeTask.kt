/*
 * Builds the signed request for the notice list. It includes the app and package ids from
 * BaseCache, fixed source and type values, the device language tag and the client time, sent to a
 * relative endpoint path.
 */
package com.renlara.sdk.function.notice.task

import android.app.Dialog
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.DateUtil
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.function.notice.bean.NoticeBean
import java.util.Locale

class NoticeTask constructor(
    dialog: Dialog?,
    callback: IBaseCallBack<List<NoticeBean>>
) : BaseNetTask<List<NoticeBean>>(dialog, callback) {

    override fun getParams(): MutableMap<String, Any> {
        val params: MutableMap<String, Any> = HashMap()
        params["appId"] = BaseCache.getInstance().appId
        params["source"] = 1
        params["packageId"] = BaseCache.getInstance().packageId
        params["type"] = 1
        // The default locale's language and country are joined with a hyphen. For example, Chinese
        // in China gives "zh-CN", and a locale with no country gives "zh-".
        params["language"] = Locale.getDefault().language + "-" + Locale.getDefault().country//语种
        params["clientTime"] = DateUtil.getCurrentTimeFormat()
        // Signing comes last, so it covers every field above.
        sign(params)
        return params
    }

    override fun getUrl(): String {
        return "extend-sdk/road7/extend/notice/list"
    }

}
