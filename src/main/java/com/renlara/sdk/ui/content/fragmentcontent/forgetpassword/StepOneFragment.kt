/*
 * Collects an account name on the first forgot-password screen, checks it locally and, if it
 * passes, asks the server whether the user exists. onCreate binds and configures the input field
 * and the two tappable views. onTouchClick sends taps on the next button to checkAccount and
 * passes taps on the question view up to the hosting content. checkAccount stops at the first
 * failed rule with a toast; otherwise it runs CheckUserTask. On a non-null result it writes the
 * account and contact into the UserInfo and moves to step two.
 */
package com.renlara.sdk.ui.content.fragmentcontent.forgetpassword

import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout

import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.function.account.bean.CheckUserBean
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.task.account.CheckUserTask
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.content.ForgetPasswordContent
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.ClearEditText

/**
 * Built only through newInstance. userInfo is kept and written to after a successful check, so
 * later steps can read the account and telephone from it.
 */
class StepOneFragment private constructor(fragmentContent: SDKFragmentDialogContent, private val userInfo: UserInfo) : SDKFragment(fragmentContent) {

    private lateinit var accountLayout: RelativeLayout
    private lateinit var accountEditText: ClearEditText
    private lateinit var btnNext: View
    private lateinit var questionView: View

    override fun onCreateView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(ResourceIdUtils.getLayoutId("cg_fragment_forget_password_1"), null)
    }

    override fun onCreate(view: View) {
        accountLayout = findViewById(ResourceIdUtils.getId("accountLayout"))
        accountLayout.setBackgroundResource(ResourceIdUtils.getDrawableId("cg_shape_et_underline_selected"))
        accountEditText = findViewById(ResourceIdUtils.getId("txt_account"))
        // Caps typed input at ACCOUNT_LENGTH (20) characters. Accounts that start with a letter
        // are limited to 18 in checkAccount, so 19 or 20 characters can be typed but are then
        // rejected.
        accountEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(ACCOUNT_LENGTH))
        // Accepts only ASCII digits and letters.
        accountEditText.keyListener = DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")
        accountEditText.inputType = InputType.TYPE_CLASS_TEXT
        accountEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        accountEditText.setShowClearIcon(true)
        accountEditText.isFocusable = true
        accountEditText.isFocusableInTouchMode = true
        accountEditText.requestFocus()

        btnNext = findViewById(ResourceIdUtils.getId("btn_next"))
        // The fragment registers itself as the touch listener for both views, and onTouchClick
        // tells them apart by reference identity.
        btnNext.setOnTouchListener(this)

        questionView = findViewById(ResourceIdUtils.getId("tv_question"))
        questionView.setOnTouchListener(this)
    }

    override fun onTouchClick(view: View) {
        if (view === btnNext) {
            checkAccount()
        } else if (view === questionView) {
            content.onTouchClick(questionView)
        }
    }

    /**
     * The empty check must come first so that subSequence(0, 1) below never runs on an empty
     * string. Each failing rule shows its own toast and returns before any network call.
     */
    private fun checkAccount() {
        val account = accountEditText.text?.toString()

        if (account.isNullOrEmpty()) {
            val message = resources.getString(ResourceIdUtils.getStringId("txt_account_hint"))
            Toasts.show(message)
            return
        }
        // Accounts starting with a digit are treated as phone numbers
        if (Util.isNumberStart(account)) {
            if (!Util.isPhoneRule(account)) {
                val message = resources.getString(ResourceIdUtils.getStringId("txt_hint_phone"))
                Toasts.show(message)
                return
            }
        } else {
            // Only the first character is passed to firstCharAccount.
            if (!Util.firstCharAccount(account.subSequence(0, 1).toString())) {
                val message = resources.getString(ResourceIdUtils.getStringId("txt_account_letter_start"))
                Toasts.show(message)
                return
            }
            val isAccountFormat = Util.accountFormat(account)
            val length = account.length
            // Both length bounds are inclusive. For example, "abc12" (5 characters) fails, while
            // "abc123" (6) passes if accountFormat also accepts it.
            if (!isAccountFormat || length < 6 || length > 18) {
                val message = resources.getString(ResourceIdUtils.getStringId("txt_account_format_error"))
                Toasts.show(message)
                return
            }
        }

        // A new LoadingDialog is created for each request and handed to the task.
        CheckUserTask(account, LoadingDialog(context), object : IBaseCallBack<CheckUserBean> {
            override fun onSuccess(data: CheckUserBean?) {
                // A null body is treated as an error. It is passed to onFailure with code 1000, so
                // the user still sees a toast.
                if (data != null) {
                    userInfo.userName = account
                    // telephone comes from the server's contact field, not from the typed account.
                    userInfo.telephone = data.contact
                    proceeFragment(ForgetPasswordContent.STEP_TWO)
                } else {
                    onFailure(1000, "没有输入流")
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                LogUtils.e("code：$code,message:$msg")
                // The raw code and message are mapped through Util.getErrorMessage before display.
                val message = Util.getErrorMessage(context, code, msg)
                Toasts.show(message)
            }
        }).execute()
    }

    companion object {
        private const val ACCOUNT_LENGTH = 20
        @JvmStatic
        fun newInstance(fragmentContent: SDKFragmentDialogContent, userInfo: UserInfo): StepOneFragment {
            return StepOneFragment(fragmentContent, userInfo)
        }
    }


}
