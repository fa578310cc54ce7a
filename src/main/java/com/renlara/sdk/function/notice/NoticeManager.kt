/*
 * Fetches the notice list by running a NoticeTask, logging any failure, and forwarding the data or
 * the failure code and message to an optional listener.
 */
package com.renlara.sdk.function.notice

import android.app.Dialog
import com.renlara.sdk.common.utils_base.interfaces.CallBackListener
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.function.notice.bean.NoticeBean
import com.renlara.sdk.function.notice.task.NoticeTask

object NoticeManager {

    @JvmStatic
    fun getNoticeListTask(dialog: Dialog?, callBackListener: CallBackListener<List<NoticeBean>?>?) {
        // The dialog may be null and is handed unchanged to the task.
        NoticeTask(dialog, object : IBaseCallBack<List<NoticeBean>> {
            override fun onSuccess(data: List<NoticeBean>?) {
                // With a null listener the result is dropped. Null data is forwarded as is.
                callBackListener?.onSuccess(data)
            }

            override fun onFailure(code: Int, message: String) {
                // Logging comes first, so a failure is recorded even when no listener is given.
                LogUtils.e("code：$code,message:$message")
                callBackListener?.onFailure(code, message)
            }
        }).execute()
    }
}
