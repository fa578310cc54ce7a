/*
 * Home page of the personal center: it shows the logged-in account name and entry rows for order
 * history, password change, safe setting, real-name auth and guest binding. Each row forwards its
 * touch to this fragment, which moves the PersonalCenterContent flow to the matching page index.
 * onRefresh rereads the login info and decides which rows are visible; it runs at the end of
 * onCreate and again on each later refresh.
 */
package com.renlara.sdk.ui.content.fragmentcontent.personalcenter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.function.account.AccountManager
import com.renlara.sdk.function.account.bean.UserInfo
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.content.PersonalCenterContent

/**
 * 个人中心首页：当前账号与各功能入口
 */
class PersonalCenterFragment private constructor(fragmentContent: SDKFragmentDialogContent) : SDKFragment(fragmentContent) {

    private lateinit var accountTextView: TextView
    private lateinit var historyOrderView: View
    private lateinit var changePasswordView: View
    private lateinit var safeSettingView: View
    private lateinit var realNameAuthView: View
    private lateinit var guestBindView: View

    companion object {
        @JvmStatic
        fun newInstance(fragmentContent: SDKFragmentDialogContent) = PersonalCenterFragment(fragmentContent)
    }

    override fun getTitle(): String = resources.getString(ResourceIdUtils.getStringId("txt_personal_center_title"))

    override fun onCreateView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(ResourceIdUtils.getLayoutId("cg_fragment_personal_center"), null)
    }

    override fun onCreate(view: View?) {
        super.onCreate(view)
        accountTextView = findViewById(ResourceIdUtils.getId("txt_account"))
        historyOrderView = findViewById(ResourceIdUtils.getId("tv_history_order"))
        historyOrderView.setOnTouchListener(this)
        changePasswordView = findViewById(ResourceIdUtils.getId("tv_change_password"))
        changePasswordView.setOnTouchListener(this)
        safeSettingView = findViewById(ResourceIdUtils.getId("tv_safe_setting"))
        safeSettingView.setOnTouchListener(this)
        realNameAuthView = findViewById(ResourceIdUtils.getId("tv_real_name_auth"))
        realNameAuthView.setOnTouchListener(this)
        guestBindView = findViewById(ResourceIdUtils.getId("tv_guest_bind"))
        guestBindView.setOnTouchListener(this)
        // 最后调用：onRefresh 会用到上面的全部视图
        onRefresh()
    }

    override fun onRefresh() {
        super.onRefresh()
        val userInfo = AccountManager.getLoginInfo()
        // With no login info the account text is set to null and shows empty.
        accountTextView.text = userInfo?.userName
        // Example: a guest sees the bind row but neither safe setting nor change password; a
        // normal account with an empty telephone sees safe setting but not change password.
        val isGuest = userInfo?.userType == UserInfo.USER_TYPE_VISTOR
        // 游客只能绑定账号；改密码需要已绑定的手机接收验证码
        guestBindView.visibility = if (isGuest) View.VISIBLE else View.GONE
        safeSettingView.visibility = if (isGuest) View.GONE else View.VISIBLE
        changePasswordView.visibility = if (isGuest || userInfo?.telephone.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The real-name row hides only when verified equals VERIFIED_CODE, whether or not the user
        // is a guest.
        realNameAuthView.visibility = if (userInfo?.verified == UserInfo.VERIFIED_CODE) View.GONE else View.VISIBLE
    }

    override fun onTouchClick(view: View?) {
        // when matches by equality against the stored rows; a touch on any other view does
        // nothing.
        when (view) {
            historyOrderView -> proceeFragment(PersonalCenterContent.INDEX_HISTORY_ORDER_LIST)
            changePasswordView -> proceeFragment(PersonalCenterContent.INDEX_CHANGE_PASSWORD)
            safeSettingView -> proceeFragment(PersonalCenterContent.INDEX_SAFE_SETTING)
            realNameAuthView -> proceeFragment(PersonalCenterContent.INDEX_REAL_NAME_AUTH)
            guestBindView -> proceeFragment(PersonalCenterContent.INDEX_GUESTER_BIND)
        }
    }
}
