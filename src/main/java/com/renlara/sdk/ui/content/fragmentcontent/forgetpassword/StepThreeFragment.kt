/*
 * Lets the user set a new password on the last forgot-password screen, for the account chosen
 * earlier. onCreate shows userInfo.userName, which step one stores, and binds the password widget
 * and the tappable views. onTouchClick sends the ok button to resetPassword and the question view
 * to the hosting content. resetPassword stores the new password on userInfo and runs
 * ResetPasswordTask. On success it shows a result dialog whose confirm action opens
 * ProgressContent with the same userInfo.
 */
package com.renlara.sdk.ui.content.fragmentcontent.forgetpassword

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.CryptogramUtil
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.bean.VerifyBean
import com.renlara.sdk.function.account.task.account.AccountTaskManager
import com.renlara.sdk.function.account.task.password.ResetPasswordTask
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.content.ProgressContent
import com.renlara.sdk.ui.content.ResultContent
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.PasswordView

class StepThreeFragment private constructor(fragmentContent: SDKFragmentDialogContent, internal val userInfo: UserInfo) : SDKFragment(fragmentContent) {
    private lateinit var accountTextView: TextView
    private lateinit var passwordView: PasswordView
    private lateinit var btnOk: View
    private lateinit var questionView:View

    override fun onCreateView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(ResourceIdUtils.getLayoutId("cg_fragment_forget_password_3"), null)
    }

    override fun onCreate(view: View) {
        accountTextView = findViewById(ResourceIdUtils.getId("txt_account"))
        accountTextView.text = userInfo.userName

        passwordView = findViewById(ResourceIdUtils.getId("passwordView"))

        btnOk = findViewById(ResourceIdUtils.getId("btn_ok"))
        btnOk.setOnTouchListener(this)

        questionView = findViewById(ResourceIdUtils.getId("tv_question"))
        questionView.setOnTouchListener(this)
    }

    override fun onTouchClick(view: View) {
        // Views are matched by reference identity against the stored fields.
        if (view === btnOk) {
            resetPassword()
        }else if (view === questionView){
            content.onTouchClick(questionView)
        }
    }

    private fun resetPassword() {
        // A null bean ends the reset here with no request and no toast.
        val passwordBean = passwordView.getPasswordBean() ?: return
        // Both the plain password and its MD5 digest are written to userInfo before the request,
        // and they stay there even if the request fails.
        userInfo.password = passwordBean.password1
        userInfo.pwd = CryptogramUtil.encryptMD5(passwordBean.password1)
        ResetPasswordTask(userInfo, LoadingDialog(context), object : IBaseCallBack<Any> {
            override fun onSuccess(data: Any?) {
                // Sets account login as the login type before the result dialog appears. onConfirm
                // sets it again before moving on.
                AccountTaskManager.setLoginType(AccountTaskManager.LOGINTYPE_ACCOUNT_LOGIN)
                // Replaces any earlier verification data with VerifyBean(0, "") once the reset has
                // succeeded.
                userInfo.verifyBean = VerifyBean(0,"")
                val activity = content.activity
                val message = resources.getString(ResourceIdUtils.getStringId("txt_rest_password_success"))
                content.jumpToDialog( ResultContent.newInstance(activity,message, object : ResultContent.CallBack{
                    override fun onConfirm() {
                        AccountTaskManager.setLoginType(AccountTaskManager.LOGINTYPE_ACCOUNT_LOGIN)
                        val activity = content.activity
                        // Passes the updated userInfo, now holding the new password and its
                        // digest, to ProgressContent.
                        content.jumpToDialog(ProgressContent.newInstance(activity, userInfo))
                    }
                }))

            }

            override fun onFailure(code: Int, msg: String?) {
                LogUtils.e("code：$code,message:$msg")
                // The raw code and message are mapped through Util.getErrorMessage, and the user
                // stays on this screen to try again.
                val message = Util.getErrorMessage(context, code, msg)
                Toasts.show(message)
            }
        }).execute()

    }

    companion object {
        @JvmStatic
        fun newInstance(fragmentContent: SDKFragmentDialogContent, userInfo: UserInfo): StepThreeFragment {
            return StepThreeFragment(fragmentContent,  userInfo)
        }
    }

}
