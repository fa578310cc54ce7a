/*
 * Shows the SDK's dialog screens (login, personal center, notice, pay, account upgrade, real-name
 * auth) inside a full-screen activity that has a transparent status bar and no transition
 * animation. A caller passes a DialogType to jump(), which stores it in a static field and starts
 * the activity. onCreate and onNewIntent read that field, and initContent builds the matching
 * SDKDialogContent. The first content is shown directly, and each later one is reached through
 * jumpToDialog on the current one. The onShow and onDismiss callbacks count open dialogs and
 * finish the activity when the count drops back to zero.
 */
package com.renlara.sdk.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_business.cache.SharePreferencesCache
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.db.UserDBManager
import com.renlara.sdk.function.CallBackHelper
import com.renlara.sdk.function.account.AccountManager
import com.renlara.sdk.function.account.bean.AccountBean
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.task.account.AccountTaskManager
import com.renlara.sdk.interfaces.ResultCallBack
import com.renlara.sdk.ui.DialogType
import com.renlara.sdk.ui.DialogType.UIType
import com.renlara.sdk.ui.base.SDKDialogContent
import com.renlara.sdk.ui.content.AccountUpdateContent
import com.renlara.sdk.ui.content.PayContent
import com.renlara.sdk.ui.content.PersonalCenterContent
import com.renlara.sdk.ui.content.PhoneLoginContent
import com.renlara.sdk.ui.content.ProgressContent
import com.renlara.sdk.ui.content.RealNameAuthContent
import com.renlara.sdk.ui.content.WebMessageContent
import com.renlara.sdk.utils.OrientationUtil

/**
 * SDK界面Activity
 */
class SDKActivity : Activity(), DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    /**
     * Holds the type now on screen, so onNewIntent can skip rebuilding when the same type is
     * requested again.
     */
    private lateinit var uiType: UIType
    /**
     * Stays null until the first initContent, which makes it the switch between show() and
     * jumpToDialog. The result callbacks dismiss through whatever it holds at that moment.
     */
    private var dialogContent: SDKDialogContent? = null
    /**
     * Counts dialogs that have been shown but not yet dismissed.
     */
    private var mDialogTotal = 0


    companion object {
        /**
         * Static hand-off from jump() to onCreate() and onNewIntent(); it is lateinit, so an
         * activity the system restores after the process was killed finds it unset and finishes.
         */
        private lateinit var dialogType: DialogType

        /**
         * Checking isInitialized on the property reference tests the lateinit field without
         * throwing.
         */
        private fun hasDialogType() = ::dialogType.isInitialized

        @JvmStatic
        fun jump(activity: Activity, dialogType: DialogType) {
            // This is set before startActivity so that onCreate or onNewIntent can read it. A
            // second jump made while the activity is open overwrites it.
            Companion.dialogType = dialogType
            val intent = Intent(activity, SDKActivity::class.java)
            activity.startActivity(intent)
            // Passing 0 for both animations suppresses the enter transition; finish() does the
            // same on exit.
            activity.overridePendingTransition(0, 0)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        OrientationUtil.setOrientation(this)
        super.onCreate(savedInstanceState)
        if (!hasDialogType()) {
            finish()
            return
        }
        // Touching outside the dialog area does not finish the activity.
        setFinishOnTouchOutside(false)
        // This must run before initContent because requestWindowFeature only works before any
        // content is added to the window.
        initTranslucentStatusBar()
        uiType = dialogType.uiType
        initContent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.d("二次打开sdK")
        // A repeated type keeps the current content. For example, LOGIN requested while LOGIN is
        // shown does nothing, even if isAutoLogin or userInfo has changed.
        if (uiType == dialogType.uiType) {
            return
        }
        uiType = dialogType.uiType
        initContent()
    }

    private fun initContent() {
        LogUtils.d(dialogType.uiType.toString())
        // The when is exhaustive over UIType, so every type maps to some content. UPGRADE and AUTH
        // fall back to login when they lack user data.
        val sdkDialogContent = when (dialogType.uiType) {
            UIType.LOGIN -> getLoginDialogContent()
            UIType.PERSONAL_CENTER -> PersonalCenterContent.newInstance(this)
            UIType.NOTICE -> WebMessageContent.newInstance(this)
            UIType.PAY -> PayContent.newInstance(this)
            UIType.ACCOUNT_UPGRADE -> getAccountUpgradeDialogContent(dialogType.userInfo)
            UIType.AUTH -> getAccountAuthDialogContent(dialogType.userInfo)
        }
        // The first content is shown directly; any later one replaces the previous one through
        // that one's jumpToDialog.
        if (dialogContent == null) {
            sdkDialogContent.show()
        } else {
            dialogContent?.jumpToDialog(sdkDialogContent)
        }
        dialogContent = sdkDialogContent
    }


    /**
     * 获取登录dialog
     */
    private fun getLoginDialogContent(): SDKDialogContent {
        val userInfo = getLastUserInfo()
        // Auto-login needs both the isAutoLogin flag and a stored last user. If either is missing,
        // the phone login form is shown instead.
        return if (dialogType.isAutoLogin && userInfo != null) {
            // The login type is recorded before ProgressContent is created.
            AccountTaskManager.setLoginType(AccountTaskManager.LOGINTYPE_AUTOLOGIN)
            ProgressContent.newInstance(this, userInfo)
        } else {
            PhoneLoginContent.newInstance(this)
        }
    }

    private fun getAccountUpgradeDialogContent(userInfo: UserInfo?): SDKDialogContent {
        // With no user info, the upgrade screen falls back to the login content.
        return if (userInfo == null) {
            getLoginDialogContent()
        } else {
            AccountUpdateContent.newInstance(this, userInfo, object : ResultCallBack<AccountBean> {
                override fun onResult(result: AccountBean?, code: Int, msg: String?) {
                    if (result != null) {
                        AccountTaskManager.loginSuccess(result, false)
                        // An unverified account moves on to real-name auth using the returned user
                        // data. A verified one reports its age and closes.
                        if (result.data.verified != UserInfo.VERIFIED_CODE) {
                            dialogContent?.jumpToDialog(getAccountAuthDialogContent(result.data))
                        } else {
                            CallBackHelper.authSuccess(result.data.age)
                            dialogContent?.dismiss()
                        }
                    } else {
                        CallBackHelper.authFail(code, msg)
                        dialogContent?.dismiss()
                    }
                }
            })
        }
    }


    private fun getAccountAuthDialogContent(userInfo: UserInfo?): SDKDialogContent {
        // If either userInfo or its userName is null, the login content is returned instead.
        return userInfo?.userName?.let { userName ->
            RealNameAuthContent.newInstance(this, userName, object : ResultCallBack<Int> {
                override fun onResult(result: Int?, code: Int, msg: String?) {
                    if (result != null) {
                        // The result is passed both as a value and as the flag result > 0. For
                        // example, 0 gives false and 18 gives true.
                        AccountManager.updateUserAuthInfo(result, result > 0)
                        CallBackHelper.authSuccess(result)
                    } else {
                        CallBackHelper.authFail(code, msg)
                    }
                    // The dialog is dismissed on success and on failure, and through onDismiss
                    // this may finish the activity.
                    dialogContent?.dismiss()
                }

            })
        } ?: getLoginDialogContent()
    }


    override fun onShow(dialog: DialogInterface?) {
        mDialogTotal++
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // This guard keeps the count from going below zero when a dismiss arrives without a
        // matching show. A zero count still finishes the activity.
        if (mDialogTotal > 0) {
            mDialogTotal--
        }
        if (mDialogTotal == 0) {
            LogUtils.d("退出sdk页面")
            finish()
        }
    }

    private fun getLastUserInfo(): UserInfo? {
        // An id of 0 is treated as "no last user" and returns null without querying the database.
        val lastUserId = SharePreferencesCache.getInt("last_user_id")
        if (lastUserId == 0)
            return null
        return UserDBManager.getInstance().queryUser(lastUserId)
    }

    override fun finish() {
        super.finish()
        // This is called after super.finish() so that the exit animation is also suppressed.
        overridePendingTransition(0, 0)
    }

    @SuppressLint("NewApi")
    private fun initTranslucentStatusBar() {
        // Removes the title bar and makes the window full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val window = getWindow()
        val decorView = window.decorView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the layout extend under the status bar while keeping the insets stable.
            var option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏为透明
            getWindow().statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
        // On Android P and above, content may extend into the display cutout along the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = getWindow().attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            getWindow().attributes = lp

            // 适配刘海屏手机
            val decorView = window.decorView
            var option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            decorView.systemUiVisibility = option
        }

        // The window background comes from a color resource that is looked up by name at runtime.
        getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(this,"cg_color_gary"));
    }


}
