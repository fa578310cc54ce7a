/*
 * Checks a code sent to the phone now bound to the account, as the first step of changing that
 * binding. The phone field is filled from userInfo and the extra view is hidden. The send button
 * and the next button each start a task that carries the same requestId. When the check succeeds,
 * the entered code and the returned uuid are stored on the parent ChangeBindingFragment, which is
 * then told to show its CHANGE_BINDING page; a failure only logs and shows a toast.
 */
package com.renlara.sdk.ui.content.fragmentcontent.changebinding

import android.view.LayoutInflater
import android.view.View
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.task.verifycode.CheckCodeBean
import com.renlara.sdk.function.account.task.verifycode.CheckVerifyCodeTask2
import com.renlara.sdk.function.account.task.verifycode.SendVerifyCodeTask2
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.base.fragmemt.SDKInnerFragment
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.VerifyCodeInfo
import com.renlara.sdk.widgets.VerifyCodeView
import com.renlara.sdk.widgets.VerifyCodeViewClickListener

/**
 * 换绑第一步：校验原手机号的验证码，结果交给 ChangeBindingFragment 供下一步使用
 */
class VerifyCodeFragment private constructor(private val userInfo: UserInfo?, private val requestId: String,
                                             fragmentContent: SDKFragmentDialogContent,
                                             innerFragment: SDKInnerFragment) : SDKFragment(fragmentContent, innerFragment) {

    companion object {

        @JvmStatic
        fun newInstance(userInfo: UserInfo?, requestId: String, fragmentContent: SDKFragmentDialogContent, innerFragment: SDKInnerFragment) = VerifyCodeFragment(userInfo, requestId, fragmentContent, innerFragment)
    }

    private lateinit var verifyCodeView: VerifyCodeView

    private lateinit var btnNext: View

    override fun getTitle(): String = resources.getString(ResourceIdUtils.getStringId("txt_change_binging"))

    override fun onCreateView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(ResourceIdUtils.getLayoutId("cg_fragment_change_binging_verify_code"), null)
    }

    override fun onCreate(view: View?) {
        super.onCreate(view)
        verifyCodeView = findViewById(ResourceIdUtils.getId("verifyCodeView"))
        verifyCodeView.isFocusable = true
        verifyCodeView.hideMoreView()
        // 原手机号固定为当前绑定的号码
        verifyCodeView.setVerifyCode(VerifyCodeInfo(userInfo?.telephone ?: "", ""))
        verifyCodeView.setVerifyCodeViewClickListener(object : VerifyCodeViewClickListener {
            override fun sendVerifyCode(phoneNumber: String) {
                // With no userInfo or no userName the send request is skipped without notice;
                // otherwise the number now in the view is used, and
                // verifyCodeView.sendCodeResult() receives the outcome.
                val username = userInfo?.userName ?: return
                SendVerifyCodeTask2(username, phoneNumber, requestId, LoadingDialog(context), verifyCodeView.sendCodeResult()).execute()
            }
        })
        btnNext = findViewById(ResourceIdUtils.getId("btn_next"))
        btnNext.setOnTouchListener(this)
    }

    override fun onTouchClick(view: View?) {
        val username = userInfo?.userName ?: return
        // A null verifyCode from the view ends the click without a request.
        val oldVerifyCode = verifyCodeView.verifyCode ?: return
        CheckVerifyCodeTask2(username, oldVerifyCode.verifyCode, requestId, LoadingDialog(context), object : IBaseCallBack<CheckCodeBean> {
            override fun onSuccess(data: CheckCodeBean?) {
                // The cast throws if innerFragment is not a ChangeBindingFragment, so this
                // fragment must only be hosted by one.
                val changeBindingFragment = innerFragment as ChangeBindingFragment
                changeBindingFragment.verifyCodeInfo = oldVerifyCode
                // resultId becomes null when the response carries no data.
                changeBindingFragment.resultId = data?.uuid
                processInnerFragment(ChangeBindingFragment.CHANGE_BINDING)
            }

            override fun onFailure(code: Int, message: String?) {
                LogUtils.e("code：" + code + ",message:" + message)
                Toasts.show(Util.getErrorMessage(context, code, message))
            }
        }).execute()
    }
}
