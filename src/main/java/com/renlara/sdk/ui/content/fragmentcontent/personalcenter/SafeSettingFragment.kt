/*
 * A screen for binding a phone number to the account with a verification code. onCreate looks up
 * the views and wires the code view's send action to AccountTaskManager.sendVerifyCode. It
 * registers touch handling for the three buttons and ends with onRefresh, which picks the layout
 * from telephone. onTouchClick either returns through callBack on back, or runs SafeSettingTask
 * and hands the bound number to callBack. The lateinit views are set only in onCreate, so
 * onRefresh and onTouchClick must not run before it.
 */
package com.renlara.sdk.ui.content.fragmentcontent.personalcenter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renlara.sdk.common.utils_base.interfaces.CallBackListener
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.task.account.AccountTaskManager
import com.renlara.sdk.function.account.task.binding.SafeSettingTask
import com.renlara.sdk.function.account.task.verifycode.SendVerifyCodeTask
import com.renlara.sdk.interfaces.ResultCallBack
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.VerifyCodeInfo
import com.renlara.sdk.widgets.VerifyCodeView
import com.renlara.sdk.widgets.VerifyCodeViewClickListener

/**
 * Built only through newInstance; telephone selects the layout mode, userInfo supplies userName
 * for sending codes and userId for binding, and callBack receives the outcome.
 */
class SafeSettingFragment private constructor(fragmentContent: SDKFragmentDialogContent, private val telephone: String?, private val userInfo: UserInfo?, private val callBack: ResultCallBack<String>) : SDKFragment(fragmentContent) {

    /**
     * 标题
     */
    private lateinit var titleView: TextView

    /**
     * 验证码视图
     */
    private lateinit var verifyCodeView: VerifyCodeView

    /**
     * 确认按钮（无手机号时显示）
     */
    private lateinit var btnConfirm: View

    /**
     * 按钮布局（有手机号时显示）
     */
    private lateinit var btnLayout: LinearLayout

    /**
     * 返回按钮
     */
    private lateinit var btnBack: View

    /**
     * 确认按钮（按钮布局内）
     */
    private lateinit var btnConfirm2: View

    companion object {
        @JvmStatic
        fun newInstance(fragmentContent: SDKFragmentDialogContent, telephone: String?, userInfo: UserInfo?, callBack: ResultCallBack<String>): SafeSettingFragment {
            return SafeSettingFragment(fragmentContent, telephone, userInfo, callBack)
        }
    }

    override fun getTitle(): String {
        return resources.getString(ResourceIdUtils.getStringId("txt_safe_setting"))
    }

    override fun onCreateView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(ResourceIdUtils.getLayoutId("cg_fragment_safe_setting"), null)
    }

    override fun onCreate(view: View?) {
        super.onCreate(view)
        titleView = findViewById(ResourceIdUtils.getId("titleView"))
        verifyCodeView = findViewById(ResourceIdUtils.getId("verifyCodeView"))
        verifyCodeView.isFocusable = true
        verifyCodeView.hideMoreView()
        verifyCodeView.setVerifyCodeViewClickListener(object : VerifyCodeViewClickListener {
            override fun sendVerifyCode(phoneNumber: String) {
                // userName is passed as null when userInfo is null, and each send creates its own
                // LoadingDialog from content.activity.
                AccountTaskManager.sendVerifyCode(userInfo?.userName, phoneNumber, SendVerifyCodeTask.VALIDATE_TYPE_ACCOUNT_BINGED, LoadingDialog(content.activity), object : CallBackListener<Any> {
                    override fun onSuccess(data: Any?) {
                        // Success and failure call countDown with opposite flags; the success
                        // toast follows the countdown.
                        verifyCodeView.countDown(false)
                        Toasts.show(ResourceIdUtils.getStringId("txt_send_verify_code_success"))
                    }

                    override fun onFailure(code: Int, message: String?) {
                        verifyCodeView.countDown(true)
                        val errorMessage = Util.getErrorMessage(context, code, message)
                        Toasts.show(errorMessage)
                    }
                })
            }
        })
        btnConfirm = findViewById(ResourceIdUtils.getId("btn_ok1"))
        btnConfirm.setOnTouchListener(this)
        btnLayout = findViewById(ResourceIdUtils.getId("layout_btn"))
        btnBack = findViewById(ResourceIdUtils.getId("btn_back"))
        btnBack.setOnTouchListener(this)
        btnConfirm2 = findViewById(ResourceIdUtils.getId("btn_ok2"))
        btnConfirm2.setOnTouchListener(this)
        // Called last so that every view used by onRefresh has already been assigned.
        onRefresh()
    }

    override fun onRefresh() {
        super.onRefresh()
        // Both null and "" count as no phone, so only the single confirm button stays visible and
        // the title and button row are hidden.
        if (telephone.isNullOrEmpty()) {
            titleView.visibility = View.GONE
            btnLayout.visibility = View.GONE
            btnConfirm.visibility = View.VISIBLE
        } else {
            btnConfirm.visibility = View.GONE
            titleView.visibility = View.VISIBLE
            btnLayout.visibility = View.VISIBLE
            // Prefills the code view with the known number and an empty code, e.g.
            // VerifyCodeInfo("138...", "").
            verifyCodeView.setVerifyCode(VerifyCodeInfo(telephone, ""))
        }
    }

    override fun onTouchClick(view: View?) {
        // Every other view, btnConfirm and btnConfirm2 alike, falls through to the binding branch.
        if (view == btnBack) {
            // Back reports a result with no phone number.
            callBack.onResult()
        } else {
            // If the code view returns no data, or there is no userId, the click does nothing and
            // shows no message.
            val verifyCodeBean = verifyCodeView.verifyCode ?: return
            val userId = userInfo?.userId ?: return
            SafeSettingTask(verifyCodeBean, userId, LoadingDialog(context), object : IBaseCallBack<Any> {
                override fun onSuccess(data: Any?) {
                    Toasts.show(ResourceUtil.getString(context, "txt_account_bind_success_phone"))
                    // The number reported is the bean's phoneNumber from the code view, not the
                    // telephone field.
                    callBack.onResult(verifyCodeBean.phoneNumber)
                }

                override fun onFailure(code: Int, message: String?) {
                    // On failure the screen stays open and callBack is not called, so the user can
                    // retry.
                    LogUtils.e("code：" + code + ",message:" + message)
                    val errorMessage = Util.getErrorMessage(context, code, message)
                    Toasts.show(errorMessage)
                }
            }).execute()
        }
    }
}
