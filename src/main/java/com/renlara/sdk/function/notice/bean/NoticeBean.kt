package com.renlara.sdk.function.notice.bean

import java.io.Serializable

/**
 * 公告
 */
data class NoticeBean(
    var id: Int = 0,
    var title: String? = null,
    var content: String? = null
) : Serializable
