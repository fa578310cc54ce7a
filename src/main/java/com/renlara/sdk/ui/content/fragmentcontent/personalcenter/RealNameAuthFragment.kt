/*
 * Shows a real-name verification form in an SDK dialog fragment, submits the entered name and ID
 * number through RealNameAuthTask, and reports the outcome to the ResultCallBack given at
 * creation. The view's listener sends agreement-link taps to a web page and submit taps to
 * realNameAuth. That method's task callback passes a returned age on, reports 0 for code 220, or
 * hands the code to authRealNameFail, which shows a toast or dialog and then reports null with the
 * code and message. Views are bound in onCreate, so touches and submissions depend on onCreate
 * having run first.
 */
package com.renlara.sdk.ui.content.fragmentcontent.personalcenter

import android.view.LayoutInflater
import android.view.View

import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.auth.bean.AuthInfo
import com.renlara.sdk.function.auth.task.RealNameAuthTask
import com.renlara.sdk.interfaces.ResultCallBack
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.content.WebMessageContent
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.ui.dialog.TipsDialog
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.RealNameAuthView
import com.renlara.sdk.widgets.RealNameAuthViewClickListener

/**
 * The constructor is private, so instances come only from newInstance; userName is sent with each
 * submission, and callBack receives the final result.
 */
class RealNameAuthFragment private constructor(
    fragmentContent: SDKFragmentDialogContent,
    private val userName: String,
    private val callBack: ResultCallBack<Int>
) : SDKFragment(fragmentContent) {
    //实名认证view
    private lateinit var realNameAuthView: RealNameAuthView
    /**
     * Bound in onCreate; onTouchClick compares against it by reference to recognise taps on the
     * question view.
     */
    private lateinit var questionView: View

    companion object {
        /**
         * JvmStatic lets Java callers use RealNameAuthFragment.newInstance without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(
            fragmentContent: SDKFragmentDialogContent,
            userName: String,
            callBack: ResultCallBack<Int>
        ): RealNameAuthFragment {
            return RealNameAuthFragment(fragmentContent, userName, callBack)
        }
    }

    override fun getTitle(): String {
        return resources.getString(ResourceIdUtils.getStringId("txt_real_name_auth"))
    }

    override fun onCreateView(inflater: LayoutInflater?): View? {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied; a null inflater yields a null view.
        return inflater?.inflate(ResourceIdUtils.getLayoutId("cg_fragment_real_name_auth"), null)
    }

    override fun onCreate(view: View?) {
        super.onCreate(view)
        //实名认证view
        realNameAuthView = findViewById(ResourceIdUtils.getId("realNameAuthView"))
        realNameAuthView.setFocusable(true)
        realNameAuthView.setRealNameAuthViewClickListener(object :
            RealNameAuthViewClickListener {
            // Opens the clicked url as an AGREEMENT page titled with the user-agreement string,
            // whatever the url points to.
            override fun onAuthDescribeClick(url: String) {
                WebMessageContent.show(
                    content.activity,
                    url,
                    resources.getString(ResourceIdUtils.getStringId("txt_game_user_agreement")),
                    WebMessageContent.MessageType.AGREEMENT
                )

            }

            override fun onRealNameAuth(name: String, identity: String) {
                // The named argument maps the view's identity value onto the idcard parameter.
                realNameAuth(name, idcard = identity)
            }

        })

        questionView = findViewById(ResourceIdUtils.getId("tv_question"))
        // The fragment itself handles touches on this view, and such taps are checked in
        // onTouchClick.
        questionView.setOnTouchListener(this)
    }

    override fun onTouchClick(v: View?) {
        // Only questionView is handled here; any other view passed in does nothing.
        if (v == questionView) {
            TipsDialog.TipsDialogBuilder(content.activity)
                .setMessage(Util.getQuestionRemind())
                .setConfirm(content.activity.getString(ResourceIdUtils.getStringId("txt_confirm")), null)
                .builder().show()
        }
    }
    /**
     * 实名认证
     * @param realName 姓名
     * @param idcard 身份证号
     */
    private fun realNameAuth(realName: String, idcard: String) {
        //开始上报数据
        RealNameAuthTask(
            userName,
            realName,
            idcard,
            LoadingDialog(content.activity),
            object : IBaseCallBack<AuthInfo> {
                // A missing body or missing age is treated as failure code 501 with a null
                // message, so the caller gets onResult(null, 501, null) rather than a success.
                override fun onSuccess(data: AuthInfo?) {
                    // For example, data with age 20 shows the verify_id_success toast and calls
                    // callBack.onResult(20).
                    val age = data?.age
                    if (age == null) {
                        authRealNameFail(501, null)
                    } else {
                        val verifyIdSuccess =
                            ResourceUtil.getString(content.activity, "verify_id_success")
                        Toasts.show(verifyIdSuccess)
                        //通知监听实名认证的成功与失败
                        callBack.onResult(age)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    // Code 220 is not treated as failure: it shows the verify_id_progress toast
                    // and reports 0 through the single-argument onResult instead of an age.
                    if (code == 220) {
                        val verifyIdProgress =
                            ResourceUtil.getString(content.activity, "verify_id_progress")
                        Toasts.show(verifyIdProgress)
                        //通知监听实名认证的成功与失败
                        callBack.onResult(0)
                    } else {
                        authRealNameFail(code, message)
                    }
                }
            }
        ).execute()
    }

    /**
     * Every branch but 126 shows a toast built from the verify_id_fail string plus a
     * branch-specific suffix and then calls onResult(null, resultCode, errorMsg) at once.
     */
    private fun authRealNameFail(resultCode: Int, errorMsg: String?) {
        // Holds only the resource name; each branch looks the text up from the activity when it
        // runs.
        val verifyIdFail = "verify_id_fail"
        when (resultCode) {
            103 -> {
                Toasts.show(
                    ResourceUtil.getString(
                        content.activity,
                        verifyIdFail
                    ).toString() + "实名认证信息无效"
                )
                //通知监听实名认证的成功与失败
                callBack.onResult(null, resultCode, errorMsg)
            }
            // Code 126 uses a modal dialog saying the ID card is already bound to another account,
            // and the callback is called only from its confirm listener, not when the dialog is
            // shown.
            126 -> {
                TipsDialog.TipsDialogBuilder(content.activity)
                    .setTitle("提示")
                    .setMessage("此身份证已绑定账号，无法绑定其它账号")
                    .setConfirm("确定", object : TipsDialog.DialogConfirmListener {
                        override fun btnConfirm() {
                            //通知监听实名认证的成功与失败
                            callBack.onResult(null, resultCode, errorMsg)
                        }
                    }).builder().show()
            }
            105 -> {
                Toasts.show(
                    ResourceUtil.getString(
                        content.activity,
                        verifyIdFail
                    ).toString() + "用户不存在"
                )
                //通知监听实名认证的成功与失败
                callBack.onResult(null, resultCode, errorMsg)
            }
            124 -> {
                Toasts.show(
                    ResourceUtil.getString(
                        content.activity,
                        verifyIdFail
                    ).toString() + "认证失败"
                )
                //通知监听实名认证的成功与失败
                callBack.onResult(null, resultCode, errorMsg)
            }
            502 -> {
                Toasts.show(
                    ResourceUtil.getString(
                        content.activity,
                        verifyIdFail
                    ).toString() + "API KEY 错误"
                )
                //通知监听实名认证的成功与失败
                callBack.onResult(null, resultCode, errorMsg)
            }
            // Reached both from the server and from onSuccess when no age came back, in which case
            // errorMsg is null.
            501 -> {
                Toasts.show(
                    ResourceUtil.getString(
                        content.activity,
                        verifyIdFail
                    ).toString() + "未返回年龄信息"
                )
                //通知监听实名认证的成功与失败
                callBack.onResult(null, resultCode, errorMsg)
            }
            503 -> {
                Toasts.show(
                    ResourceUtil.getString(
                        content.activity,
                        verifyIdFail
                    ).toString() + "MD5 校验错误"
                )
                //通知监听实名认证的成功与失败
                callBack.onResult(null, resultCode, errorMsg)
            }
            else -> {
                // Unlisted codes append the server message as-is; with a null errorMsg, Kotlin
                // string concatenation puts the text "null" at the end of the toast.
                Toasts.show(
                    ResourceUtil.getString(
                        content.activity,
                        verifyIdFail
                    ).toString() + errorMsg
                )
                //通知监听实名认证的成功与失败
                callBack.onResult(null, resultCode, errorMsg)
            }
        }
    }
}
