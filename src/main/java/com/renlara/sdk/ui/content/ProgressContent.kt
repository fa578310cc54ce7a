/*
 * Shows a loading dialog while AccountTaskManager runs a register or login request for the given
 * UserInfo, keeping it up for at least SHOW_TIME milliseconds before handling the result. On
 * success a popup at the top of the window shows the user name, then the flow branches: visitors
 * go through the account-image and upgrade pages, account registrations with a phone go to phone
 * binding, and the rest go to the real-name check, with the branches leading back to loginSuccess
 * through callbacks. On failure, or when the switch button is tapped, the task is cancelled and
 * the matching login or register page is opened. The shared cancel flag stops result handlers that
 * are still waiting from acting after that.
 */
package com.renlara.sdk.ui.content

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.renlara.sdk.common.utils_base.interfaces.CallBackListener
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.account.bean.AccountBean
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.task.account.AccountTaskManager
import com.renlara.sdk.interfaces.ResultCallBack
import com.renlara.sdk.ui.base.SDKDialogContent
import com.renlara.sdk.ui.dialog.TipsDialog
import com.renlara.sdk.utils.SaveToImageUtil
import com.renlara.sdk.utils.Toasts

/**
 * 描述:游客或者注册切账号时，转圈提示页
 */

class ProgressContent private constructor(
    activity: Activity,
    private val userInfo: UserInfo?
) : SDKDialogContent(activity) {
    /**
     * Button that leaves the loading page and returns to the login or register page.
     */
    private var btnSwitch: View? = null
    private var loadingLayout: View? = null
    /**
     * Set once backLoginPage runs and never cleared, so showLoginSuccessView and loginFailure
     * return early afterwards.
     */
    private var cancel: Boolean = false
    /**
     * Kept so the delayed task in showSuccessPopupWindow can dismiss the popup it opened.
     */
    private var mPopWindow: PopupWindow? = null

    override fun createView(): Int {
        return ResourceUtil.getLayoutId(activity, "cg_dialog_progress")
    }

    override fun initView() {
        loadingLayout = findViewById(ResourceUtil.getId(activity, "rel_dialog"))

        btnSwitch = findViewById(ResourceUtil.getId(activity, "btn_next"))
        btnSwitch!!.setOnTouchListener(this)
    }

    override fun onCreate(view: View?) {
        super.onCreate(view)

        // Without userInfo no request is started and the page stays on the loading view.
        if (userInfo == null) return
        val txtAccount = findViewById<TextView>(ResourceUtil.getId(activity, "txt_account"))
        // Guest registration shows a fixed guest string, while other types show the user name and
        // make its label visible.
        if (AccountTaskManager.getLoginType() == AccountTaskManager.LOGINTYPE_GUEST_REGISTER) { //是否为游客
            txtAccount.text = activity.resources.getString(
                ResourceIdUtils.getStringId("txt_guester")
            )
        } else {
            val txtAccountLable =
                findViewById<View>(
                    ResourceIdUtils.getId("txt_account_lable")
                )
            txtAccount.text = userInfo.userName
            txtAccountLable.visibility = View.VISIBLE
        }
        // Taken before the request so both callbacks can work out how long the loading view has
        // been visible.
        val startTime = System.currentTimeMillis()
        AccountTaskManager.registerOrLogin(userInfo, object : CallBackListener<AccountBean> {
            override fun onSuccess(data: AccountBean) {
                val loadingTime = System.currentTimeMillis() - startTime
                // A result arriving after 800 ms is posted with a 1700 ms delay, so the loading
                // view stays for 2500 ms in total, while a result after 3000 ms is handled at
                // once.
                if (SHOW_TIME > loadingTime) {
                    if (view == null) return
                    val runnable = Runnable { showLoginSuccessView(data) }
                    view.postDelayed(runnable, SHOW_TIME - loadingTime)
                } else {
                    showLoginSuccessView(data)
                }
            }

            override fun onFailure(code: Int, message: String) {
                val loadingTime = System.currentTimeMillis() - startTime
                if (SHOW_TIME > loadingTime) {
                    if (view == null) return
                    val runnable = Runnable { loginFailure(code, message) }
                    view.postDelayed(runnable, SHOW_TIME - loadingTime)
                } else {
                    loginFailure(code, message)
                }
            }
        })
    }

    /**
     * Only btnSwitch is matched, so touches on any other view do nothing.
     */
    override fun onTouchClick(view: View) {
        when (view) {
            btnSwitch -> backLoginPage()
        }
    }

    private fun backLoginPage() {

        // Stops the running request before switching pages, so its result is not delivered to a
        // page that is gone.
        AccountTaskManager.cancelTask()
        // Any delayed success or failure callback still pending checks this flag and then returns
        // without showing the success popup or the failure.
        cancel = true//取消后不再展示登录成功页
        // The login type picks the page to return to: account register and account login get their
        // own pages, and every other type, guest registration included, goes to phone login.
        when (AccountTaskManager.getLoginType()) {
            AccountTaskManager.LOGINTYPE_ACCOUNT_REGISTER -> {
                jumpToDialog(AccountRegisterContent.newInstance(activity, userInfo))
            }
            AccountTaskManager.LOGINTYPE_ACCOUNT_LOGIN -> {
                jumpToDialog(AccountLoginContent.newInstance(activity, userInfo))
            }
            else -> {
                jumpToDialog(PhoneLoginContent.newInstance(activity, userInfo))
            }
        }
    }

    /**
     * 展示登录成功页
     *
     * @param accountBean 登录成功参数
     */
    internal fun showLoginSuccessView(accountBean: AccountBean) {

        if (cancel) {//页面已取消
            return
        }
        // The callback below runs only after the popup has been shown for SHOW_TIME and dismissed.
        showSuccessPopupWindow(
            accountBean,
            object : ResultCallBack<Any> {
                override fun onResult(result: Any?, code: Int, message: String?) {
                    // A visitor account with a first login from guest registration saves an image
                    // with the user name and the entered password, then shows the upgrade page
                    // after the tip is confirmed, while other visitors go straight to the upgrade
                    // page.
                    if (accountBean.data != null && accountBean.data.userType == UserInfo.USER_TYPE_VISTOR) {
                        if (accountBean.data.firstLogin == 1
                            && AccountTaskManager.getLoginType() == AccountTaskManager.LOGINTYPE_GUEST_REGISTER
                        ) {
                            SaveToImageUtil.getInstance().saveToImage(
                                activity,
                                "账号：" + accountBean.data.userName,
                                "密码：" + (if (userInfo != null) userInfo.password else null)
                            )

                            showGuestAccountImageDialog(object : TipsDialog.DialogConfirmListener {
                                override fun btnConfirm() {
                                    showGuesterUpdateDialog(accountBean)
                                }
                            })
                        } else {
                            showGuesterUpdateDialog(accountBean)
                        }
                        // Keeps visitors out of the phone-binding and real-name steps below.
                        return
                    }
                    // An account registration with a non-empty telephone goes to phone binding,
                    // and anything else goes to the real-name check.
                    if (AccountTaskManager.getLoginType() == AccountTaskManager.LOGINTYPE_ACCOUNT_REGISTER) {
                        val phone = userInfo?.telephone
                        if (!phone.isNullOrEmpty()) {//手机注册（绑定手机号）
                            showBindingPhoneDialog(accountBean, phone)
                            return
                        }
                    }
                    checkAuthState(accountBean)
                }
            })
    }

    /**
     * 显示登录成功浮层
     */
    private fun showSuccessPopupWindow(accountBean: AccountBean, callBack: ResultCallBack<Any>) {
        LogUtils.d("展示登录成功提示")
        // Hides the spinner so the popup stands in for it.
        loadingLayout!!.visibility = View.GONE
        val popView = LayoutInflater.from(activity)
            .inflate(
                ResourceIdUtils.getLayoutId("cg_pop_login_success"),
                null
            )
        val txtName = popView.findViewById<TextView>(ResourceUtil.getId(activity, "txt_user_name"))
        // Passing true makes the popup focusable.
        val popupWindow = PopupWindow(
            popView, LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, true
        )
        txtName.text = accountBean.data.userName
        popupWindow.animationStyle = ResourceIdUtils.getStyleByName("PopupAnimation")
        //只能在window上显示popupwindow
        val window = activity.window
        // Shown on the decor view at the top, as it can only be attached to a window.
        popupWindow.showAtLocation(window.decorView, Gravity.TOP, 0, 0)
        mPopWindow = popupWindow
        // After SHOW_TIME the popup is dismissed and the callback runs, so the next step starts
        // only once the popup is gone.
        txtName.postDelayed({ //popupWindow隐藏结束监听
            if (mPopWindow != null) {
                mPopWindow!!.dismiss()
            }
            callBack.onResult()
        }, SHOW_TIME)
    }

    /**
     * 显示账号截图已保存提示弹窗
     *
     * @param dialogClickListener 点击事件回调
     */
    internal fun showGuestAccountImageDialog(dialogClickListener: TipsDialog.DialogConfirmListener) {
        // The given listener is attached to the confirm button, which is how the upgrade page
        // follows the tip.
        TipsDialog.TipsDialogBuilder(activity)
            .setTitle(ResourceUtil.getString(activity, "txt_warn"))
            .setMessage(ResourceUtil.getString(activity, "txt_save_img"))
            .setConfirm(ResourceUtil.getString(activity, "txt_i_known"), dialogClickListener)
            .setShowTime(5)
            .builder()
            .show()
    }

    /**
     * 游客转账号
     *
     * @param accountBean 登录参数
     */
    internal fun showGuesterUpdateDialog(accountBean: AccountBean) {
        // A non-null result is the converted account and goes on to the real-name check, while
        // null means the visitor switched to an existing account and the original accountBean is
        // reported as the login.
        val callBack = object : ResultCallBack<AccountBean> {
            override fun onResult(
                result: AccountBean?,
                code: Int,
                message: String?
            ) {
                if (result != null) {//游客转 (游客转注册 查询实名状态)
                    checkAuthState(result)
                } else { //游客转已存在账号
                    loginSuccess(accountBean)
                }
            }
        }
        // True from the tips page opens the upgrade form, and false or null finishes the login as
        // the visitor.
        val resultCallBack = object : ResultCallBack<Boolean> {
            override fun onResult(
                result: Boolean?,
                code: Int,
                message: String?
            ) {
                if (result == true) {
                    jumpToDialog(
                        AccountUpdateContent.newInstance(activity, accountBean.data, callBack)
                    )
                } else {
                    loginSuccess(accountBean)
                }
            }
        }
        jumpToDialog(AccountUpdateTipsContent.newInstance(activity, accountBean.data, resultCallBack))
    }

    /**
     * 显示绑定手机号浮层
     */
    internal fun showBindingPhoneDialog(accountBean: AccountBean, telephone: String) {
        val resultCallBack = object : ResultCallBack<String> {
            override fun onResult(
                result: String?,
                code: Int,
                message: String?
            ) {
                // Only a non-empty result replaces the stored telephone, and the real-name check
                // follows either way.
                if (!result.isNullOrEmpty()) { //更新绑定的手机号
                    accountBean.data.telephone = result
                }

                checkAuthState(accountBean)
            }
        }
        jumpToDialog(
            BindPhoneContent.newInstance(activity, telephone, accountBean.data, resultCallBack)
        )
    }

    /**
     * 查询是否实名
     */
    internal fun checkAuthState(accountBean: AccountBean) {
        // Login finishes at once if the account is already verified or the cached flag is false,
        // and a missing flag counts as false, so with the flag unset no real-name page is shown.
        if ((accountBean.data != null && accountBean.data.verified == UserInfo.VERIFIED_CODE)
            || !(BaseCache.getInstance().get("is_certification_flag", false) as Boolean)
        ) {
            loginSuccess(accountBean)
            return
        }

        showRealNameAuth(accountBean)
    }

    /**
     * 显示实名弹窗
     */
    private fun showRealNameAuth(accountBean: AccountBean) {
        jumpToDialog(RealNameAuthContent.newInstance(
                activity,
                accountBean.data.userName,
                object : ResultCallBack<Int> {
                    override fun onResult(
                        result: Int?,
                        code: Int,
                        message: String?
                    ) {
                        // A positive result is the age and marks the account verified, e.g. 20
                        // stores age 20; zero or less marks it as in progress; null leaves the
                        // account unchanged, and loginSuccess runs in every case.
                        if (result != null){
                            if (result > 0) { //实名认证成功，result为年龄
                                Toasts.show(ResourceIdUtils.getStringId("verify_id_success"))
                                accountBean.data.age = result
                                accountBean.data.verified = UserInfo.VERIFIED_CODE
                            } else { //注册成功 实名认证中
                                Toasts.show(
                                    ResourceIdUtils.getStringId("verify_id_progress")
                                )
                                accountBean.data.verified = UserInfo.VERIFIING_CODE
                            }
                        }

                        loginSuccess(accountBean)
                    }
                }))
    }

    /**
     * 登录成功
     *
     * @param accountBean 登录参数
     */
    private fun loginSuccess(accountBean: AccountBean) {
        // Reports the account before dismissing, which ends the dialog flow.
        AccountTaskManager.loginSuccess(accountBean)
        dismiss()
    }

    /**
     * 登录失败
     *
     * @param code    请求码
     * @param message 请求结果信息
     */
    internal fun loginFailure(code: Int, message: String?) {
        if (cancel) {//页面已取消
            return
        }
        // The message is looked up by name from the code, e.g. code 1001 reads string
        // "net_error_1001".
        Toasts.show(ResourceUtil.getString(activity, "net_error_" + code))
        AccountTaskManager.loginFailure(code, message)
        // Going back also sets cancel, so later results from this page are ignored.
        backLoginPage()
    }

    companion object {
        /**
         * Minimum time in milliseconds for the loading view and the display time of the success
         * popup.
         */
        private const val SHOW_TIME: Long = 2500

        /**
         * 创建
         *
         * @param activity 上下文
         * @param userInfo 登录信息
         */
        @JvmStatic
        fun newInstance(activity: Activity, userInfo: UserInfo?): ProgressContent {
            // The constructor is private, so instances are created only through this factory.
            return ProgressContent(activity, userInfo)
        }
    }

}
