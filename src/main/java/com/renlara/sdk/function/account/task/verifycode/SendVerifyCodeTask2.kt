/*
 * Network task requesting a code for the v2 bound-telephone reset. It sends the cached appId and
 * packageId plus the user name, telephone and requestId. Its path sits beside the check path that
 * CheckVerifyCodeTask2 uses.
 */
package com.renlara.sdk.function.account.task.verifycode

import android.app.Dialog
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_business.cache.BaseCache
import java.util.HashMap

class SendVerifyCodeTask2(
		private val userName: String,
		private val telephone: String,
		private val requestId: String,
		dialog: Dialog?,
		callBack: IBaseCallBack<Any>?
) : BaseNetTask<Any>(dialog, callBack) {

	override fun getUrl(): String {
		return "user-sdk/road7/user/telephone/bind/reset/code/get/v2"
	}

	override fun getParams(): Map<String, Any> {
		// HashMap order is unspecified, unlike the LinkedHashMap in CheckVerifyCodeTask2.
		val map: MutableMap<String, Any> = HashMap()
		map["appId"] = BaseCache.getInstance().appId
		map["packageId"] = BaseCache.getInstance().packageId
		map["userName"] = userName
		map["telephone"] = telephone
		map["requestId"] = requestId
		// Signing happens once all fields are present.
		sign(map)
		return map
	}

}
