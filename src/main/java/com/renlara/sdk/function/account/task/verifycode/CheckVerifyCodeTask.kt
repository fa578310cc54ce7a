/*
 * Network task that submits a user's SMS code to the forgot-password check endpoint. getUrl gives
 * the relative path, and getParams builds the request fields from the cached appId and the
 * constructor values. The dialog and callback pass straight to BaseNetTask.
 */
package com.renlara.sdk.function.account.task.verifycode

import android.app.Dialog
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_business.cache.BaseCache
import java.util.LinkedHashMap

class CheckVerifyCodeTask(
		private val userName: String,
		private val telephone: String,
		private val verifyCode: String,
		dialog: Dialog?,
		callBack: IBaseCallBack<Any>?
) : BaseNetTask<Any>(dialog, callBack) {

	override fun getUrl(): String {
		return "user-sdk/road7/user/forget/password/smsCheck"
	}

	override fun getParams(): Map<String, Any> {
		// LinkedHashMap keeps insertion order, so the fields stay in the order appId, telephone,
		// userName, verifyCode.
		val map: MutableMap<String, Any> = LinkedHashMap()
		map["appId"] = BaseCache.getInstance().appId
		map["telephone"] = telephone
		map["userName"] = userName
		map["verifyCode"] = verifyCode
		// sign is called only after every field is in the map, and then the same map is returned.
		sign(map)
		return map
	}


}
