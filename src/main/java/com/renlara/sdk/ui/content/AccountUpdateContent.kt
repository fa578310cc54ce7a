/*
 * Shows an account-update dialog whose body is a fragment chosen by step index, reusing the
 * bind-phone layout and its fragment_phone_bind container. onCreate starts the flow at the
 * REGISTER step, and createFragment turns the REGISTER or BINDING index into an
 * AccountUpdateFragment that receives the same userInfo, callBack and this content.
 */
package com.renlara.sdk.ui.content

import android.app.Activity
import android.view.View

import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.account.bean.AccountBean
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.interfaces.ResultCallBack
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.content.fragmentcontent.accountupdate.AccountUpdateFragment

class AccountUpdateContent(activity: Activity, private val userInfo: UserInfo?, private val callBack: ResultCallBack<AccountBean>) : SDKFragmentDialogContent(activity) {

    companion object {

        @JvmStatic
        fun newInstance(activity: Activity, userInfo: UserInfo?, callBack: ResultCallBack<AccountBean>): AccountUpdateContent {
            return AccountUpdateContent(activity, userInfo, callBack)
        }
    }


    override fun createView(): Int {
        return ResourceUtil.getLayoutId(activity, "cg_dialog_bind_phone")
    }


    override fun initView() {}


    override fun onCreate(view: View) {
        super.onCreate(view)
        // Always opens at REGISTER; a BINDING fragment is built only if that index is requested
        // later.
        clearTaskAndProcess(AccountUpdateFragment.BindType.REGISTER.index)
    }

    override fun fragmentLayout(): Int {
        return ResourceUtil.getId(activity, "fragment_phone_bind")
    }

    override fun createFragment(index: Int): SDKFragment? {

        // Any index other than REGISTER or BINDING yields null, so no fragment is created for it.
        return if (index == AccountUpdateFragment.BindType.REGISTER.index) {
            AccountUpdateFragment.newInstance(AccountUpdateFragment.BindType.REGISTER, userInfo, callBack, this)
        } else if (index == AccountUpdateFragment.BindType.BINDING.index) {
            AccountUpdateFragment.newInstance(AccountUpdateFragment.BindType.BINDING, userInfo, callBack, this)
        } else null

    }
}
