package com.renlara.sdk.interfaces

/**
 * 所有SDK回调的标记接口
 */
interface SDKCallBack
