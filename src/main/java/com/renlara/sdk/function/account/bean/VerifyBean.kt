package com.renlara.sdk.function.account.bean

import java.io.Serializable

/**
 * 验证码信息
 */
data class VerifyBean(
    var verifyType: Int,
    var verifyCode: String
) : Serializable
