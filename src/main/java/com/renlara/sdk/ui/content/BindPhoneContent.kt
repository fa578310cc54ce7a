/*
 * Wraps the telephone-binding screen as a dialog holding exactly one fragment step. onCreate
 * requests step BIND_TELEPHONE, and createFragment answers that index with a SafeSettingFragment
 * carrying the telephone, userInfo, callBack and this content. callBack is handed to it unchanged.
 */
package com.renlara.sdk.ui.content

import android.app.Activity
import android.view.View

import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.interfaces.ResultCallBack
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.content.fragmentcontent.personalcenter.SafeSettingFragment

/**
 * Hosts a single fragment step, keyed by BIND_TELEPHONE.
 */
class BindPhoneContent private constructor(activity: Activity, private val telephone: String?,
                                           private val userInfo: UserInfo?,
                                           private val callBack: ResultCallBack<String>) : SDKFragmentDialogContent(activity) {

    companion object {

        /**
         * Step key compared only within this class; its value just has to match between onCreate
         * and createFragment.
         */
        private const val BIND_TELEPHONE = 100


        @JvmStatic
        fun newInstance(activity: Activity, telephone: String?,
                        userInfo: UserInfo?,
                        callBack: ResultCallBack<String>): BindPhoneContent {
            return BindPhoneContent(activity, telephone, userInfo, callBack)
        }
    }


    override fun createView(): Int {
        return ResourceUtil.getLayoutId(activity, "cg_dialog_bind_phone")
    }


    override fun initView() {}


    override fun onCreate(view: View) {
        super.onCreate(view)
        clearTaskAndProcess(BIND_TELEPHONE)
    }

    override fun fragmentLayout(): Int {
        return ResourceUtil.getId(activity, "fragment_phone_bind")
    }

    override fun createFragment(index: Int): SDKFragment? {
        // Any index but BIND_TELEPHONE gives null, so this dialog has no second step.
        return if (index == BIND_TELEPHONE) SafeSettingFragment.newInstance(this, telephone, userInfo, callBack)
        else null
    }

}
