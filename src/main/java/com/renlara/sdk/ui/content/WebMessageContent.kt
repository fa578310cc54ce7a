/*
 * Shows either a notice list or a single web page in one dialog, chosen by MessageType. For
 * AGREEMENT the list is hidden and url is loaded into the WebView. For NOTICE the list is fetched
 * through NoticeManager: titles fill the ListView and the selected notice's HTML is rendered in
 * the same WebView. The header's close button, an empty result and a failed fetch all dismiss the
 * dialog. The companion creates the notice variant, opens a page above the current screen and
 * supplies the agreement listener for the login and register screens.
 */
package com.renlara.sdk.ui.content

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.ListView
import com.renlara.sdk.common.utils_base.interfaces.CallBackListener
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.notice.NoticeManager
import com.renlara.sdk.function.notice.bean.NoticeBean
import com.renlara.sdk.ui.base.SDKDialogContent
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.AgreementViewListener
import com.renlara.sdk.widgets.HeaderView

/**
 * 公告列表 / 协议网页
 */
class WebMessageContent private constructor(
    activity: Activity,
    private val messageType: MessageType,
    private val url: String?,
    private val title: String?
) : SDKDialogContent(activity) {

    enum class MessageType {
        NOTICE,     //公告
        AGREEMENT   //协议
    }

    private lateinit var headerView: HeaderView
    private lateinit var noticeListView: ListView
    private lateinit var webView: WebView

    private var noticeList: List<NoticeBean> = emptyList()

    override fun createView(): Int {
        return ResourceUtil.getLayoutId(activity, "cg_dialog_web_message")
    }

    override fun initView() {
        headerView = findViewById(ResourceUtil.getId(activity, "headerView"))
        headerView.setRightType(HeaderView.RightType.CLOSE)
        headerView.setOnRightViewClick(object : HeaderView.RightViewClickLisenter {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        noticeListView = findViewById(ResourceIdUtils.getId("notice_list"))
        webView = findViewById(ResourceIdUtils.getId("webview"))
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.webViewClient = WebViewClient()
    }

    override fun onCreate(view: View) {
        super.onCreate(view)
        // A null title falls back to the notice title string. The notice variant always gets that
        // fallback, since newInstance passes null.
        headerView.setTitle(title ?: activity.getString(ResourceIdUtils.getStringId("txt_notice_title")))
        if (messageType == MessageType.AGREEMENT) {
            noticeListView.visibility = View.GONE
            // url must be non-null for AGREEMENT; show always passes a non-null url.
            webView.loadUrl(url!!)
        } else {
            loadNoticeList()
        }
    }

    private fun loadNoticeList() {
        NoticeManager.getNoticeListTask(LoadingDialog(activity), object : CallBackListener<List<NoticeBean>?> {
            override fun onSuccess(data: List<NoticeBean>?) {
                // 没有公告时直接关闭
                if (data.isNullOrEmpty()) {
                    dismiss()
                    return
                }
                // The list is stored before the adapter is set, so showNotice can index it by row
                // position.
                noticeList = data
                noticeListView.adapter = ArrayAdapter(activity, ResourceIdUtils.getLayoutId("cg_item_notice_title"), data.map { it.title ?: "" })
                noticeListView.setOnItemClickListener { _, _, position, _ -> showNotice(position) }
                // The first notice is checked and shown right away; with three notices, row 0's
                // content loads.
                showNotice(0)
            }

            override fun onFailure(code: Int, message: String?) {
                Toasts.show(Util.getErrorMessage(activity, code, message))
                dismiss()
            }
        })
    }

    private fun showNotice(position: Int) {
        noticeListView.setItemChecked(position, true)
        // The HTML is rendered with no base URL, and null content shows an empty page.
        webView.loadDataWithBaseURL(null, noticeList[position].content ?: "", "text/html", "utf-8", null)
    }

    companion object {
        /**
         * 公告列表
         */
        @JvmStatic
        fun newInstance(activity: Activity): WebMessageContent {
            return WebMessageContent(activity, MessageType.NOTICE, null, null)
        }

        /**
         * 在当前界面之上打开网页（如用户协议）
         */
        @JvmStatic
        fun show(activity: Activity, url: String, title: String, messageType: MessageType) {
            // Creates a separate dialog and shows it without dismissing or replacing the caller,
            // so closing it returns to the screen below.
            WebMessageContent(activity, messageType, url, title).show()
        }

        /**
         * 登录、注册页的协议链接：各以自己的标题打开
         */
        fun agreementListener(activity: Activity) = object : AgreementViewListener {
            override fun onUserAgreementClick(url: String) = show(activity, url,
                activity.getString(ResourceIdUtils.getStringId("txt_game_user_agreement")), MessageType.AGREEMENT)

            override fun onPrivacyAgreementClick(url: String) = show(activity, url,
                activity.getString(ResourceIdUtils.getStringId("txt_game_privacy_agreement")), MessageType.AGREEMENT)
        }
    }
}
