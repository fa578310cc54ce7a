/*
 * Second step of password recovery: shows the account found earlier, sends a code to its bound
 * phone and checks the code the user types. The phone field starts with userInfo.telephone, and
 * both the send and the check prefer that number over whatever the view holds. A successful check
 * stores the code on the shared userInfo as a VerifyBean and then moves the ForgetPasswordContent
 * flow to STEP_THREE. The question link is handed to the content to handle.
 */
package com.renlara.sdk.ui.content.fragmentcontent.forgetpassword

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.bean.VerifyBean
import com.renlara.sdk.function.account.task.account.AccountTaskManager
import com.renlara.sdk.function.account.task.verifycode.CheckVerifyCodeTask
import com.renlara.sdk.function.account.task.verifycode.SendVerifyCodeTask
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.content.ForgetPasswordContent
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.VerifyCodeInfo
import com.renlara.sdk.widgets.VerifyCodeView
import com.renlara.sdk.widgets.VerifyCodeViewClickListener

/**
 * 找回密码第二步：向账号绑定的手机发送验证码并校验
 */
class StepTwoFragment private constructor(fragmentContent: SDKFragmentDialogContent, private val userInfo: UserInfo) : SDKFragment(fragmentContent) {

    private lateinit var accountTextView: TextView
    private lateinit var verifyCodeView: VerifyCodeView
    private lateinit var btnNext: View
    private lateinit var questionView: View

    override fun onCreateView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(ResourceIdUtils.getLayoutId("cg_fragment_forget_password_2"), null)
    }

    override fun onCreate(view: View) {
        accountTextView = findViewById(ResourceIdUtils.getId("txt_account"))
        accountTextView.text = userInfo.userName

        verifyCodeView = findViewById(ResourceIdUtils.getId("verifyCodeView"))
        verifyCodeView.isFocusable = true
        verifyCodeView.hideMoreView()
        // 验证码只能发往第一步查到的绑定手机
        verifyCodeView.setVerifyCode(VerifyCodeInfo(userInfo.telephone ?: "", ""))
        verifyCodeView.setVerifyCodeViewClickListener(object : VerifyCodeViewClickListener {
            override fun sendVerifyCode(phoneNumber: String) {
                // The view's number is used only when userInfo.telephone is null; while the
                // account has a phone, a different number in the view is ignored.
                AccountTaskManager.sendVerifyCode(userInfo.userName, userInfo.telephone ?: phoneNumber, SendVerifyCodeTask.VALIDATE_TYPE_RESET_PASSWORD, LoadingDialog(context), verifyCodeView.sendCodeResult())
            }
        })

        btnNext = findViewById(ResourceIdUtils.getId("btn_next"))
        btnNext.setOnTouchListener(this)

        questionView = findViewById(ResourceIdUtils.getId("tv_question"))
        questionView.setOnTouchListener(this)
    }

    override fun onTouchClick(view: View) {
        // The next button and the question link both use this fragment as their touch listener, so
        // the touched view is matched by identity to tell them apart.
        if (view === btnNext) {
            checkVerifyCode()
        } else if (view === questionView) {
            content.onTouchClick(questionView)
        }
    }

    private fun checkVerifyCode() {
        // Nothing is sent when the view returns no code.
        val verifyCodeInfo = verifyCodeView.verifyCode ?: return
        // The response body is not read; only success or failure matters here.
        CheckVerifyCodeTask(userInfo.userName, userInfo.telephone ?: verifyCodeInfo.phoneNumber, verifyCodeInfo.verifyCode, LoadingDialog(context), object : IBaseCallBack<Any> {
            override fun onSuccess(data: Any?) {
                // 第三步重置密码时带上此验证码
                userInfo.verifyBean = VerifyBean(2, verifyCodeInfo.verifyCode)
                proceeFragment(ForgetPasswordContent.STEP_THREE)
            }

            override fun onFailure(code: Int, msg: String?) {
                LogUtils.e("code：$code,message:$msg")
                // On failure the fragment stays on this step after logging and showing the error
                // text from Util.getErrorMessage.
                Toasts.show(Util.getErrorMessage(context, code, msg))
            }
        }).execute()
    }

    companion object {
        @JvmStatic
        fun newInstance(fragmentContent: SDKFragmentDialogContent, userInfo: UserInfo): StepTwoFragment {
            return StepTwoFragment(fragmentContent, userInfo)
        }
    }
}
