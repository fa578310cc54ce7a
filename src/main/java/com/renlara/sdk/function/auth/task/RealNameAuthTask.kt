/*
 * Describes a real-name verification request. getParams gathers the app and package ids from
 * BaseCache, the user name, the real name and the ID number, then signs them. getUrl gives the
 * endpoint path. The loading dialog and the AuthInfo callback go straight to BaseNetTask.
 */
package com.renlara.sdk.function.auth.task

import com.renlara.sdk.common.utils_base.net.base.BaseNetTask
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.function.auth.bean.AuthInfo
import com.renlara.sdk.ui.dialog.LoadingDialog

/**
 * 实名认证
 */
class RealNameAuthTask(
    private val userName: String?,
    private val name: String,
    private val identity: String,
    loadingDialog: LoadingDialog,
    callBack: IBaseCallBack<AuthInfo>
) : BaseNetTask<AuthInfo>(loadingDialog, callBack) {

    override fun getParams(): MutableMap<String, Any> {
        val params: MutableMap<String, Any> = HashMap()
        params["appId"] = BaseCache.getInstance().appId
        params["packageId"] = BaseCache.getInstance().packageId
        // A null userName falls back to the "player_name" entry in BaseCache, so callers may omit
        // it once a player name is cached.
        params["userName"] = userName ?: BaseCache.getInstance().get("player_name", "")
        params["name"] = name
        params["idCard"] = identity
        // This is called after every field is put, so the signing sees the complete map.
        sign(params)
        return params
    }

    override fun getUrl(): String {
        return "/user-sdk/road7/user/verified"
    }
}
