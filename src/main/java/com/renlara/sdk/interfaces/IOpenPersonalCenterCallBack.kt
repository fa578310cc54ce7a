/*
 * Declares an onSuccess(Int) callback and four Int constants, 0 to 3, in its companion.
 */
package com.renlara.sdk.interfaces

interface IOpenPersonalCenterCallBack : SDKCallBack {
    fun onSuccess(code: Int)

    companion object {
        const val REAL_NAME_AUTH = 0
        const val NONE_CHANGE = 1
        const val GUESTER_UP_DATA = 2
        const val BIND_PHONE = 3
    }
}
