/*
 * Changes the logged-in user's password after checking a code sent to a phone. The login info is
 * read once when the fragment is built. The send button requests a code for the number in the
 * view, and the OK button submits that code together with the new password. Only after the server
 * accepts does it copy the new password onto the login info, save it with UserDBManager, and
 * return to the personal center.
 */
package com.renlara.sdk.ui.content.fragmentcontent.personalcenter

import android.view.LayoutInflater
import android.view.View
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.CryptogramUtil
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.db.UserDBManager
import com.renlara.sdk.function.account.AccountManager
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.bean.VerifyBean
import com.renlara.sdk.function.account.task.account.AccountTaskManager
import com.renlara.sdk.function.account.task.password.ChangePasswordTask
import com.renlara.sdk.function.account.task.verifycode.SendVerifyCodeTask
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.content.PersonalCenterContent
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.PasswordView
import com.renlara.sdk.widgets.VerifyCodeInfo
import com.renlara.sdk.widgets.VerifyCodeView
import com.renlara.sdk.widgets.VerifyCodeViewClickListener

/**
 * 修改密码：绑定手机的验证码 + 新密码
 */
class ChangePasswordFragment private constructor(fragmentContent: SDKFragmentDialogContent) : SDKFragment(fragmentContent) {

    /**
     * The !! makes construction throw when nobody is logged in, so newInstance may only be called
     * while a login is present.
     */
    private val userInfo: UserInfo = AccountManager.getLoginInfo()!!
    private lateinit var verifyCodeView: VerifyCodeView
    private lateinit var passwordView: PasswordView
    private lateinit var btnOk: View

    companion object {
        @JvmStatic
        fun newInstance(fragmentContent: SDKFragmentDialogContent) = ChangePasswordFragment(fragmentContent)
    }

    override fun getTitle(): String = resources.getString(ResourceIdUtils.getStringId("txt_change_password_title"))

    override fun onCreateView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(ResourceIdUtils.getLayoutId("cg_fragment_change_password"), null)
    }

    override fun onCreate(view: View?) {
        super.onCreate(view)
        verifyCodeView = findViewById(ResourceIdUtils.getId("verifyCodeView"))
        verifyCodeView.isFocusable = true
        verifyCodeView.hideMoreView()
        verifyCodeView.setVerifyCode(VerifyCodeInfo(userInfo.telephone ?: "", ""))
        verifyCodeView.setVerifyCodeViewClickListener(object : VerifyCodeViewClickListener {
            override fun sendVerifyCode(phoneNumber: String) {
                // The number sent here is whatever the view holds when the button is pressed, not
                // necessarily the phone filled in at start.
                AccountTaskManager.sendVerifyCode(userInfo.userName, phoneNumber, SendVerifyCodeTask.VALIDATE_TYPE_CHANGE_PASSWORD, LoadingDialog(context), verifyCodeView.sendCodeResult())
            }
        })
        passwordView = findViewById(ResourceIdUtils.getId("passwordView"))
        btnOk = findViewById(ResourceIdUtils.getId("btn_ok"))
        btnOk.setOnTouchListener(this)
    }

    override fun onTouchClick(view: View?) {
        // A null code from verifyCodeView or a null bean from passwordView ends the click with no
        // request.
        val verifyCodeInfo = verifyCodeView.verifyCode ?: return
        val passwordBean = passwordView.getPasswordBean() ?: return
        // 请求成功前不改动当前登录信息
        val changeInfo = UserInfo()
        changeInfo.userName = userInfo.userName
        // The request carries the phone from the view, not userInfo.telephone.
        changeInfo.telephone = verifyCodeInfo.phoneNumber
        changeInfo.verifyBean = VerifyBean(2, verifyCodeInfo.verifyCode)
        changeInfo.password = passwordBean.password1
        // pwd holds the CryptogramUtil.encryptMD5 form of the first password field, while password
        // keeps the plain text; both are copied to the login info on success.
        changeInfo.pwd = CryptogramUtil.encryptMD5(passwordBean.password1)
        ChangePasswordTask(changeInfo, LoadingDialog(context), object : IBaseCallBack<Any> {
            override fun onSuccess(data: Any?) {
                // The cached login object is changed here and then written with insertOrUpdate, so
                // the stored record matches it.
                userInfo.password = changeInfo.password
                userInfo.pwd = changeInfo.pwd
                UserDBManager.getInstance().insertOrUpdate(userInfo)
                Toasts.show(resources.getString(ResourceIdUtils.getStringId("txt_change_password_success")))
                // clearTaskAndBack is given INDEX_PERSONAL_CENTER as the page to return to.
                content.clearTaskAndBack(PersonalCenterContent.INDEX_PERSONAL_CENTER)
            }

            override fun onFailure(code: Int, message: String?) {
                LogUtils.e("code：$code,message:$message")
                Toasts.show(Util.getErrorMessage(context, code, message))
            }
        }).execute()
    }
}
