/*
 * Shows a phone-number form that either registers the account held in userInfo (REGISTER) or binds
 * it to an existing account (BINDING), using an SMS verification code. onCreate wires the code
 * widget to AccountTaskManager.sendVerifyCode, connects the touch targets and agreement links,
 * then calls onRefresh to set texts and visibility for bindType. Taps reach onTouchClick. The bind
 * button runs binding only after the agreement check passes. binding writes the phone and code
 * into userInfo and runs AccountUpdateTask, reporting success through CallBackHelper and callBack.
 * Back navigation pops the inner stack first, then the outer content, and finally reports a cancel
 * with code -1.
 */
package com.renlara.sdk.ui.content.fragmentcontent.accountupdate

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.renlara.sdk.common.utils_base.interfaces.CallBackListener
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.db.OrderDBManager
import com.renlara.sdk.function.CallBackHelper
import com.renlara.sdk.function.account.bean.AccountBean
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.bean.VerifyBean
import com.renlara.sdk.function.account.task.account.AccountTaskManager
import com.renlara.sdk.function.account.task.account.AccountUpdateTask
import com.renlara.sdk.function.account.task.verifycode.SendVerifyCodeTask
import com.renlara.sdk.interfaces.ResultCallBack
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.base.fragmemt.SDKInnerFragment
import com.renlara.sdk.ui.content.WebMessageContent
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.AgreementView
import com.renlara.sdk.widgets.AgreementViewListener
import com.renlara.sdk.widgets.VerifyCodeView
import com.renlara.sdk.widgets.VerifyCodeViewClickListener

/**
 * The constructor is private, so instances come only from newInstance. A null userInfo still lets
 * a code be requested, but binding then returns without sending anything.
 */
class AccountUpdateFragment private constructor(
    private val bindType: BindType,
    private val userInfo: UserInfo?,
    private val callBack: ResultCallBack<AccountBean>,
    fragmentContent: SDKFragmentDialogContent,
    innerFragment: SDKInnerFragment?
) : SDKFragment(fragmentContent, innerFragment) {

    private lateinit var titleView: TextView
    private lateinit var verifyCodeView: VerifyCodeView


    /**
     * Any type other than BINDING, which here means REGISTER, gets the guest-register title.
     */
    override fun getTitle() = if (bindType == BindType.BINDING) {
        resources.getString(ResourceIdUtils.getStringId("txt_bind_account"))
    } else {
        resources.getString(ResourceIdUtils.getStringId("txt_guest_register"))
    }

    override fun onCreateView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(ResourceIdUtils.getLayoutId("cg_fragment_guest_bind_phone"), null)
    }

    override fun onCreate(view: View?) {
        super.onCreate(view)
        titleView = findViewById(ResourceIdUtils.getId("titleView"))
        verifyCodeView = findViewById(ResourceIdUtils.getId("verifyCodeView"))
        verifyCodeView.isFocusable = true
        verifyCodeView.hideMoreView()
        verifyCodeView.setVerifyCodeViewClickListener(object : VerifyCodeViewClickListener {
            override fun sendVerifyCode(phoneNumber: String) {
                // The code request must match the mode: REGISTER asks for the register validate
                // type, and BINDING asks for the login-bind type.
                val validateType = if (bindType == BindType.REGISTER) {
                    SendVerifyCodeTask.VALIDATE_TYPE_BIND_REGISTER
                } else {
                    SendVerifyCodeTask.VALIDATE_TYPE_BIND_LOGIN
                }
                AccountTaskManager.sendVerifyCode(userInfo?.userName, phoneNumber, validateType, LoadingDialog(context), object : CallBackListener<Any> {
                    override fun onSuccess(data: Any?) {
                        // countDown is called with false on success and true on failure, so the
                        // widget can react differently to each outcome.
                        verifyCodeView.countDown(false)
                        Toasts.show(ResourceIdUtils.getStringId("txt_send_verify_code_success"))
                    }

                    override fun onFailure(code: Int, message: String?) {
                        verifyCodeView.countDown(true)
                        Toasts.show(Util.getErrorMessage(context, code, message))
                    }
                })
            }

        })
        // These lateinit views are declared further down but must be assigned here, before
        // onRefresh reads them; otherwise Kotlin throws UninitializedPropertyAccessException.
        bindAccountView = findViewById(ResourceIdUtils.getId("tv_bind_account"))
        // The fragment itself is the touch listener, so taps on these views are dispatched to
        // onTouchClick.
        bindAccountView.setOnTouchListener(this)
        btnBack = findViewById(ResourceIdUtils.getId("btn_back"))
        btnBack.setOnTouchListener(this)

        btnBind = findViewById(ResourceIdUtils.getId("btn_bind"))
        btnBind.setOnTouchListener(this)
        agreementView = findViewById(ResourceIdUtils.getId("agreementView"))
        agreementView.setAgreementViewListener(object : AgreementViewListener {
            override fun onUserAgreementClick(url: String) {
                val title = resources.getString(ResourceIdUtils.getStringId("txt_game_user_agreement"))
                WebMessageContent.show(content.activity, url, title, WebMessageContent.MessageType.AGREEMENT)
            }

            override fun onPrivacyAgreementClick(url: String) {
                val title = resources.getString(ResourceIdUtils.getStringId("txt_game_privacy_agreement"))
                WebMessageContent.show(content.activity, url, title, WebMessageContent.MessageType.AGREEMENT)
            }

        })
        // This runs last because onRefresh reads every view assigned above.
        onRefresh()
    }

    override fun onRefresh() {
        super.onRefresh()
        // When shown inside an inner fragment, the title is hidden. Its text is still set below,
        // so switching modes stays consistent.
        if (innerFragment != null) {
            titleView.visibility = View.GONE
        }
        if (bindType == BindType.REGISTER) {
            titleView.text = resources.getText(ResourceIdUtils.getStringId("txt_guest_register"))
            btnBind.text = resources.getText(ResourceIdUtils.getStringId("txt_register_game"))
            bindAccountView.visibility = View.VISIBLE
            agreementView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the space these views take up, so the layout does not shift between
            // the two modes.
            bindAccountView.visibility = View.INVISIBLE
            agreementView.visibility = View.INVISIBLE
            titleView.text = resources.getText(ResourceIdUtils.getStringId("txt_bind_account"))
            btnBind.text = resources.getText(ResourceIdUtils.getStringId("txt_bing_game"))
        }
    }

    private lateinit var bindAccountView: View
    private lateinit var btnBack: View
    private lateinit var btnBind: Button
    private lateinit var agreementView: AgreementView

    /**
     * Matching uses equality against the stored views. A null view or any other view is ignored.
     */
    override fun onTouchClick(view: View?) {
        when (view) {
            bindAccountView -> jumpBindAccount()
            btnBack -> back()
            btnBind -> {
                // The agreement is checked in both modes, even though it is invisible in BINDING.
                if (agreementView.checkUserAgreement()) {
                    binding()
                }
            }
        }
    }

    /**
     * 跳转绑定页面
     */
    private fun jumpBindAccount() {
        // This switches to the BINDING page by its index 1, on the inner stack if there is one,
        // otherwise on the outer content.
        if (innerFragment != null) {
            processInnerFragment(BindType.BINDING.index)
        } else {
            proceeFragment(BindType.BINDING.index)
        }
    }

    /**
     * 返回
     */
    private fun back() {
        // This is null when there is no inner fragment. Example: an inner size of 2 pops the inner
        // stack. An inner size of 1 with content.taskSize 3 calls backFragment. Both at 1 send
        // null data with code -1.
        val innerTaskSize = if (innerFragment == null) null else innerFragment?.getTaskSize()
        if (innerTaskSize != null && innerTaskSize > 1) {
            backInnerFragment()
        } else {
            if (content.taskSize > 1) {
                backFragment()
            } else {
                callBack.onResult(null, -1, "取消")
            }
        }

    }

    private fun binding() {
       // When no verify code comes back, nothing is sent.
       val verifyCodeBean = verifyCodeView.getVerifyCode()
        verifyCodeBean?.let {
            // The passed UserInfo object itself is changed. Its telephone and verifyBean carry the
            // request data and stay set afterwards.
            val user = userInfo ?: return
            user.telephone = it.phoneNumber
            user.verifyBean = VerifyBean(2, it.verifyCode)
            // bindType.index is sent as the update type: 0 for register, 1 for binding.
            AccountUpdateTask(user, bindType.index, LoadingDialog(context), object : IBaseCallBack<AccountBean> {
                override fun onSuccess(data: AccountBean?) {
                    // A response with no data or no inner data is treated as a failure with code
                    // 0.
                    if (data != null && data.data != null) {
                        data.loginState = true
                        // An empty password in the response is filled from the local userInfo
                        // password.
                        if (Util.isEmpty(data.data?.pwd)) {
                            data.data?.pwd = userInfo.pwd
                        }
                        // A first login (firstLogin == 1) triggers the registration callback
                        // before the upgrade callback.
                        if (data.data.firstLogin == 1) {
                            //注册成功回调
                            CallBackHelper.registerSuccess(data.data)
                        }
                        // Stored orders for this appId and the old userId are deleted after the
                        // upgrade.
                        OrderDBManager.getInstance(context).deleteOrderList(BaseCache.getInstance().appId, userInfo.userId)
                        // upgradeCompleted receives both the old userInfo and the new account
                        // data.
                        CallBackHelper.upgradeCompleted(userInfo, data.data)
                        Toasts.show(ResourceIdUtils.getStringId("txt_bind_success"))
                        // callBack is invoked only on success.
                        callBack.onResult(data)
                    } else {
                        onFailure(0, "未知错误")
                    }

                }

                // A failure only logs and shows a toast, so the form stays open for another try.
                override fun onFailure(code: Int, message: String?) {
                    LogUtils.e("code：$code,message:$message")
                    Toasts.show(Util.getErrorMessage(context, code, message))
                }
            }).execute()
        }
    }

    /**
     * index is both the update type sent to AccountUpdateTask and the page index used when
     * switching fragments.
     */
    enum class BindType(val index: Int) {
        REGISTER(0),
        BINDING(1)
    }

    companion object {
        /**
         * With the default null innerFragment, navigation uses only the outer content stack.
         */
        @JvmStatic
        fun newInstance(
            bindType: BindType,
            userInfo: UserInfo?,
            callBack: ResultCallBack<AccountBean>,
            fragmentContent: SDKFragmentDialogContent,
            innerFragment: SDKInnerFragment? = null,
        ): AccountUpdateFragment {
            return AccountUpdateFragment(bindType, userInfo, callBack, fragmentContent, innerFragment)
        }
    }

}
