/*
 * Shows a prompt asking the user to update their account, with three touch targets. Back and
 * update report false or true through callBack without closing the dialog here. The switch target
 * replaces this dialog with a login dialog picked from AccountTaskManager.loginType.
 */
package com.renlara.sdk.ui.content

import android.app.Activity
import android.view.View

import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.task.account.AccountTaskManager
import com.renlara.sdk.interfaces.ResultCallBack
import com.renlara.sdk.ui.base.SDKDialogContent

class AccountUpdateTipsContent private constructor(activity: Activity, private val userInfo: UserInfo?, private val callBack: ResultCallBack<Boolean>) : SDKDialogContent(activity) {

    private lateinit var btnBack: View

    private lateinit var btnUpdate: View

    private lateinit var switchView: View

    companion object {

        @JvmStatic
        fun newInstance(activity: Activity, userInfo: UserInfo, resultCallBack: ResultCallBack<Boolean>): AccountUpdateTipsContent {
            return AccountUpdateTipsContent(activity, userInfo, resultCallBack)
        }
    }


    override fun createView(): Int {
        return ResourceUtil.getLayoutId(activity, "cg_dialog_account_update_tips")
    }


    /**
     * All three views must be bound here before any touch reaches onTouchClick, because it
     * compares against these lateinit fields.
     */
    override fun initView() {
        btnBack = findViewById(ResourceIdUtils.getId("btn_back"))
        btnBack.setOnTouchListener(this)


        btnUpdate = findViewById(ResourceIdUtils.getId("btn_update"))
        btnUpdate.setOnTouchListener(this)

        switchView = findViewById(ResourceIdUtils.getId("tv_switch"))
        switchView.setOnTouchListener(this)
    }

    override fun onTouchClick(view: View) {
        // Matches by view identity; a touch on any other view does nothing.
        when (view) {
            btnBack -> {
                callBack.onResult(false)
            }
            btnUpdate -> {
                callBack.onResult(true)
            }
            switchView -> {
                switchAccount()
            }
        }
    }

    private fun switchAccount() {
        // Account register and account login both go to AccountLoginContent; every other loginType
        // falls through to the phone login dialog.
        if (AccountTaskManager.loginType == AccountTaskManager.LOGINTYPE_ACCOUNT_REGISTER || AccountTaskManager.loginType == AccountTaskManager.LOGINTYPE_ACCOUNT_LOGIN) {
            jumpToDialog(AccountLoginContent.newInstance(activity, userInfo))
        } else {
            jumpToDialog(PhoneLoginContent.newInstance(activity, userInfo))
        }
    }

}
