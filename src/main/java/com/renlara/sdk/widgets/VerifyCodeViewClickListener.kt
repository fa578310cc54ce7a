/*
 * Receives the phone number once it has passed VerifyCodeView's check.
 */
package com.renlara.sdk.widgets

/**
 * 点击获取验证码（手机号已校验）
 */
interface VerifyCodeViewClickListener {
    fun sendVerifyCode(phoneNumber: String)
}
