/*
 * Network task for the v2 check of a code sent while resetting a bound telephone. Unlike
 * CheckVerifyCodeTask, it sends packageId and a requestId instead of the telephone. Its callback
 * is typed to CheckCodeBean, so a success delivers that bean.
 */
package com.renlara.sdk.function.account.task.verifycode

import android.app.Dialog
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_business.cache.BaseCache
import java.util.LinkedHashMap

class CheckVerifyCodeTask2(
		private val userName: String,
		private val verifyCode: String,
		private val requestId: String,
		dialog: Dialog?,
		callBack: IBaseCallBack<CheckCodeBean>?
) : BaseNetTask<CheckCodeBean>(dialog, callBack) {

	override fun getUrl(): String {
		return "user-sdk/road7/user/telephone/bind/reset/code/check/v2"
	}

	override fun getParams(): Map<String, Any> {
		val map: MutableMap<String, Any> = LinkedHashMap()
		map["appId"] = BaseCache.getInstance().appId
		map["packageId"] = BaseCache.getInstance().packageId
		map["userName"] = userName
		// The server field here is named code, not verifyCode as in CheckVerifyCodeTask.
		map["code"] = verifyCode
		map["requestId"] = requestId
		// Signing comes after all five fields are set.
		sign(map)
		return map
	}


}
