/*
 * Shows the account and password login screen. initView binds the controls and hides the register
 * link unless a cached flag allows it, and onCreate fills in a UserInfo passed by the caller. Taps
 * are dispatched in onTouchClick. login validates the input, builds a UserInfo with the password
 * and its MD5 hash, sets the login type on AccountTaskManager and jumps to ProgressContent with
 * that info. The register, forgot-password and phone-login links replace this dialog through
 * jumpToDialog.
 */
package com.renlara.sdk.ui.content

import android.app.Activity
import android.text.InputType
import android.view.View
import android.widget.ImageView
import com.renlara.sdk.common.utils_base.utils.CryptogramUtil
import com.renlara.sdk.common.utils_business.cache.BaseCache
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

/**
 * 账号密码登录
 */
class AccountLoginContent private constructor(activity: Activity, private val userInfo: UserInfo?) : SDKDialogContent(activity) {

    private lateinit var accountEditText: ClearEditText
    private lateinit var passwordEditText: ClearEditText
    private lateinit var checkPasswordView: ImageView
    private lateinit var loginBtn: View
    private lateinit var registerView: View
    private lateinit var forgetPasswordView: View
    private lateinit var phoneLoginView: View
    private lateinit var agreementView: AgreementView

    override fun createView(): Int {
        return ResourceUtil.getLayoutId(activity, "cg_dialog_account_login")
    }

    override fun initView() {
        accountEditText = findViewById(ResourceIdUtils.getId("txt_account"))
        accountEditText.setShowClearIcon(true)
        passwordEditText = findViewById(ResourceIdUtils.getId("txt_password"))
        // The password field starts hidden. switchPasswordVisible compares against this exact flag
        // combination to decide which way to toggle.
        passwordEditText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        checkPasswordView = findViewById(ResourceIdUtils.getId("image_psd_check"))
        checkPasswordView.setOnTouchListener(this)
        loginBtn = findViewById(ResourceIdUtils.getId("btn_login"))
        loginBtn.setOnTouchListener(this)
        registerView = findViewById(ResourceIdUtils.getId("tv_register"))
        registerView.setOnTouchListener(this)
        // 自注册入口由初始化下发的开关决定
        if (!(BaseCache.getInstance().get("is_self_register_display_flag", false) as Boolean)) {
            // A missing cache entry reads as false, so the link stays hidden by default.
            registerView.visibility = View.GONE
        }
        forgetPasswordView = findViewById(ResourceIdUtils.getId("tv_forget_password"))
        forgetPasswordView.setOnTouchListener(this)
        phoneLoginView = findViewById(ResourceIdUtils.getId("tv_phone_login"))
        phoneLoginView.setOnTouchListener(this)
        agreementView = findViewById(ResourceIdUtils.getId("agreementView"))
        // Agreement links open a WebMessageContent on top of this dialog without closing it.
        agreementView.setAgreementViewListener(WebMessageContent.agreementListener(activity))
    }

    override fun onCreate(view: View) {
        super.onCreate(view)
        // 从登录页返回（登录失败、切换账号）时带回上次输入的账号密码
        userInfo?.let {
            accountEditText.setText(it.userName)
            passwordEditText.setText(it.password)
        }
    }

    override fun onTouchClick(view: View) {
        when (view) {
            loginBtn -> if (agreementView.checkUserAgreement()) login()
            checkPasswordView -> switchPasswordVisible()
            registerView -> jumpToDialog(AccountRegisterContent.newInstance(activity, null))
            forgetPasswordView -> jumpToDialog(ForgetPasswordContent.newInstance(activity))
            phoneLoginView -> jumpToDialog(PhoneLoginContent.newInstance(activity))
        }
    }

    private fun switchPasswordVisible() {
        // hidden is true while the field has the hidden password type. The icon and the input type
        // then flip together: a hidden field gets the open-eye icon and visible text, and a
        // visible one goes back.
        val hidden = passwordEditText.inputType == (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
        checkPasswordView.setImageResource(ResourceIdUtils.getDrawableId(if (hidden) "cg_img_open_eyes" else "cg_img_close_eyes"))
        passwordEditText.inputType = (if (hidden) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD) or InputType.TYPE_CLASS_TEXT
        // Places the cursor after the last character once the input type has changed.
        passwordEditText.setSelection(passwordEditText.length())
    }

    private fun login() {
        // The account is trimmed, but the password below is not, so leading or trailing spaces
        // stay part of it.
        val account = accountEditText.text?.toString()?.trim()
        if (account.isNullOrEmpty()) {
            Toasts.show(activity.getString(ResourceIdUtils.getStringId("txt_account_hint")))
            return
        }
        // 数字开头按手机号校验，否则按账号规则校验
        if (Util.isNumberStart(account)) {
            if (!Util.isPhoneRule(account)) {
                Toasts.show(activity.getString(ResourceIdUtils.getStringId("txt_hint_phone")))
                return
            }
        } else if (!Util.firstCharAccount(account.substring(0, 1)) || !Util.accountFormat(account) || account.length < 6 || account.length > 18) {
            // A non-numeric account must pass the first-character and format checks and be 6 to 18
            // characters long. A 5-character account, for example, shows the format error.
            Toasts.show(activity.getString(ResourceIdUtils.getStringId("txt_account_format_error")))
            return
        }
        val password = passwordEditText.text?.toString()
        if (password.isNullOrEmpty()) {
            Toasts.show(activity.getString(ResourceIdUtils.getStringId("txt_password_hint")))
            return
        }
        // A fresh UserInfo carries the trimmed account, the raw password, its MD5 hash and
        // VerifyBean(0, "") into ProgressContent.
        val loginInfo = UserInfo()
        loginInfo.userName = account
        loginInfo.password = password
        loginInfo.pwd = CryptogramUtil.encryptMD5(password)
        loginInfo.verifyBean = VerifyBean(0, "")
        AccountTaskManager.setLoginType(AccountTaskManager.LOGINTYPE_ACCOUNT_LOGIN)
        jumpToDialog(ProgressContent.newInstance(activity, loginInfo))
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(activity: Activity, userInfo: UserInfo? = null): AccountLoginContent {
            return AccountLoginContent(activity, userInfo)
        }
    }
}
