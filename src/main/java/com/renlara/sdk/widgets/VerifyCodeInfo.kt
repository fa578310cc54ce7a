/*
 * Holds a phone number and a verification code as mutable properties.
 */
package com.renlara.sdk.widgets

data class VerifyCodeInfo(var phoneNumber: String,
                          var verifyCode: String)
