/*
 * Entry point for real-name verification. openVerify first checks init, login and a cached flag,
 * then either reports a number straight to CallBackHelper.authSuccess or opens SDKActivity with an
 * upgrade or auth dialog. onEvent sends an anti-addiction action report through ReportTask and
 * only logs the outcome.
 */
package com.renlara.sdk.function.auth

import android.app.Activity
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.function.CallBackHelper
import com.renlara.sdk.function.account.AccountManager
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.auth.task.ReportTask
import com.renlara.sdk.ui.DialogType
import com.renlara.sdk.ui.activity.SDKActivity
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util

/**
 * 实名认证 入口管理
 */
object RealNameAuthManager {

	/**
	 * 认证入口
	 */
	@JvmStatic
	fun openVerify(activity: Activity) {
		if (!Util.checkInit()) {
			Toasts.show("请先初始化")
			return
		}
		if (!Util.checkLogin()) {
			Toasts.show("请先登录")
			return
		}

		//未开启认证时直接返回99
		val isCertificationAfterLogin = BaseCache.getInstance().get("is_certification_flag", false) as Boolean
		if (!isCertificationAfterLogin) {
			CallBackHelper.authSuccess(99)
			return
		}

		val loginInfo = AccountManager.getLoginInfo()
		val type = loginInfo?.verified
		// There are three outcomes: VERIFIED_CODE reports the user's age, VERIFIING_CODE reports
		// 18, and anything else, including null login info, opens a dialog.
		if (type == null || type != UserInfo.VERIFIED_CODE) {
			if (type == null || type != UserInfo.VERIFIING_CODE) {
				// With null loginInfo this comparison is false, so the AUTH dialog opens.
				val dialogParams = if (loginInfo?.userType == UserInfo.USER_TYPE_VISTOR) {//游客跳转升级页面
					DialogType(DialogType.UIType.ACCOUNT_UPGRADE)
				} else {
					DialogType(DialogType.UIType.AUTH)
				}
				dialogParams.userInfo = loginInfo//把用户信息传递过去
				SDKActivity.jump(activity, dialogParams)
			} else {
				//返回18
				CallBackHelper.authSuccess(18)
			}
		} else {
			// loginInfo cannot be null here, because its verified field matched.
			CallBackHelper.authSuccess(loginInfo!!.age)
		}
	}


	/**
	 * 上报行为
	 */
	@JvmStatic
	fun onEvent(sessionId: String, actionType: Int) {
		// This runs without waiting for a result; nothing reaches the caller, and failures are
		// only logged.
		ReportTask(sessionId, actionType, "${AccountManager.getUserId()}", object : IBaseCallBack<Any> {
			override fun onSuccess(data: Any?) {
				LogUtils.d("防沉迷上报成功")
			}

			override fun onFailure(code: Int, message: String?) {
				LogUtils.e("code：$code,message:$message")
			}
		}).execute()
	}

}
