/*
 * Collects a real name and an identity-card number, validates both, and asks the user to confirm
 * them in a TipsDialog before passing them to a RealNameAuthViewClickListener. The constructor
 * inflates the layout, turns the end of the description text into a clickable agreement link, then
 * binds both input rows and the submit button. Tapping submit runs showSubmitDialog. The link and
 * the confirm button both read the listener field only when they fire, so
 * setRealNameAuthViewClickListener may be called after construction. With no listener set, these
 * events are dropped.
 */
package com.renlara.sdk.widgets

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlara.sdk.common.utils_base.utils.IdcardUtil
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.ui.dialog.TipsDialog
import com.renlara.sdk.utils.OnMultiTouchListener
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util

class RealNameAuthView : RelativeLayout {
    private lateinit var realNameEditText: ClearEditText
    private lateinit var identityEditText: ClearEditText
    private lateinit var btnSubmit: View
    private lateinit var realNameLayout: LinearLayout
    private var realNameAuthViewClickListener: RealNameAuthViewClickListener? = null

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?)  : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, ResourceIdUtils.getLayoutId("cg_view_real_name_auth"), this)
        // This touches only the description TextView, so it can run before the input fields are
        // bound.
        setRealNameAuthDescribeClick()
        realNameLayout = findViewById(ResourceIdUtils.getId("realNameLayout"))
        realNameLayout.setBackgroundResource(ResourceIdUtils.getDrawableId("cg_shape_et_underline_selected"))
        realNameEditText = findViewById(ResourceIdUtils.getId("txt_real_name"))
        realNameEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                realNameLayout.setBackgroundResource(ResourceIdUtils.getDrawableId("cg_shape_et_underline_selected"))
            } else {
                realNameLayout.setBackgroundResource(ResourceIdUtils.getDrawableId("cg_shape_et_underline_unselected"))
            }
        }
        // Kept local because only its focus listener uses it. Unlike the name row, it gets no
        // starting background here.
        val identityLayout = findViewById<LinearLayout>(ResourceIdUtils.getId("identityLayout"))
        identityEditText = findViewById(ResourceIdUtils.getId("txt_identity"))
        identityEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                identityLayout.setBackgroundResource(ResourceIdUtils.getDrawableId("cg_shape_et_underline_selected"))
            } else {
                identityLayout.setBackgroundResource(ResourceIdUtils.getDrawableId("cg_shape_et_underline_unselected"))
            }
        }
        btnSubmit = findViewById(ResourceIdUtils.getId("btn_submit"))
        btnSubmit.setOnTouchListener(object : OnMultiTouchListener() {
            override fun onTouchClick(view: View?) {
                showSubmitDialog()
            }
        })
    }

    /**
     * Skips super and acts only on the name field and its underline.
     */
    override fun setFocusable(focusable: Boolean) {
        realNameEditText.isFocusable = focusable
        realNameEditText.isFocusableInTouchMode = focusable
        if (focusable) {
            realNameEditText.requestFocus()
        } else {
            realNameEditText.clearFocus()
        }
        realNameLayout.setBackgroundResource(if (focusable) ResourceIdUtils.getDrawableId("cg_shape_et_underline_selected") else ResourceIdUtils.getDrawableId("cg_shape_et_underline_unselected"))
    }

    fun setRealNameAuthViewClickListener(listener: RealNameAuthViewClickListener) {
        realNameAuthViewClickListener = listener
    }

    /**
     * Validates in order: name present, name accepted by Util.isLegalName, ID present, ID accepted
     * by IdcardUtil.isIdcard. The first failure shows a toast and returns without opening the
     * dialog.
     */
    private fun showSubmitDialog() {
        val realName = realNameEditText.text?.toString()
        if (realName.isNullOrEmpty()) {
            Toasts.show("真实姓名不能为空")
            return
        }
        if (!Util.isLegalName(realName)) {
            Toasts.show("姓名为两位及以上中文")
            return
        }
        val identity = identityEditText.text?.toString()
        if (identity.isNullOrEmpty()) {
            Toasts.show("身份证不能为空")
            return
        }
        if (!IdcardUtil.isIdcard(identity)) {
            Toasts.show("身份证号不合法")
            return
        }
        // trimIndent drops the blank first and last lines and the shared leading spaces. That
        // leaves two lines: the ID number, then the name.
        val message = ("\n" +
                "               身份证号: $identity         \n" +
                "               姓名：$realName\n" +
                "                ").trimIndent()
        TipsDialog.TipsDialogBuilder(context)
            .setMessage(message)
            .setCancel("返回重填", null)
            .setConfirm("确认提交", object : TipsDialog.DialogConfirmListener {
                override fun btnConfirm() {
                    // realName and identity are non-null here, because the empty checks above
                    // would have returned otherwise.
                    realNameAuthViewClickListener?.onRealNameAuth(realName, identity)
                }
            }).builder().show()
    }

    private fun setRealNameAuthDescribeClick() {
        val tvRealNameAuthDescribe = findViewById<TextView>(ResourceIdUtils.getId("tv_real_name_auth_describe"))
        val spannableString = SpannableString(tvRealNameAuthDescribe.text)
        val agreementColor = ResourceIdUtils.getColorId("cg_color_auth_real_name_agreement")
        val clickableSpan1 : ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Read at click time, so a URL cached after this view was built is still used.
                val clauseUrl = BaseCache.getInstance().get("clause_url", "").toString()
                realNameAuthViewClickListener?.onAuthDescribeClick(clauseUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Colors the link text and turns off the default link underline.
                ds.color = ContextCompat.getColor(context, agreementColor)
                ds.isUnderlineText = false
            }
        }
        // the last 10 characters of the description are the agreement link
        spannableString.setSpan(clickableSpan1, spannableString.length - 10, spannableString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // Both spans start at length minus 10, so the text must be at least 10 characters long or
        // setSpan throws. For a 30-character text they cover indices 20 to 30.
        val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, agreementColor))
        spannableString.setSpan(foregroundColorSpan, spannableString.length - 10, spannableString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tvRealNameAuthDescribe.text = spannableString
        // LinkMovementMethod is what delivers taps in the TextView to the ClickableSpan.
        tvRealNameAuthDescribe.movementMethod = (LinkMovementMethod.getInstance())
    }
}
