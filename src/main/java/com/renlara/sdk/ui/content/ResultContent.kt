/*
 * Shows a one-message result dialog with a single confirm button. The message is stored at
 * construction and written into tv_message in onCreate. A confirm touch is routed through
 * onTouchClick to the optional callback.
 */
package com.renlara.sdk.ui.content

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.ui.base.SDKDialogContent

class ResultContent private constructor(activity: Activity, private val message: String, private val callback: CallBack?) : SDKDialogContent(activity) {
    private lateinit var messageTextView: TextView
    private lateinit var btnConfirm: View

    override fun createView(): Int {
        return ResourceUtil.getLayoutId(activity, "cg_dialog_result")
    }

    override fun initView() {
        messageTextView = findViewById(ResourceIdUtils.getId("tv_message"))

        btnConfirm = findViewById(ResourceIdUtils.getId("btn_confirm"))
        // Registering this content as the touch listener is what routes button touches into
        // onTouchClick.
        btnConfirm.setOnTouchListener(this)
    }

    override fun onCreate(contentView: View) {
        super.onCreate(contentView)
        // messageTextView is lateinit, so this line throws unless initView has already assigned
        // it.
        messageTextView.text = message

    }


    override fun onTouchClick(view: View) {
        when (view) {
            btnConfirm -> {
                // With a null callback a confirm touch does nothing, and this method never closes
                // the dialog itself.
                if (callback != null) {
                    callback.onConfirm()
                }
            }
        }
    }

    /**
     * Implemented by callers that must react when the user confirms the result.
     */
    interface CallBack {
        fun onConfirm()
    }

    companion object {
        @JvmStatic
        fun newInstance(activity: Activity, message: String, callback: CallBack?): ResultContent {
            return ResultContent(activity, message, callback)
        }
    }
}
