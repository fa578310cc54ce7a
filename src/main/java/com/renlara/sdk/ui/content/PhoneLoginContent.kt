/*
 * Shows the phone quick-login dialog content and routes its buttons into the account flow.
 * initView looks up the widgets and wires them: the verify-code widget requests a code through
 * AccountTaskManager, the agreement widget opens agreement pages, and three text or button views
 * use this content as their touch listener. onCreate prefills the phone number and code from
 * userInfo when the current login type is phone register-and-login. onTouchClick then fills
 * userInfo for a phone or guest login, sets the login type and jumps to ProgressContent. onCreate
 * depends on initView having already assigned the lateinit widget fields.
 */
package com.renlara.sdk.ui.content

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.renlara.sdk.common.utils_base.interfaces.CallBackListener
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.db.UserDBManager
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.bean.VerifyBean
import com.renlara.sdk.function.account.task.account.AccountTaskManager
import com.renlara.sdk.function.account.task.verifycode.SendVerifyCodeTask
import com.renlara.sdk.ui.base.SDKDialogContent
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.ui.dialog.TipsDialog
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.AgreementView
import com.renlara.sdk.widgets.AgreementViewListener
import com.renlara.sdk.widgets.VerifyCodeInfo
import com.renlara.sdk.widgets.VerifyCodeView
import com.renlara.sdk.widgets.VerifyCodeViewClickListener

/**
 * 手机快捷登录
 */
class PhoneLoginContent private constructor(activity: Activity, private var userInfo: UserInfo?) : SDKDialogContent(activity) {

    private lateinit var verifyCodeView: VerifyCodeView
    private lateinit var loginBtn: Button
    private lateinit var accountLoginView: TextView
    private lateinit var guestLoginView: TextView
    private lateinit var agreementView: AgreementView

    override fun createView(): Int {
        return ResourceUtil.getLayoutId(activity, "cg_dialog_phone_login")
    }

    override fun initView() {
        verifyCodeView = findViewById(ResourceIdUtils.getId("verifyCodeView"))
        verifyCodeView.isFocusable = true
        verifyCodeView.setVerifyCodeViewClickListener(object : VerifyCodeViewClickListener {
            override fun sendVerifyCode(phoneNumber: String) {
                // A fresh LoadingDialog is passed for each send request, and the phone number
                // fills both of the first two arguments.
                AccountTaskManager.sendVerifyCode(phoneNumber, phoneNumber, SendVerifyCodeTask.VALIDATE_TYPE_QUICK_LOGIN, LoadingDialog(activity), object : CallBackListener<Any> {
                    override fun onSuccess(data: Any?) {
                        // countDown is called with false on success and true on failure, so the
                        // widget's countdown state follows the request's outcome.
                        verifyCodeView.countDown(false)
                        Toasts.show(ResourceIdUtils.getStringId("txt_send_verify_code_success"))
                    }

                    override fun onFailure(code: Int, message: String?) {
                        verifyCodeView.countDown(true)
                        // Error code 140 gets a warning dialog with a fixed message; every other
                        // failure is turned into text by Util.getErrorMessage and shown as a
                        // toast.
                        if (code == 140) {
                            val builder = TipsDialog.TipsDialogBuilder(activity)
                            builder.setTitle(ResourceUtil.getString(activity, "txt_warn"))
                            builder.setMessage(ResourceUtil.getString(activity, "net_error_140"))
                            builder.setConfirm(ResourceUtil.getString(activity, "txt_confirm"), object : TipsDialog.DialogConfirmListener {
                                // The confirm callback has an empty body, so the dialog shows the
                                // message and nothing else.
                                override fun btnConfirm() {

                                }
                            })
                            builder.builder().show()
                        } else {
                            val errorMsg = Util.getErrorMessage(activity, code, message)
                            Toasts.show(errorMsg)
                        }
                    }
                })
            }
        })
        loginBtn = findViewById(ResourceIdUtils.getId("btn_login"))
        // This content is the touch listener for each of these three views; onTouchClick tells
        // them apart by reference equality against these fields.
        loginBtn.setOnTouchListener(this)
        agreementView = findViewById(ResourceIdUtils.getId("agreementView"))
        agreementView.setAgreementViewListener(object : AgreementViewListener {
            override fun onUserAgreementClick(url: String) {
                val titleText = activity.resources.getString(ResourceIdUtils.getStringId("txt_game_user_agreement"))
                WebMessageContent.show(activity, url, titleText, WebMessageContent.MessageType.AGREEMENT)
            }

            override fun onPrivacyAgreementClick(url: String) {
                val titleText = activity.resources.getString(ResourceIdUtils.getStringId("txt_game_privacy_agreement"))
                WebMessageContent.show(activity, url, titleText, WebMessageContent.MessageType.AGREEMENT)
            }
        })
        accountLoginView = findViewById(ResourceIdUtils.getId("tv_account_login"))
        accountLoginView.setOnTouchListener(this)
        guestLoginView = findViewById(ResourceIdUtils.getId("tv_guest_login"))
        guestLoginView.setOnTouchListener(this)
    }

    override fun onCreate(view: View) {
        super.onCreate(view)
        // The prefill happens only for the phone register-and-login type. A null userInfo or
        // missing verify bean gives empty strings, never null.
        if (AccountTaskManager.getLoginType() == AccountTaskManager.LOGINTYPE_PHONE_REGISTER_AND_LOGIN) {
            val phoneNumber: String = userInfo?.userName ?: ""
            val verifyCode: String = userInfo?.verifyBean?.verifyCode ?: ""
            verifyCodeView.verifyCode = VerifyCodeInfo(phoneNumber, verifyCode)
        }
    }

    override fun onTouchClick(view: View) {
        if (view === loginBtn) {
            if (agreementView.checkUserAgreement()) {
                // If the widget has no verify-code info, the click returns silently, with no toast
                // and no navigation.
                val verifyCodeInfo = verifyCodeView.verifyCode ?: return
                // The UserInfo passed to newInstance is modified in place when present; otherwise
                // a new one is created.
                val userInfo = userInfo ?: UserInfo()
                // Verify type 2 marks the phone-code path, while the guest path below uses 0 with
                // an empty code.
                userInfo.verifyBean = VerifyBean(2, verifyCodeInfo.verifyCode)
                userInfo.userName = verifyCodeInfo.phoneNumber
                // The same Util.genRandom(8) value is stored in both password and pwd.
                userInfo.password = Util.genRandom(8)
                userInfo.pwd = userInfo.password
                userInfo.accountType = UserInfo.ACCOUNTTYPE_PHONE_REGISTER
                // The field is stored so that a later onCreate, for example after returning to
                // this dialog, can prefill from the same object.
                this.userInfo = userInfo
                AccountTaskManager.setLoginType(AccountTaskManager.LOGINTYPE_PHONE_REGISTER_AND_LOGIN)
                jumpToDialog(ProgressContent.newInstance(activity, this.userInfo!!))
            }
        } else if (view === accountLoginView) {
            jumpToDialog(AccountLoginContent.newInstance(activity))
        } else if (view === guestLoginView) {
            if (agreementView.checkUserAgreement()) {
                // The login type is set to guest login first and is overwritten with guest
                // register only when no stored visitor account is found.
                AccountTaskManager.setLoginType(AccountTaskManager.LOGINTYPE_GUEST_LOGIN)
                // A stored visitor account is reused as it is. Only when the query returns null
                // are the name, password and types filled in for a new one.
                var guestUserInfo = UserDBManager.getInstance().queryUserByUserType(UserInfo.USER_TYPE_VISTOR)
                if (guestUserInfo == null) {
                    // no stored guest account yet: create a new one
                    guestUserInfo = UserInfo()
                    guestUserInfo.verifyBean = VerifyBean(0, "")
                    guestUserInfo.userName = ""
                    guestUserInfo.password = Util.genRandom(8)
                    guestUserInfo.pwd = guestUserInfo.password
                    guestUserInfo.accountType = UserInfo.ACCOUNTTYPE_7ROAD
                    guestUserInfo.userType = UserInfo.USER_TYPE_VISTOR
                    AccountTaskManager.setLoginType(AccountTaskManager.LOGINTYPE_GUEST_REGISTER)
                }
                userInfo = guestUserInfo
                // userInfo has just been assigned a non-null value, so the non-null assertion
                // cannot fail here.
                jumpToDialog(ProgressContent.newInstance(activity, userInfo!!))
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(activity: Activity, userInfo: UserInfo?=null): PhoneLoginContent {
            return PhoneLoginContent(activity, userInfo)
        }
    }

}
