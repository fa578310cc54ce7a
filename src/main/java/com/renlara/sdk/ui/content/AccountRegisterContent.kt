/*
 * Shows the account registration screen. The register button runs register only after the
 * agreement check, and the account-login link jumps back to AccountLoginContent. register checks
 * the account, the password and the optional phone in order and stops at the first failure. It
 * then builds a UserInfo of account type ACCOUNTTYPE_7ROAD, sets the register login type on
 * AccountTaskManager and jumps to ProgressContent.
 */
package com.renlara.sdk.ui.content

import android.app.Activity
import android.view.View
import com.renlara.sdk.common.utils_base.utils.CryptogramUtil
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.bean.VerifyBean
import com.renlara.sdk.function.account.task.account.AccountTaskManager
import com.renlara.sdk.ui.base.SDKDialogContent
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.AgreementView
import com.renlara.sdk.widgets.ClearEditText
import com.renlara.sdk.widgets.PasswordView

/**
 * 账号注册
 */
class AccountRegisterContent private constructor(activity: Activity, private val userInfo: UserInfo?) : SDKDialogContent(activity) {

    private lateinit var accountEditText: ClearEditText
    private lateinit var passwordView: PasswordView
    private lateinit var phoneEditText: ClearEditText
    private lateinit var registerBtn: View
    private lateinit var accountLoginView: View
    private lateinit var agreementView: AgreementView

    override fun createView(): Int {
        return ResourceUtil.getLayoutId(activity, "cg_dialog_account_register")
    }

    override fun initView() {
        accountEditText = findViewById(ResourceIdUtils.getId("txt_account"))
        accountEditText.setShowClearIcon(true)
        passwordView = findViewById(ResourceIdUtils.getId("passwordView"))
        phoneEditText = findViewById(ResourceIdUtils.getId("txt_phone"))
        phoneEditText.setShowClearIcon(true)
        registerBtn = findViewById(ResourceIdUtils.getId("btn_register"))
        registerBtn.setOnTouchListener(this)
        accountLoginView = findViewById(ResourceIdUtils.getId("tv_account_login"))
        accountLoginView.setOnTouchListener(this)
        agreementView = findViewById(ResourceIdUtils.getId("agreementView"))
        agreementView.setAgreementViewListener(WebMessageContent.agreementListener(activity))
    }

    override fun onCreate(view: View) {
        super.onCreate(view)
        // 注册失败返回时保留账号
        userInfo?.let { accountEditText.setText(it.userName) }
    }

    override fun onTouchClick(view: View) {
        when (view) {
            registerBtn -> if (agreementView.checkUserAgreement()) register()
            // Opens a fresh AccountLoginContent with nothing prefilled, so input typed here is not
            // carried over.
            accountLoginView -> jumpToDialog(AccountLoginContent.newInstance(activity))
        }
    }

    private fun register() {
        val account = accountEditText.text?.toString()?.trim()
        // Checks run in order: empty, first character, then format and length. An account that
        // passes the first-character check but has 19 characters still fails on length.
        if (account.isNullOrEmpty()) {
            Toasts.show(activity.getString(ResourceIdUtils.getStringId("txt_account_hint")))
            return
        }
        // 账号须字母开头，6-18位字母数字
        if (!Util.firstCharAccount(account.substring(0, 1))) {
            Toasts.show(activity.getString(ResourceIdUtils.getStringId("txt_account_letter_start")))
            return
        }
        if (!Util.accountFormat(account) || account.length < 6 || account.length > 18) {
            Toasts.show(activity.getString(ResourceIdUtils.getStringId("txt_account_format_error")))
            return
        }
        // A null password bean ends register with no toast from this method.
        val passwordBean = passwordView.getPasswordBean() ?: return
        // 手机号选填：填写的号码注册后进入绑定
        val phone = phoneEditText.text?.toString()?.trim() ?: ""
        // An empty phone skips validation and is stored as an empty string.
        if (phone.isNotEmpty() && !Util.isPhoneRule(phone)) {
            Toasts.show(activity.getString(ResourceIdUtils.getStringId("txt_hint_phone")))
            return
        }
        val registerInfo = UserInfo()
        registerInfo.userName = account
        // password1 is stored both raw and as its MD5 hash.
        registerInfo.password = passwordBean.password1
        registerInfo.pwd = CryptogramUtil.encryptMD5(passwordBean.password1)
        // VerifyBean(0, "") is the same value the login screen sends.
        registerInfo.verifyBean = VerifyBean(0, "")
        registerInfo.accountType = UserInfo.ACCOUNTTYPE_7ROAD
        registerInfo.telephone = phone
        AccountTaskManager.setLoginType(AccountTaskManager.LOGINTYPE_ACCOUNT_REGISTER)
        jumpToDialog(ProgressContent.newInstance(activity, registerInfo))
    }

    companion object {
        @JvmStatic
        fun newInstance(activity: Activity, userInfo: UserInfo?): AccountRegisterContent {
            return AccountRegisterContent(activity, userInfo)
        }
    }
}
