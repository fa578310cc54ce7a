/*
 * Declares the login outcome callbacks: success with a token and user info, failure, cancel and
 * logout.
 */
package com.renlara.sdk.interfaces

import com.renlara.sdk.function.account.bean.UserInfo

/**
 * 登录回调
 */
interface LoginCallBack2 : SDKCallBack {
    fun loginSuccess(token: String?, accountInfo: UserInfo?)

    fun loginFail(msg: String?)

    fun loginCancel()

    fun logout()
}
