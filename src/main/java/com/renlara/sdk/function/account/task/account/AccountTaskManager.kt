/*
 * Starts the account network tasks and prepares their results. registerOrLogin picks the
 * auto-login, login or register task from loginType, so setLoginType must run before it. It wraps
 * the caller's listener in one shared callback that turns empty responses into failures, marks the
 * account logged in, reports first logins as registrations and fills in the password fields. Only
 * the most recently started task is kept, and cancelTask acts on that one. loginSuccess and
 * loginFailure just hand off to AccountManager.
 */
package com.renlara.sdk.function.account.task.account

import android.app.Dialog
import android.os.AsyncTask
import com.renlara.sdk.common.utils_base.interfaces.CallBackListener
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.CryptogramUtil
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.function.CallBackHelper
import com.renlara.sdk.function.account.AccountManager
import com.renlara.sdk.function.account.bean.AccountBean
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.task.verifycode.SendVerifyCodeTask
import com.renlara.sdk.utils.Util

object AccountTaskManager {

    /**
     * 发送验证码
     */
    @JvmStatic
    fun sendVerifyCode(
        userName: String?,
        phoneNumber: String,
        validateType: Int,
        dialog: Dialog,
        callBackListener: CallBackListener<Any>?
    ) {
        // A null or empty userName returns silently. Neither the listener nor the dialog is told.
        if (userName.isNullOrEmpty()) {
            return
        }

        SendVerifyCodeTask(
            userName,
            phoneNumber,
            validateType,
            dialog,
            object : IBaseCallBack<Any> {
                override fun onSuccess(data: Any?) {
                    callBackListener?.onSuccess(data)
                }

                override fun onFailure(code: Int, message: String?) {
                    LogUtils.e("code：$code,message:$message")
                    callBackListener?.onFailure(code, message)
                }
            }).execute()

    }

    /**
     * The JvmName renames stop the property's generated accessors from clashing on the JVM with
     * the explicit getLoginType and setLoginType below.
     */
    @get:JvmName("loginTypeValue") @set:JvmName("loginTypeValue")
    var loginType = 0   //登录类型
    fun getLoginType() = loginType
    fun setLoginType(type: Int) { loginType = type }
    // 注册
    const val LOGINTYPE_GUEST_REGISTER = 1
    // 游客登录
    const val LOGINTYPE_GUEST_LOGIN = 2
    // 账号注册
    const val LOGINTYPE_ACCOUNT_REGISTER = 3
    // 账号登录
    const val LOGINTYPE_ACCOUNT_LOGIN = 4
    // 手机号注册兼登录
    const val LOGINTYPE_PHONE_REGISTER_AND_LOGIN = 5
    //自动登录
    const val LOGINTYPE_AUTOLOGIN = 6


    /**
     * Each start replaces this reference without cancelling the earlier task, so cancelTask can
     * reach only the latest one.
     */
    private var loginTask: BaseNetTask<AccountBean>? = null

    /**
     * 注册或登录接口 根据loginType决定
     */
    @JvmStatic
    fun registerOrLogin(userInfo: UserInfo, callBackListener: CallBackListener<AccountBean>?) {

        val baseCallBack = object : IBaseCallBack<AccountBean> {

            override fun onSuccess(data: AccountBean?) {
                // A null response or null user data is routed to this object's own onFailure with
                // code 0. The caller then sees only onFailure.
                if (data == null || data.data == null) {
                    onFailure(0, "未知错误")
                    return
                }
                // This flag is what later makes AccountManager.getLoginState return true once the
                // bean reaches loginSuccess.
                data.loginState = true

                // 注册成功，发送注册回调
                if (data.data.firstLogin == 1) {
                    // Runs before the listener's onSuccess and for any loginType, login types
                    // included, whenever the server marks a first login.
                    CallBackHelper.registerSuccess(data.data)
                }

                //游客注册时保存明文密码，pwd 转为 MD5
                if (loginType == LOGINTYPE_GUEST_REGISTER) {
                    // The order matters: the plain value is copied into password before pwd is
                    // replaced by its MD5 digest. Swapping the two lines would store the digest in
                    // both fields.
                    data.data?.password = data.data.pwd
                    data.data?.pwd = CryptogramUtil.encryptMD5(data.data.pwd)
                }

                // When the response carries no pwd, the value from the request is kept instead.
                if (Util.isEmpty(data.data?.pwd)){
                    data.data?.pwd = userInfo.pwd
                }

                callBackListener?.onSuccess(data)
            }

            override fun onFailure(code: Int, message: String?) {
                LogUtils.e("code：$code,message:$message")
                callBackListener?.onFailure(code, message)
            }
        }

        // loginType is read when the call is made. Any value other than 2, 4 or 6, including the
        // default 0, goes to register.
        when (loginType) {
            LOGINTYPE_AUTOLOGIN -> {
                autoLogin(userInfo, baseCallBack)
            }
            LOGINTYPE_ACCOUNT_LOGIN, LOGINTYPE_GUEST_LOGIN -> {
                login(userInfo, baseCallBack)
            }
            else -> {
                register(userInfo, baseCallBack)
            }
        }
    }

    /**
     * 自动登录接口
     */
    private fun autoLogin(
        userInfo: UserInfo,
        callBack: IBaseCallBack<AccountBean>
    ) {

        loginTask = AutoLoginTask(userInfo, callBack)
        loginTask?.execute()
    }

    /**
     * 登录接口
     */
    private fun login(userInfo: UserInfo, callBack: IBaseCallBack<AccountBean>) {
        loginTask = LoginTask(userInfo, callBack)
        loginTask?.execute()
    }

    /**
     * 注册接口
     */
    private fun register(userInfo: UserInfo, callBack: IBaseCallBack<AccountBean>) {
        loginTask = RegisterTask(userInfo, callBack)
        loginTask?.execute()
    }


    /**
     * 关闭loading窗口时通知任务停止
     *
     */
    fun cancelTask() {
        // Only a task in the RUNNING state is cancelled. A pending or finished task is left alone,
        // and cancel(true) may interrupt the worker thread.
        if (loginTask?.status == AsyncTask.Status.RUNNING) {
            loginTask?.let {
                it.cancel(true)
            }
        }
    }

    /**
     * isCallbackGame defaults to true, so Kotlin callers notify the game unless they pass false.
     */
    fun loginSuccess(accountBean: AccountBean, isCallbackGame: Boolean = true) {
        AccountManager.loginSuccess(accountBean, isCallbackGame)
    }

    fun loginFailure(code: Int, message: String?) {
        AccountManager.loginFailure(code, message)
    }


}
