/*
 * Builds the real-name authentication dialog: a header bar on top, and a RealNameAuthFragment
 * placed in the fragment_real_name_auth container. The caller's userName and callBack go unchanged
 * into that fragment. The same callBack also gets the cancel result when the header's close button
 * is pressed. A cached flag decides whether that close button exists.
 */
package com.renlara.sdk.ui.content

import android.app.Activity
import android.view.View
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.interfaces.ResultCallBack
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.content.fragmentcontent.personalcenter.RealNameAuthFragment
import com.renlara.sdk.widgets.HeaderView

/**
 * 实名认证 - dialog
 */
class RealNameAuthContent private constructor(activity: Activity, private val userName: String, private val callBack: ResultCallBack<Int>) : SDKFragmentDialogContent(activity) {


    private lateinit var headerView: HeaderView

    override fun createView(): Int {
       return  ResourceUtil.getLayoutId(activity,"cg_dialog_real_name_auth")
    }

    override fun initView() {
       headerView  = findViewById(ResourceUtil.getId(activity, "headerView"))
        headerView.setTitle(activity.resources.getString(ResourceIdUtils.getStringId("txt_real_name_auth")))
        headerView.setLeftType(HeaderView.LeftType.DEFAULT)
        // The cast fails if the cached value is not a Boolean. When it is true, this header gives
        // the user no close button and no way to cancel.
        val isForce =   BaseCache.getInstance().get("is_certification_skip_flag", false) as Boolean
        if (isForce) {
//        是否强制实名认证，默认否，强制：右按钮不显示
            headerView.setRightType(HeaderView.RightType.DEFAULT)

        } else {
            // Only this branch lets the user cancel: the callback gets a null result, code -1 and
            // a cancel message, and nothing here closes the dialog.
            headerView.setRightType(HeaderView.RightType.CLOSE)
            headerView.setOnRightViewClick(object : HeaderView.RightViewClickLisenter {
                override fun onClick(v: View) {
                    callBack.onResult(null, -1, "取消")
                }
            })
        }
    }



    override fun onCreate(contentView: View) {
        super.onCreate(contentView)
        clearTaskAndProcess(0)
    }

    override fun fragmentLayout(): Int {
        return ResourceUtil.getId(activity,"fragment_real_name_auth")
    }

    /**
     * The index is ignored, so every index yields a new RealNameAuthFragment bound to this dialog,
     * userName and callBack.
     */
    override fun createFragment(index: Int): SDKFragment {
       return RealNameAuthFragment.newInstance(this, userName, callBack)
    }

    override fun onTouchClick(view: View) {

    }

    companion object {
        /**
         * The constructor is private, so this factory is the only way to create the dialog.
         */
        @JvmStatic
        fun newInstance(activity: Activity, userName: String, callBack: ResultCallBack<Int>): RealNameAuthContent {
            return RealNameAuthContent(activity,userName,callBack)
        }
    }
}
