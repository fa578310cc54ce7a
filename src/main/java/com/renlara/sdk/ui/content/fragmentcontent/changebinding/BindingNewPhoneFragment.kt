/*
 * Second step of changing the bound phone: it sends a verification code to a new number, then
 * submits that code together with the old number's verification data to move the binding. The
 * parent ChangeBindingFragment passes in the user info and requestId, and holds the old code info
 * and resultId, which are read only when the user confirms. After a successful change, the cached
 * last user id is cleared and the dialog is dismissed, and the switch-success callback fires half
 * a second later.
 */
package com.renlara.sdk.ui.content.fragmentcontent.changebinding

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import com.renlara.sdk.common.utils_base.interfaces.CallBackListener
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_business.cache.SharePreferencesCache
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.CallBackHelper
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.task.account.AccountTaskManager
import com.renlara.sdk.function.account.task.binding.ChangeBindingContactTask
import com.renlara.sdk.function.account.task.verifycode.SendVerifyCodeTask
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.base.fragmemt.SDKInnerFragment
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.VerifyCodeView
import com.renlara.sdk.widgets.VerifyCodeViewClickListener

@SuppressLint("ValidFragment")
class BindingNewPhoneFragment private constructor(private val userInfo: UserInfo?, private val requestId: String,
                         fragmentContent: SDKFragmentDialogContent,
                         innerFragment: SDKInnerFragment): SDKFragment(fragmentContent, innerFragment) {

    companion object {

        /**
         * The constructor is private, so this is the only way to build the fragment;
         * ChangeBindingFragment calls it for its CHANGE_BINDING step.
         */
        @JvmStatic
        fun newInstance(userInfo: UserInfo?, requestId: String, fragmentContent: SDKFragmentDialogContent, innerFragment: SDKInnerFragment) = BindingNewPhoneFragment(userInfo, requestId, fragmentContent, innerFragment)
    }

    /**
     * Both views are assigned in onCreate, and reading either one before that throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var verifyCodeView: VerifyCodeView

    private lateinit var btnConfirm: View

    override fun getTitle(): String = resources.getString(ResourceIdUtils.getStringId("txt_change_binging"))

    override fun onCreateView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(ResourceIdUtils.getLayoutId("cg_fragment_change_binging_binding_new_phone"), null)
    }

    override fun onCreate(view: View?) {
        super.onCreate(view)
        verifyCodeView = findViewById(ResourceIdUtils.getId("verifyCodeView"))
        verifyCodeView.isFocusable = true
        verifyCodeView.hideMoreView()
        // Only the send action is handled here: it asks for a code for the typed number with the
        // change-binding validation type, keyed to the user's name, which may be null.
        verifyCodeView.setVerifyCodeViewClickListener(object : VerifyCodeViewClickListener {
            override fun sendVerifyCode(phoneNumber: String) {
                AccountTaskManager.sendVerifyCode(userInfo?.userName, phoneNumber, SendVerifyCodeTask.VALIDATE_TYPE_CHANGE_BINGED, LoadingDialog(content.activity), object: CallBackListener<Any>{
                    override fun onSuccess(data: Any?) {
                        verifyCodeView.countDown(false)
                        Toasts.show(ResourceIdUtils.getStringId("txt_send_verify_code_success"))
                    }

                    override fun onFailure(code: Int, message: String?) {
                        verifyCodeView.countDown(true)
                        // Turns the failure code and server message into display text through
                        // Util.getErrorMessage.
                        val error = Util.getErrorMessage(context, code, message)
                        Toasts.show(error)
                    }
                })
            }
        })
        btnConfirm = findViewById(ResourceIdUtils.getId("btn_ok"))
        // Registers this fragment itself as the touch listener for the confirm button.
        btnConfirm.setOnTouchListener(this)
    }

    override fun onTouchClick(view: View?) {
        super.onTouchClick(view)
        // Each missing input ends the click silently with no message: the user name, the entered
        // new code, and the old code info and resultId held by the parent.
        val username = userInfo?.userName ?: return
        val newVerifyCode = verifyCodeView.verifyCode ?: return
        // The cast requires innerFragment to be a ChangeBindingFragment, as it is when this
        // fragment comes from its createFragment; any other host throws ClassCastException.
        val oldVerifyCode = (innerFragment as ChangeBindingFragment).verifyCodeInfo ?: return
        val resultId = (innerFragment as ChangeBindingFragment).resultId ?: return
        // The task gets both codes, the user, the requestId shared with the first step and
        // resultId, shows its own LoadingDialog and starts only on execute().
        ChangeBindingContactTask(newVerifyCode, oldVerifyCode, username, requestId, resultId, LoadingDialog(context), object : IBaseCallBack<Any> {

            override fun onSuccess(data: Any?) {
                val msg = ResourceUtil.getString(context, "txt_change_binging_success")
                Toasts.show(msg)
                changeBindingSuccess()
            }

            override fun onFailure(code: Int, message: String?) {
                LogUtils.e("code：" + code + ",message:" + message)
                val error = Util.getErrorMessage(context, code, message)
                Toasts.show(error)
            }
        }).execute()

    }

    private fun changeBindingSuccess() {
        // Clears the cached last user id, then dismisses the dialog right away, while
        // CallBackHelper.switchSuccess runs 500 ms later on the handler, after the dismissal.
        SharePreferencesCache.remove("last_user_id")
        handler.postDelayed({
            CallBackHelper.switchSuccess()
        }, 500L)
        content.dismiss()
    }

}
