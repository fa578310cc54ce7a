package com.renlara.sdk.function.auth.bean

/**
 * 实名认证结果
 */
data class AuthInfo(
    var age: Int? = null
)
