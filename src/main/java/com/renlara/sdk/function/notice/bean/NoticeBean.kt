package com.renlara.sdk.function.notice.bean

/**
 * 公告
 */
data class NoticeBean(
    var title: String? = null,
    var content: String? = null
)
