/*
 * Holds a contact value and its type.
 */
package com.renlara.sdk.function.account.bean

data class CheckUserBean(
    var contact: String? = null,
    var contactType: Int = 0
)
