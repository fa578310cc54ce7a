package com.renlara.sdk.interfaces

/**
 * 实名认证回调
 */
interface VerifyCallback : SDKCallBack {
    /**
     * @param age 认证年龄
     */
    fun finish(age: Int)

    fun fail(code: Int, errorMsg: String?)
}
