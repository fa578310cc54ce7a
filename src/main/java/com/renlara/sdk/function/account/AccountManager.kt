/*
 * Keeps the one logged-in account in memory and copies its main fields into BaseCache so other
 * code can read them. login and switchAccount only open SDKActivity with a login DialogType. The
 * result comes back through loginSuccess or loginFailure, and both forward to CallBackHelper.
 * switchAccount clears the state and raises isSwitchAccount before it calls login, so the next
 * loginSuccess that calls back the game reports a switch instead of a login. The update methods
 * change the cached UserInfo in place and save it through UserDBManager.
 */
package com.renlara.sdk.function.account

import android.app.Activity
import android.os.Looper
import com.renlara.sdk.common.utils_base.utils.DateUtil
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.common.utils_business.cache.SharePreferencesCache
import com.renlara.sdk.db.UserDBManager
import com.renlara.sdk.function.CallBackHelper
import com.renlara.sdk.function.account.bean.AccountBean
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.ui.DialogType
import com.renlara.sdk.ui.activity.SDKActivity
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util

/**
 * 账户管理类
 */
object AccountManager {

    /**
     * 当前登录账户信息
     */
    private var accountBean: AccountBean? = null
    /**
     * Set only by switchAccount and cleared only inside loginSuccess when isCallbackGame is true.
     * A success with isCallbackGame false leaves it raised for the next callback.
     */
    private var isSwitchAccount = false

    /**
     * 登录接口
     *
     * @param isAutoLogin 是否自动登录
     *
     */
    fun login(activity: Activity?, isAutoLogin: Boolean) {
        // The init check comes before the main-thread require. An uninitialised call from any
        // thread shows a toast and returns instead of throwing.
        if (!Util.checkInit()) {
            Toasts.show("请先初始化")
            return
        }
        // Throws IllegalArgumentException when called off the main thread.
        require(Looper.myLooper() == Looper.getMainLooper()) { "实例化失败,未在主线程调用" }

        val dialogType = DialogType(DialogType.UIType.LOGIN)
        dialogType.isAutoLogin = isAutoLogin

        // A null activity throws NullPointerException here, even though the parameter is nullable.
        SDKActivity.jump(activity!!, dialogType)

    }

    /**
     * 切换账号
     */
    fun switchAccount(activity: Activity?) {
        // Clearing first means getLoginState is already false and the cache is reset while the
        // login UI is open.
        clearLoginInfo()
        isSwitchAccount = true
        login(activity, false)
    }


    /**
     * 个人中心
     */
    fun personalCenter(activity: Activity?) {
        /** 检查初始化*/
        if (!Util.checkInit()) {
            Toasts.show("请先初始化")
            return
        }
        if (!Util.checkLogin()) {
            Toasts.show("请先登录")
            return
        }

        val dialogType = DialogType(DialogType.UIType.PERSONAL_CENTER)

        SDKActivity.jump(activity!!, dialogType)

    }


    /**
     * 登出接口
     */
    fun logout() {

        /** 检查初始化*/
        if (!Util.checkInit()) {
            Toasts.show("请先初始化")
            return
        }

        if (!Util.checkLogin()) {
            Toasts.show("请先登录")
            return
        }

        // State is cleared before the game is notified, so code run by the logout callback sees a
        // logged-out account.
        clearLoginInfo()

        CallBackHelper.logout()
    }

    /**
     * 清空登录信息
     */
    private fun clearLoginInfo() {
        // accountBean is nulled first so that getLoginState returns false when it is written to
        // "is_login" at the end. The "-1" user id matches the default that getUserId parses.
        accountBean = null
        BaseCache.getInstance().put(
            "player_user_id",
            "-1"
        )
        BaseCache.getInstance().put(
            "player_game_user_id",
            ""
        )
        BaseCache.getInstance().put(
            "player_name",
            ""
        )
        BaseCache.getInstance().put(
            "player_token",
            ""
        )
        BaseCache.getInstance().put(
            "is_login",
            getLoginState()
        )
    }

    /**
     * 登录成功回调
     * @param isCallbackGame 是否回调游戏
     */
    fun loginSuccess(accountBean: AccountBean, isCallbackGame: Boolean) {
        // The bean is stored even when data is null, and then only "is_login" is refreshed. The
        // cached player fields keep whatever they held before.
        AccountManager.accountBean = accountBean
        accountBean.data?.also { it ->
            it.clientDate = DateUtil.getCurrentTimeFormat()
            BaseCache.getInstance().put(
                "player_user_id",
                it.userId
            )
            BaseCache.getInstance().put(
                "player_game_user_id",
                it.getGameUserId()
            )

            BaseCache.getInstance().put(
                "player_name",
                it.userName
            )
            BaseCache.getInstance().put(
                "player_token",
                accountBean.token
            )
            // last_user_id goes to SharePreferencesCache, not BaseCache. clearLoginInfo never
            // resets it, so it still holds the last user after logout or a switch.
            SharePreferencesCache.putInt(
                "last_user_id",
                it.userId
            )
            UserDBManager.getInstance().insertOrUpdate(it)
        }

        // Written after the player fields. It reflects the new bean's loginState, which the
        // success path in AccountTaskManager sets to true.
        BaseCache.getInstance().put("is_login", getLoginState())

        if (isCallbackGame) {
            if (isSwitchAccount) {
                isSwitchAccount = false
                CallBackHelper.switchSuccess()
            } else {
                CallBackHelper.loginSuccess(accountBean.token, accountBean.data)
            }
        }
    }

    /**
     * 登录失败回调
     */
    fun loginFailure(code: Int, message: String?) {
        LogUtils.d("错误码：$code")
        CallBackHelper.loginFail(message)
    }


    /**
     *  更新用户实名认证信息
     */
    fun updateUserAuthInfo(age: Int, authResult: Boolean) {
        // Does nothing when no account or user data is held. A true authResult sets the age and
        // the verified code. A false one only marks verification as pending and leaves the age
        // unchanged.
        accountBean?.data?.let {
            if (authResult) {
                it.also { user ->
                    user.age = age
                    user.verified = UserInfo.VERIFIED_CODE
                }
            } else {
                it.verified = UserInfo.VERIFIING_CODE
            }
            UserDBManager.getInstance().insertOrUpdate(it)
            accountBean?.data = it
        }
    }

    /**
     *  更新用户手机号
     */
    fun updateUserTelephone(phoneNumber: String?) {
        accountBean?.data?.let {
            it.telephone = phoneNumber
            UserDBManager.getInstance().insertOrUpdate(it)
            accountBean?.data = it
        }
    }

    /**
     * 获取登录状态
     */
    fun getLoginState(): Boolean {
        // True only when an account is held and its own loginState flag is set.
        return accountBean != null && accountBean!!.loginState
    }

    /**
     * 获取缓存用户信息
     */
    fun getLoginInfo(): UserInfo? {
        return accountBean?.data
    }

    /**
     * 获取用户id
     */
    fun getUserId(): Int {

        // With no user held, falls back to the cached id. After clearLoginInfo that value is "-1",
        // so the method returns -1. A cached value that is not numeric throws
        // NumberFormatException.
        return getLoginInfo()?.userId ?: BaseCache.getInstance()
            .get("player_user_id", "-1").toString().toInt()
    }
}
