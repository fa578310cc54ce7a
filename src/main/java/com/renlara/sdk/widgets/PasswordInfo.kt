package com.renlara.sdk.widgets

/**
 * 两次输入的密码
 */
data class PasswordInfo(val password1: String, val password2: String?)
