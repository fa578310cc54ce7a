package com.renlara.sdk.ui

import com.renlara.sdk.function.account.bean.UserInfo
import java.io.Serializable

/**
 * Serializable, so userInfo must hold a serializable UserInfo for this object to serialize.
 */
class DialogType(var uiType: UIType) :
    Serializable {

    //业务
    enum class UIType {
        LOGIN,//登陆
        PERSONAL_CENTER,//个人中心
        NOTICE,//公告
        PAY,//充值
        ACCOUNT_UPGRADE,//游客升级
        AUTH//实名认证
    }

    //自动登录
    var isAutoLogin = false

    var userInfo: UserInfo? = null
}
