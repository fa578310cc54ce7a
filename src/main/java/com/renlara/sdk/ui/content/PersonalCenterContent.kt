/*
 * Shows a personal-center dialog whose body is a stack of fragments chosen by the INDEX_
 * constants, starting from the main page. The header's back button unwinds an inner fragment's own
 * stack first, then this stack, and closes only when both hold one entry. Child flows update the
 * stored account through callbacks and set personalCenterCode, which callBackGame reports when the
 * dialog closes.
 */
package com.renlara.sdk.ui.content

import android.app.Activity
import android.view.View
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.CallBackHelper
import com.renlara.sdk.function.account.AccountManager
import com.renlara.sdk.function.account.bean.AccountBean
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.function.account.task.account.AccountTaskManager
import com.renlara.sdk.interfaces.ResultCallBack
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.base.fragmemt.SDKInnerFragment
import com.renlara.sdk.ui.content.fragmentcontent.changebinding.ChangeBindingFragment
import com.renlara.sdk.ui.content.fragmentcontent.personalcenter.ChangePasswordFragment
import com.renlara.sdk.ui.content.fragmentcontent.personalcenter.GuestBindFragment
import com.renlara.sdk.ui.content.fragmentcontent.personalcenter.HistoryOrderListFragment
import com.renlara.sdk.ui.content.fragmentcontent.personalcenter.PersonalCenterFragment
import com.renlara.sdk.ui.content.fragmentcontent.personalcenter.RealNameAuthFragment
import com.renlara.sdk.ui.content.fragmentcontent.personalcenter.SafeSettingFragment
import com.renlara.sdk.widgets.HeaderView
import kotlin.jvm.JvmStatic

/**
 * 个人中心
 */
class PersonalCenterContent private constructor(activity: Activity) :
    SDKFragmentDialogContent(activity) {

    /**
     * Index values that createFragment switches on; any other index makes createFragment return
     * null.
     */
    companion object {
        @JvmStatic
        fun newInstance(activity: Activity) = PersonalCenterContent(activity)

        const val INDEX_PERSONAL_CENTER = 1             //个人中心
        const val INDEX_HISTORY_ORDER_LIST = 2          //充值记录列表
        const val INDEX_CHANGE_PASSWORD = 3             //修改密码
        const val INDEX_SAFE_SETTING = 4                //安全设置
        const val INDEX_REAL_NAME_AUTH = 5              //实名认证
        const val INDEX_GUESTER_BIND = 6                //游客绑定
    }

    /**
     * Read on first access by the safe-setting or real-name screens; the !! throws
     * NullPointerException if no login info exists then, so these screens need a logged-in user.
     */
    private val userInfo: UserInfo by lazy { AccountManager.getLoginInfo()!! }

    /**
     * Later successes overwrite earlier ones, e.g. real-name success followed by guest bind
     * success leaves 2.
     */
    private var personalCenterCode = 1                  //1:默认无状态值  0：实名认证成功  2：游客绑定成功  3：绑定手机号成功

    private lateinit var headerView: HeaderView

    override fun createView() = ResourceUtil.getLayoutId(activity, "cg_dialog_personal_center")

    override fun initView() {
        headerView = findViewById(ResourceUtil.getId(activity, "headerView"))

        headerView.setLeftType(HeaderView.LeftType.BACK)
        headerView.setOnLeftViewClick(object : HeaderView.LeftViewClickLisenter {
            override fun onClick(view: View) {
                // Example: if the current fragment's own stack holds 2 pages, back pops that page;
                // with 1 inner page and 2 pages here, it pops this stack; with both at 1, it
                // reports and dismisses.
                if (currentFragment is SDKInnerFragment && (currentFragment as SDKInnerFragment).getTaskSize() > 1) {
                    currentFragment?.backFragment()
                } else {
                    if (getTaskSize() > 1) {
                        backFragment()
                    } else {
                        callBackGame()
                    }
                }
            }
        })

        // Close skips every back step and reports the current code at once.
        headerView.setRightType(HeaderView.RightType.CLOSE)
        headerView.setOnRightViewClick(object : HeaderView.RightViewClickLisenter {
            override fun onClick(view: View) {
                callBackGame()
            }
        })
    }

    override fun onCreate(view: View) {
        super.onCreate(view)
        // Seeds the fragment stack with the main personal-center page after the base setup has
        // run.
        clearTaskAndProcess(INDEX_PERSONAL_CENTER)
    }

    override fun changeTitleName(titleName: String) {
        headerView.setTitle(titleName)
    }

    override fun fragmentLayout() = ResourceUtil.getId(activity, "fragment_personal_center")

    override fun createFragment(index: Int): SDKFragment? {
        when (index) {
            INDEX_PERSONAL_CENTER -> return PersonalCenterFragment.newInstance(this)

            INDEX_HISTORY_ORDER_LIST -> return HistoryOrderListFragment.newInstance(this)

            INDEX_CHANGE_PASSWORD -> return ChangePasswordFragment.newInstance(this)

            INDEX_SAFE_SETTING -> return getSafeSettingFragment()

            INDEX_REAL_NAME_AUTH -> return getRealNameAuthFragment()

            INDEX_GUESTER_BIND -> return getGuestBindFragment()
        }
        return null
    }

    /**
     * 安全设置界面
     */
    private fun getSafeSettingFragment(): SDKFragment {
        // isNullOrEmpty treats both null and "" as having no phone, so either case opens the
        // binding form instead of the change-binding screen.
        val isHasPhone = !userInfo.telephone.isNullOrEmpty()

        if (isHasPhone) {
            return ChangeBindingFragment.newInstance(this)
        } else {
            return SafeSettingFragment.newInstance(
                    this,
                    null,
                    userInfo,
                    object : ResultCallBack<String> {
                        override fun onResult(result: String?, code: Int, message: String?) {
                            // A null result leaves the stored phone and the code unchanged, but
                            // the stack is still reset to the main page.
                            if (result != null) {
                                AccountManager.updateUserTelephone(result)          //更新本地数据

                                personalCenterCode = 3                              //更新查询码
                            }

                            clearTaskAndBack(INDEX_PERSONAL_CENTER)                 //回退，关闭
                        }
                    })
        }
    }

    /**
     * 实名认证
     */
    private fun getRealNameAuthFragment(): SDKFragment {
        return RealNameAuthFragment.newInstance(this, userInfo.userName, object : ResultCallBack<Int> {
            override fun onResult(result: Int?, code: Int, message: String?) {
                if (result != null) {
                    // The second argument comes from the result's sign: 18 gives true, while 0 or
                    // -1 gives false.
                    AccountManager.updateUserAuthInfo(result, result > 0)   //更新本地存储
                    personalCenterCode = 0
                }

                clearTaskAndProcess(INDEX_PERSONAL_CENTER)             //回退，关闭
            }
        })
    }

    /**
     * 游客绑定账号
     */
    private fun getGuestBindFragment(): SDKFragment {
        return GuestBindFragment.newInstance(this, object : ResultCallBack<AccountBean> {
            override fun onResult(result: AccountBean?, code: Int, message: String?) {
                if (result != null) {
                    // The returned account goes through the login-success path with false as the
                    // second argument before the code is set to 2.
                    AccountTaskManager.loginSuccess(result, false)
                    personalCenterCode = 2
                }

                // This also runs on a null result, so a failed or cancelled bind still returns to
                // the main page.
                clearTaskAndProcess(INDEX_PERSONAL_CENTER)             //回退，关闭
            }
        })
    }

    private fun callBackGame() {
        // The code is reported before dismiss, so the caller receives 1 if no child flow
        // succeeded.
        CallBackHelper.personalCenterCall(personalCenterCode)
        dismiss()
    }
}
