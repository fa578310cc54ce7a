/*
 * Runs a three-step password recovery dialog built from the StepOne, StepTwo and StepThree
 * fragments. onCreate starts at STEP_ONE, and createFragment maps each step constant to its
 * fragment. All three fragments receive the same userInfo object, so whatever one step stores on
 * it is visible to the others. The header's back button steps back through the fragments and, from
 * the first one, returns to the account login dialog.
 */
package com.renlara.sdk.ui.content

import android.app.Activity
import android.view.View

import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.content.fragmentcontent.forgetpassword.StepOneFragment
import com.renlara.sdk.ui.content.fragmentcontent.forgetpassword.StepThreeFragment
import com.renlara.sdk.ui.content.fragmentcontent.forgetpassword.StepTwoFragment
import com.renlara.sdk.ui.dialog.TipsDialog
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.HeaderView

/**
 * 修改密码弹框的具体对象
 */
class ForgetPasswordContent private constructor(activity: Activity) : SDKFragmentDialogContent(activity) {

    /**
     * Created once per dialog and never replaced, so it is the state shared between steps.
     */
    private var userInfo = UserInfo()

    companion object {

        const val STEP_ONE = 1

        const val STEP_TWO = 2

        const val STEP_THREE = 3


        @JvmStatic
        fun newInstance(activity: Activity): ForgetPasswordContent {
            return ForgetPasswordContent(activity)
        }
    }

    override fun createView(): Int {
        return ResourceUtil.getLayoutId(activity, "cg_dialog_forget_password")
    }

    override fun initView() {
        val headerView = findViewById(ResourceUtil.getId(activity, "headerView")) as HeaderView
        headerView.setLeftType(HeaderView.LeftType.BACK)
        headerView.setRightType(HeaderView.RightType.DEFAULT)
        headerView.setOnLeftViewClick(object : HeaderView.LeftViewClickLisenter {
            override fun onClick(view: View) {
                // With taskSize 2 (for example step one then step two) back pops to step one; with
                // taskSize 1 it leaves for AccountLoginContent.
                if (taskSize > 1) backFragment()
                else jumpToDialog(AccountLoginContent.newInstance(activity))
            }

        })
    }

    override fun onCreate(view: View) {
        super.onCreate(view)
        clearTaskAndProcess(STEP_ONE)
    }

    override fun fragmentLayout(): Int {
        return ResourceUtil.getId(activity, "fragment_forget_password")
    }

    override fun createFragment(index: Int): SDKFragment? {
        return when (index) {
            STEP_ONE -> StepOneFragment.newInstance(this, userInfo)
            STEP_TWO -> StepTwoFragment.newInstance(this, userInfo)
            STEP_THREE -> StepThreeFragment.newInstance(this, userInfo)
            else -> null
        }
    }

    override fun onTouchClick(view: View) {

        // Shows the question reminder text with a confirm button whose listener is null, whatever
        // view was touched.
        TipsDialog.TipsDialogBuilder(activity).setMessage(Util.getQuestionRemind()).setConfirm(activity.getString(ResourceIdUtils.getStringId("txt_confirm")), null).builder().show()
    }
}
