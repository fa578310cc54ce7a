/*
 * Hosts the two-step phone rebinding flow in one container. It starts on the old-phone
 * verification step and switches to the new-phone step by index. It owns the state both steps
 * share: a requestId and the logged-in user info, handed to each child when it is created. It also
 * holds verifyCodeInfo and resultId, which the new-phone step reads when the user confirms.
 */
package com.renlara.sdk.ui.content.fragmentcontent.changebinding

import android.view.LayoutInflater
import android.view.View
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.account.AccountManager
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.base.fragmemt.SDKInnerFragment
import com.renlara.sdk.widgets.VerifyCodeInfo
import java.util.UUID

class ChangeBindingFragment private constructor(fragmentContent: SDKFragmentDialogContent): SDKInnerFragment(fragmentContent) {

    companion object {

        /**
         * Step indices passed to createFragment: VERIFY_CODE builds the old-phone check and
         * CHANGE_BINDING builds the new-phone binding.
         */
        const val VERIFY_CODE = 1

        const val CHANGE_BINDING = 2

        @JvmStatic
        fun newInstance(fragmentContent: SDKFragmentDialogContent) = ChangeBindingFragment(fragmentContent)
    }

    //用于保存原手机的验证码信息
    var verifyCodeInfo: VerifyCodeInfo? = null

    /**
     * Regenerated on each refresh, so children created after a refresh receive a fresh id.
     */
    private var requestId = UUID.randomUUID().toString()

    private var userInfo = AccountManager.getLoginInfo()

    var resultId: String? = null

    override fun onCreateView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(ResourceIdUtils.getLayoutId("cg_fragment_change_binding"), null)
    }

    override fun onCreate(view: View?) {
        super.onCreate(view)
        // Requests the verification step first; onRefresh then regenerates requestId and reloads
        // the login info.
        proceeFragment(VERIFY_CODE)
        onRefresh()
    }

    override fun onRefresh() {
        super.onRefresh()
        requestId = UUID.randomUUID().toString()
        userInfo = AccountManager.getLoginInfo()
    }

    override fun fragmentLayout(): Int {
        // The container view id is looked up by resource name at runtime.
        return ResourceUtil.getId(context, "change_binging_inner_fragment")
    }

    override fun createFragment(index: Int): SDKFragment? {
        // Any other index yields null; both children get this fragment as their inner fragment,
        // which BindingNewPhoneFragment depends on when it casts.
        return when(index) {
            VERIFY_CODE -> VerifyCodeFragment.newInstance(userInfo, requestId, content, this)
            CHANGE_BINDING -> BindingNewPhoneFragment.newInstance(userInfo, requestId, content, this)
            else -> return null
        }
    }
}
