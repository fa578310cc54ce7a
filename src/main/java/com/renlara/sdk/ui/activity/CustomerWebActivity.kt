/*
 * Shows a customer-service web page in a WebView and passes the page a JSON snapshot of app,
 * device, account and game-role data. onCreate runs initParams, initHeader and initWebView in that
 * order. initWebView loads the URL cached under "cs_url", builds the JSON once, and calls callJs
 * each time a page from the same scheme, host and port finishes loading. File-upload requests from
 * the page arrive through Road7WebChromeClient, which stores the pending ValueCallback in
 * mUploadMsg or mUploadMsgs; onActivityResult answers that callback with the chosen URIs and
 * clears it. onDestroy blanks, detaches and destroys the WebView.
 */
package com.renlara.sdk.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.renlara.sdk.common.utils_base.utils.DateUtil
import com.renlara.sdk.common.utils_base.utils.DeviceUtil
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_base.utils.NetWorkUtil
import com.renlara.sdk.common.utils_base.utils.PermissionUtils
import com.renlara.sdk.common.utils_business.ReadProperties
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.function.account.AccountManager
import com.renlara.sdk.function.submit.bean.GameRoleBean
import com.renlara.sdk.utils.Road7WebChromeClient
import com.renlara.sdk.widgets.HeaderView
import com.renlara.sdk.ui.dialog.TipsDialog

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class CustomerWebActivity : Activity() {

    private lateinit var webView: WebView
    /**
     * Holds the last javascript: URL built by callJs; nothing outside callJs reads it.
     */
    private  var mParams: String? = null

    /**
     * Each pending callback is set by a chooser callback in initWebView, then answered and set
     * back to null in onActivityResult, so the page is answered at most once.
     */
    private var mUploadMsg: ValueCallback<Uri>? = null   //5.0以下的文件上传回调
    private var mUploadMsgs: ValueCallback<Array<Uri>>? = null   //5.0以上的文件上传回调
    /**
     * These codes route onActivityResult: 100 is the multi-select chooser built from
     * FileChooserParams, 101 is the single image picker, and 1010 is handed to PermissionUtils.
     */
    private val REQUEST_SELECT_FILE_CODE = 100
    private val REQUEST_FILE_CHOOSER_CODE = 101
    private val REQUEST_SPECIAL_PERMISSION = 1010

    /**
     * These fields are filled once in initParams and read later by createJson, so a login that
     * happens after onCreate does not appear in the JSON.
     */
    private var roleBean: GameRoleBean? = null
    private var jsonString: String? = null
    private var appId: String? = null
    private var language: String? = null
    private var userId: String? = null
    private var userName: String? = null
    private var gameUserId: String? = null
    /**
     * accountType stays 0 when there is no login info.
     */
    private var accountType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain views named "headerView" and "webview"; ResourceIdUtils looks
        // them up by name.
        setContentView(ResourceIdUtils.getLayoutId("cg_activity_customer_web"))
        // initParams must run before initWebView, because createJson inside initWebView reads the
        // fields it sets. The header listeners use the lateinit webView only on click, which can
        // happen only after onCreate returns.
        initParams()
        initHeader()
        initWebView()
    }

    private fun initParams(){
        roleBean = intent?.extras?.getSerializable("GameRoleBean") as GameRoleBean
        appId = BaseCache.getInstance().appId.toString()
        // Builds a tag such as "en-US" from the default locale; if the locale has no country, the
        // result ends in a hyphen, for example "en-".
        language = Locale.getDefault().language + "-" + Locale.getDefault().country
        // When no login info exists, the user fields stay null and createJson sends blank account
        // and role fields.
        val userInfo = AccountManager.getLoginInfo()
        if(userInfo != null){
            userId = userInfo.userId.toString()
            accountType = userInfo.accountType
            userId = userInfo.userId.toString()
            userName = userInfo.userName
            gameUserId = userInfo.gameUserId
        }
    }

    private fun initHeader(){
        val headerView = findViewById<HeaderView>(ResourceIdUtils.getId("headerView"))
        headerView.setTitle(resources.getString(ResourceIdUtils.getStringId("txt_center_customer")))

        headerView.setLeftType(HeaderView.LeftType.BACK)
        headerView.setOnLeftViewClick(object : HeaderView.LeftViewClickLisenter {
            override fun onClick(view: View) {
                // The back arrow steps through WebView history first and closes the activity only
                // when no history is left, the same as the hardware back key in onKeyDown.
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    finish()
                }
            }
        })

        headerView.setRightType(HeaderView.RightType.CLOSE)
        headerView.setOnRightViewClick(object : HeaderView.RightViewClickLisenter {
            override fun onClick(view: View) {
                // The close button ends the activity whatever history remains.
                finish();
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(){
        webView = findViewById(ResourceIdUtils.getId("webview"))

        val webSettings = webView.settings
        // JavaScript must be on, because callJs invokes callJS inside the page.
        webSettings.javaScriptEnabled = true             // 支持JS
        //支持通过JS打开新窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.useWideViewPort = true
        //自适应屏幕
        webSettings.loadWithOverviewMode = true
        //true表示支持缩放
        webSettings.setSupportZoom(true)
        //true表示启用内置的缩放机制
        webSettings.builtInZoomControls = true
        //false表示隐藏缩放控件
        webSettings.displayZoomControls = false
        //访问文件
        webSettings.allowFileAccess = true
        //支持加载图片
        webSettings.loadsImagesAutomatically = true
        //设置默认文本编码
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.domStorageEnabled = true        //DOM Storage


        // Falls back to "" when the key is missing. An empty URL is only logged and nothing loads,
        // and because isSameOrigin returns false for an empty base, callJs never runs.
        val csUrl = BaseCache.getInstance().get("cs_url", "") as String
        if(csUrl.isEmpty()){
            LogUtils.e("csUrl is null")
        } else {
            webView.loadUrl(csUrl)
        }
        // The JSON is built once here, so every later page finish sends the same snapshot,
        // including the same clientTime.
        jsonString = createJson()

        webView.webViewClient = object : WebViewClient() {
            // Every navigation is loaded in this same WebView and returns true, so no link is
            // handed to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Data goes only to pages whose scheme, host and port match csUrl. It is sent
                // again after each matching page finishes, so in-origin navigation resends it. The
                // same host over http instead of https does not match.
                if (isSameOrigin(url, csUrl)) {
                    callJs()
                }
            }
        }

        val road7WebChromeClient = Road7WebChromeClient()
        road7WebChromeClient.setOpenFileChooserCallBack(object : Road7WebChromeClient.OpenFileChooserCallBack {
            override fun openFileChooserCallBack(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
                // Single-file path: it remembers the callback and opens an image-only picker,
                // which is answered in onActivityResult under REQUEST_FILE_CHOOSER_CODE.
                this@CustomerWebActivity.mUploadMsg = uploadMsg
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/*"
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_FILE_CHOOSER_CODE)
            }

            override fun showFileChooserCallBack(filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) {
                // An earlier pending request is answered with null first, so it is closed out
                // before the new callback replaces it.
                if (mUploadMsgs != null) {
                    mUploadMsgs?.onReceiveValue(null)
                    mUploadMsgs = null
                }
                mUploadMsgs = filePathCallback
                try {
                    // Storage permission is asked first; the chooser opens only if PermissionUtils
                    // reports success.
                    PermissionUtils.getInstance().requestPermission(this@CustomerWebActivity,
                        arrayOf(
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                        ),
                        object : PermissionUtils.AskPermissionCallBack {
                            override fun result(isSuccess: Boolean) {
                                if (isSuccess) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        // The intent is built from the page's accept settings.
                                        // EXTRA_ALLOW_MULTIPLE lets the picker return several
                                        // items, which onActivityResultAboveL reads from clipData.
                                        val intent = fileChooserParams?.createIntent()
                                        // 允许多选图片
                                        intent?.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                                        this@CustomerWebActivity.startActivityForResult(intent, REQUEST_SELECT_FILE_CODE)
                                    }
                                } else {
                                    // On denial, a dialog is shown. Both buttons finish the
                                    // activity and end the whole process; the confirm button first
                                    // tries to open the system settings app list.
                                    TipsDialog.TipsDialogBuilder(this@CustomerWebActivity)
                                        .setTitle(resources.getString(ResourceIdUtils.getStringId("txt_warn")))
                                        .setMessage(resources.getString(ResourceIdUtils.getStringId("txt_please_open_permission")))
                                        .setConfirm(
                                            resources.getString(ResourceIdUtils.getStringId("txt_confirm"))
                                        ) {
                                            val intent = Intent()
                                            intent.action = Intent.ACTION_MAIN
                                            intent.setClassName(
                                                "com.android.settings",
                                                "com.android.settings.ManageApplications"
                                            )
                                            startActivityForResult(intent, REQUEST_SPECIAL_PERMISSION)
                                            finish()
                                            // 退出进程
                                            android.os.Process.killProcess(android.os.Process.myPid())
                                        }
                                        .setCancel(
                                            resources.getString(ResourceIdUtils.getStringId("txt_cancel"))
                                        ) {
                                            finish()
                                            // 退出进程
                                            android.os.Process.killProcess(android.os.Process.myPid())
                                        }.builder().show()
                                }
                            }
                        })

                } catch (e: ActivityNotFoundException) {
                    mUploadMsgs = null
                }

            }
        })
        webView.webChromeClient = road7WebChromeClient
    }

    private fun isSameOrigin(url: String?, baseUrl: String): Boolean {
        if (url.isNullOrEmpty() || baseUrl.isEmpty()) return false
        val target = Uri.parse(url)
        val base = Uri.parse(baseUrl)
        return target.scheme.equals(base.scheme, ignoreCase = true) &&
            target.host.equals(base.host, ignoreCase = true) &&
            target.port == base.port
    }

    /**
     * Escapes backslashes before quotes, so the backslashes added for quotes are not doubled
     * again. For example, O'Neil becomes O\'Neil and a\b becomes a\\b inside the single-quoted JS
     * string.
     */
    private fun callJs(){
        // 转义后作为单引号JS字符串传入，避免内容中的引号破坏脚本
        val escapedJson = jsonString?.replace("\\", "\\\\")?.replace("'", "\\'")
        mParams = "javascript:callJS('$escapedJson')"
        LogUtils.e(mParams)
        if(mParams.isNullOrEmpty()){
            return
        } else {
            // On KitKat and above, the script runs through evaluateJavascript and its result is
            // ignored; older versions load it as a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(mParams!!) { }
                }
            } else {
                webView.loadUrl(mParams!!)
            }
        }
    }

    /**
     * Gathers fields from BaseCache, device, network and properties helpers into one flat object.
     * A JSONException is only printed, so whatever fields were added before it are still returned.
     */
    private fun createJson(): String {
        val jsonObject = JSONObject()
        val roleId = roleBean?.roleId
        val roleName = roleBean?.roleName
        val roleLevel = roleBean?.roleLevel.toString()
        // A missing vipLevel is sent as "0".
        val vipLevel = if (roleBean?.vipLevel == null) "0" else roleBean?.vipLevel.toString()
        val gameZoneId = roleBean?.gameZoneId
        try {
            jsonObject.put("appId", if(appId == null) "" else appId)
            jsonObject.put("source", 1)
            jsonObject.put("packageId", BaseCache.getInstance().packageId)
            // Sends 0 when NetWorkUtil reports Wi-Fi and 1 for anything else.
            jsonObject.put("network", if (NetWorkUtil.isWifiConnect()) 0 else 1)
            jsonObject.put("model", Build.MODEL)
            jsonObject.put("userChannel", 0)
            jsonObject.put("operatorOs", "android" + Build.VERSION.RELEASE)
            jsonObject.put("deviceNo", DeviceUtil.getImei())
            jsonObject.put("device", DeviceUtil.getDeviceInfo())
            jsonObject.put("packageName", DeviceUtil.getPackageName())
            jsonObject.put("version", DeviceUtil.getVersion())
            jsonObject.put("sdkVersion", BaseCache.getInstance().getSdkVersion())
            jsonObject.put("clientTime", DateUtil.getCurrentTimeFormat())
            jsonObject.put("isp", NetWorkUtil.getNetOperator())
            jsonObject.put("report", ReadProperties.getProperties("game_id.properties"))
            // A null or empty userId counts as logged out: every account and role field, and
            // language, is sent blank, with accountType 0.
            if (userId == null || userId.isNullOrEmpty()) {
                jsonObject.put("userId", "")
                jsonObject.put("userName", "")
                jsonObject.put("accountType", 0)
                jsonObject.put("gameUserId", "")
                jsonObject.put("roleId", "")
                jsonObject.put("roleName", "")
                jsonObject.put("level", "")
                jsonObject.put("vipLevel", "")
                jsonObject.put("gameZoneId", "")
                jsonObject.put("language", "")
            } else {
                // Missing role fields are only logged; they are still sent as empty strings.
                if(roleId == null || roleName == null || gameZoneId == null){
                    LogUtils.e("参数不齐全")
                }
                jsonObject.put("userId", if(userId == null) "" else userId)
                jsonObject.put("userName", if(userName == null) "" else userName)
                jsonObject.put("gameUserId", if(gameUserId == null) "" else gameUserId)
                jsonObject.put("accountType", accountType)
                jsonObject.put("roleId", if(roleId == null) "" else roleId)
                jsonObject.put("roleName", if(roleName == null) "" else roleName)
                jsonObject.put("level", roleLevel)
                jsonObject.put("vipLevel", vipLevel)
                jsonObject.put("gameZoneId", if(gameZoneId == null) "" else gameZoneId)
                jsonObject.put("language", if(language == null) "" else language)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    override fun onDestroy() {
        LogUtils.d("webView onDestroy")
        // Teardown order: load a blank page, clear history, detach from the parent, destroy the
        // WebView, and only then call super.onDestroy.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView.clearHistory()
        val parent = webView.parent as ViewGroup
        parent.removeView(webView)
        webView.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key goes back in WebView history when it can; otherwise the default handling
        // applies.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(webView.canGoBack()){
                webView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Forwards the results so PermissionUtils can call the AskPermissionCallBack registered in
     * showFileChooserCallBack.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 answers whichever callback is pending with null, checking the single-file
        // one first, and stops there.
        if (requestCode == 0) {
            if (mUploadMsg != null) {
                mUploadMsg?.onReceiveValue(null)
                mUploadMsg = null
                return
            }
            if (mUploadMsgs != null) {
                mUploadMsgs?.onReceiveValue(null)
                mUploadMsgs = null
                return
            }
        }
        // Results for this code are ignored below Lollipop, and the callback is not answered when
        // none is pending.
        if (requestCode == REQUEST_SELECT_FILE_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadMsgs == null) {
                    return
                }
                onActivityResultAboveL(data)
            }
        } else if (requestCode == REQUEST_FILE_CHOOSER_CODE) {
            if (mUploadMsg == null)
                return
            // A cancel or missing data answers the page with null, so the page sees no file
            // chosen.
            val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            mUploadMsg!!.onReceiveValue(result)
            mUploadMsg = null
        } else if (requestCode == REQUEST_SPECIAL_PERMISSION) {
            PermissionUtils.getInstance().onActivityResult(this, requestCode, resultCode, data)
        }
    }

    /**
     * Multiple picks are read from clipData, so three items give an array of three URIs. If
     * dataString is present it replaces that array with its single URI. A null intent answers with
     * null, and the pending callback is always cleared afterwards.
     */
    private fun onActivityResultAboveL(intent: Intent?) {
        var results: Array<Uri>? = null
        if (intent != null) {
            val dataString = intent.dataString
            val clipData = intent.clipData
            if (clipData != null) {
                results = Array(clipData.itemCount) { i ->
                    val item = clipData.getItemAt(i)
                    item.uri
                }
            }
            if (dataString != null)
                results = arrayOf(Uri.parse(dataString))
        }
        mUploadMsgs?.onReceiveValue(results)
        mUploadMsgs = null
    }
}
