/*
 * Network task asking the server to send a verification code to a phone number. validateType picks
 * the purpose from the constants in the companion object. getParams fills a map from the cached
 * appId and the constructor values, adds a fixed type and the device language, then signs it.
 */
package com.renlara.sdk.function.account.task.verifycode

import android.app.Dialog
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_business.cache.BaseCache
import java.util.HashMap
import java.util.Locale

class SendVerifyCodeTask(
		private val userName: String,
		private val phoneNumber: String,
		private val validateType: Int,
		dialog: Dialog?,
		callBack: IBaseCallBack<Any>?
) : BaseNetTask<Any>(dialog, callBack) {

	override fun getUrl(): String {
		return "user-sdk/road7/user/validatecode/get"
	}

	override fun getParams(): Map<String, Any> {
		// A HashMap gives no fixed field order, unlike the LinkedHashMap used by the check tasks.
		val map: MutableMap<String, Any> = HashMap()
		map["appId"] = BaseCache.getInstance().appId
		map["userName"] = userName
		// The same phone number is sent under both key and contact.
		map["key"] = phoneNumber
		map["contact"] = phoneNumber
		map["validateType"] = validateType
		// type is fixed at 2, marking the contact as a phone.
		map["type"] = 2 //手机
		// Joins the language and country with a hyphen, e.g. zh-CN; a locale with no country gives
		// a trailing hyphen such as en-.
		map["language"] = "${Locale.getDefault().language}-${Locale.getDefault().country}"
		sign(map)
		return map
	}

	/**
	 * Allowed validateType values; 5 and 7 are not defined here.
	 */
	companion object {

		// 绑定账号
		const val VALIDATE_TYPE_ACCOUNT_BINGED = 3

		// 修改密码
		const val VALIDATE_TYPE_CHANGE_PASSWORD = 4

		// 修改绑定手机
		const val VALIDATE_TYPE_CHANGE_BINGED = 6

		// 快捷登录
		const val VALIDATE_TYPE_QUICK_LOGIN = 8

		const val VALIDATE_TYPE_BIND_LOGIN = 9

		const val VALIDATE_TYPE_BIND_REGISTER = 10

		// 重置密码
		const val VALIDATE_TYPE_RESET_PASSWORD = 11
	}
}
