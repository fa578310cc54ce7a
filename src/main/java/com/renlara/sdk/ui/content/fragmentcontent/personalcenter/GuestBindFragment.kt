/*
 * Hosts a guest's choice between registering a new account and binding an existing one, as two
 * inner AccountUpdateFragment pages shown in the guest_bind_inner_fragment container. It opens on
 * the REGISTER page. Each page is built with the same login info, result callback and content,
 * with this fragment as its host.
 */
package com.renlara.sdk.ui.content.fragmentcontent.personalcenter

import android.view.LayoutInflater
import android.view.View
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.account.AccountManager
import com.renlara.sdk.function.account.bean.AccountBean
import com.renlara.sdk.interfaces.ResultCallBack
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.base.fragmemt.SDKInnerFragment
import com.renlara.sdk.ui.content.fragmentcontent.accountupdate.AccountUpdateFragment

/**
 * 游客绑定账号：内部依次放置注册新账号(REGISTER)与绑定已有账号(BINDING)两页
 */
class GuestBindFragment private constructor(fragmentContent: SDKFragmentDialogContent, private val callBack: ResultCallBack<AccountBean>) : SDKInnerFragment(fragmentContent) {

    /**
     * Read once when the fragment is built and may be null; both pages get this same value.
     */
    private val userInfo = AccountManager.getLoginInfo()

    companion object {
        @JvmStatic
        fun newInstance(fragmentContent: SDKFragmentDialogContent, callBack: ResultCallBack<AccountBean>) = GuestBindFragment(fragmentContent, callBack)
    }

    override fun onCreateView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(ResourceIdUtils.getLayoutId("cg_fragment_guest_bind"), null)
    }

    override fun onCreate(view: View?) {
        super.onCreate(view)
        proceeFragment(AccountUpdateFragment.BindType.REGISTER.index)
    }

    override fun fragmentLayout(): Int {
        return ResourceUtil.getId(context, "guest_bind_inner_fragment")
    }

    /**
     * Maps a BindType index to its page; any other index yields null.
     */
    override fun createFragment(index: Int): SDKFragment? {
        return when (index) {
            AccountUpdateFragment.BindType.REGISTER.index -> AccountUpdateFragment.newInstance(AccountUpdateFragment.BindType.REGISTER, userInfo, callBack, content, this)
            AccountUpdateFragment.BindType.BINDING.index -> AccountUpdateFragment.newInstance(AccountUpdateFragment.BindType.BINDING, userInfo, callBack, content, this)
            else -> null
        }
    }
}
