package com.renlara.sdk.interfaces

/**
 * @param <T> 数据类型
 */
interface ResultCallBack<T> : SDKCallBack {
    /**
     * 结果返回
     *
     * @param result  返回数据
     * @param code    返回码
     * @param message 返回信息
     */
    fun onResult(result: T? = null, code: Int = 0, message: String? = null)
}
