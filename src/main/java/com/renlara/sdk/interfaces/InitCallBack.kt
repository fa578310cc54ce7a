/*
 * Declares what a game is told about initialization, success or failure, and about later account
 * events: an account switch, a checked order result, a new registration and a guest upgrade.
 */
package com.renlara.sdk.interfaces

import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.pay.bean.PayResultBean

/**
 * 初始化回调，同时接收初始化之后的账号事件
 */
interface InitCallBack : SDKCallBack {
    fun initSuccess()

    fun initFail(errorMsg: String?)

    /**
     * 切换账号
     */
    fun doSwitch()

    fun initCheckOrderSuccess(payResultBean: PayResultBean?)

    /**
     * 注册账号成功
     */
    fun registerAccount(userId: String?)

    /**
     * 游客升级完成
     */
    fun upgradeCompleted(newUserInfo: UserInfo?, oldUserInfo: UserInfo?)
}
