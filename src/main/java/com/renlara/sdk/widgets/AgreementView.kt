/*
 * Builds a check box and a sentence with two tappable phrases, the user agreement and the privacy
 * policy, from a layout and strings looked up by resource name. Each tap passes the registered
 * listener the clause_url value read from BaseCache at tap time, the same value for both phrases.
 * Before a listener is set, a tap does nothing. checkUserAgreement is the check a form runs before
 * it submits.
 */
package com.renlara.sdk.widgets

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.utils.Toasts

/**
 * 用户协议勾选：勾选框与《用户协议》《隐私政策》链接（地址为 clause_url）
 */
class AgreementView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val checkBox: CheckBox
    private var listener: AgreementViewListener? = null

    init {
        inflate(context, ResourceIdUtils.getLayoutId("cg_view_agreement"), this)
        checkBox = findViewById<CheckBox>(ResourceIdUtils.getId("cb_agreement"))!!
        val textView = findViewById<TextView>(ResourceIdUtils.getId("tv_agreement"))!!
        val text = SpannableStringBuilder(resources.getString(ResourceIdUtils.getStringId("txt_agreement_read")))
        appendLink(text, "txt_user_agreement") { listener?.onUserAgreementClick(clauseUrl()) }
        text.append(resources.getString(ResourceIdUtils.getStringId("txt_and")))
        appendLink(text, "txt_privacy_agreement") { listener?.onPrivacyAgreementClick(clauseUrl()) }
        textView.text = text
        // Without this movement method the TextView does not pass taps to its ClickableSpan
        // objects, and neither phrase would react.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun clauseUrl() = BaseCache.getInstance().get("clause_url", "").toString()

    private fun appendLink(text: SpannableStringBuilder, name: String, onClick: () -> Unit) {
        // The span runs from the old end of the text to the new end, so it covers only the phrase
        // just appended. EXCLUSIVE_EXCLUSIVE keeps text appended later, such as txt_and, out of
        // the link.
        val start = text.length
        text.append(resources.getString(ResourceIdUtils.getStringId(name)))
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun setAgreementViewListener(listener: AgreementViewListener) {
        this.listener = listener
    }

    /**
     * 未勾选时提示并返回 false
     */
    fun checkUserAgreement(): Boolean {
        if (!checkBox.isChecked) {
            Toasts.show(ResourceIdUtils.getStringId("txt_agreement_unchecked"))
        }
        return checkBox.isChecked
    }
}
