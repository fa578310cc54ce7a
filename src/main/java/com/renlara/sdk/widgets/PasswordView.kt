/*
 * Builds a two-row password entry: a new password and its confirmation, each row with an underline
 * background and an eye icon that toggles masking. The constructor looks up every view by resource
 * name through ResourceIdUtils, so every lateinit field is set before any other method runs. Focus
 * changes swap each row's underline between the selected and unselected drawables. Callers read
 * the result through getPasswordBean, which shows a toast and returns null at the first failed
 * check.
 */
package com.renlara.sdk.widgets

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.utils.OnMultiTouchListener
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util

class PasswordView : RelativeLayout {
    private lateinit var passwordEditText1: ClearEditText
    private lateinit var checkPasswordImageView1: ImageView
    private lateinit var passwordEditText2: ClearEditText
    private lateinit var checkPasswordImageView2: ImageView
    private lateinit var passwordLayout1: RelativeLayout
    private lateinit var passwordLayout2: RelativeLayout

    constructor(context: Context)  : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)  : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, ResourceIdUtils.getLayoutId("cg_view_password"), this)
        passwordLayout1 = findViewById(ResourceIdUtils.getId("passwordLayout1"))
        // The first row starts drawn as selected and the second as unselected; after that, the
        // focus listeners keep each underline in step.
        passwordLayout1.setBackgroundResource(ResourceIdUtils.getDrawableId("cg_shape_et_underline_selected"))
        passwordEditText1 = findViewById(ResourceIdUtils.getId("txt_password1"))
        // Caps input at 20 characters, which matches the upper bound that getPasswordBean checks.
        passwordEditText1.filters = arrayOf(InputFilter.LengthFilter(20))
        // TYPE_CLASS_TEXT (1) or TYPE_TEXT_VARIATION_PASSWORD (0x80) gives 0x81, the exact value
        // setPasswordInputType compares against to decide which way to toggle.
        passwordEditText1.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        passwordEditText1.imeOptions = EditorInfo.IME_ACTION_DONE
        passwordEditText1.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                passwordLayout1.setBackgroundResource(ResourceIdUtils.getDrawableId("cg_shape_et_underline_selected"))
            } else {
                passwordLayout1.setBackgroundResource(ResourceIdUtils.getDrawableId("cg_shape_et_underline_unselected"))
            }
        }
        checkPasswordImageView1 = findViewById(ResourceIdUtils.getId("image_psd_check1"))
        // Each row passes its own field and icon, so a tap toggles masking for that row only.
        checkPasswordImageView1.setOnTouchListener(object : OnMultiTouchListener() {
            override fun onTouchClick(view: View?) {
                setPasswordInputType(passwordEditText1, checkPasswordImageView1)
            }
        })
        passwordLayout2 = findViewById(ResourceIdUtils.getId("passwordLayout2"))
        passwordLayout2.setBackgroundResource(ResourceIdUtils.getDrawableId("cg_shape_et_underline_unselected"))
        passwordEditText2 = findViewById(ResourceIdUtils.getId("txt_password2"))
        passwordEditText2.filters = arrayOf(InputFilter.LengthFilter(20))
        passwordEditText2.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        passwordEditText2.imeOptions = EditorInfo.IME_ACTION_DONE
        passwordEditText2.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                passwordLayout2.setBackgroundResource(ResourceIdUtils.getDrawableId("cg_shape_et_underline_selected"))
            } else {
                passwordLayout2.setBackgroundResource(ResourceIdUtils.getDrawableId("cg_shape_et_underline_unselected"))
            }
        }
        checkPasswordImageView2 = findViewById(ResourceIdUtils.getId("image_psd_check2"))
        checkPasswordImageView2.setOnTouchListener(object : OnMultiTouchListener() {
            override fun onTouchClick(view: View?) {
                setPasswordInputType(passwordEditText2, checkPasswordImageView2)
            }
        })
    }

    /**
     * Overrides View.setFocusable without calling super and acts only on the first password field
     * and its underline. This layout and the second row are left unchanged.
     */
    override fun setFocusable(focusable: Boolean) {
        passwordEditText1.isFocusable = focusable
        passwordEditText1.isFocusableInTouchMode = focusable
        if (focusable) {
            passwordEditText1.requestFocus()
        } else {
            passwordEditText1.clearFocus()
        }
        passwordLayout1.setBackgroundResource(if (focusable) ResourceIdUtils.getDrawableId("cg_shape_et_underline_selected") else ResourceIdUtils.getDrawableId("cg_shape_et_underline_unselected"))
    }

    /**
     * Takes a Boolean, so it is an overload rather than an override of
     * View.setBackgroundResource(Int). It redraws only the first row's underline.
     */
    fun setBackgroundResource(select: Boolean) {
        passwordLayout1.setBackgroundResource(if (select) ResourceIdUtils.getDrawableId("cg_shape_et_underline_selected") else ResourceIdUtils.getDrawableId("cg_shape_et_underline_unselected"))
    }

    /**
     * Checks run in order: the first field is empty, then Util.pwdFormat and a length of 6 to 20,
     * then equality with the second field. Each failure shows its own string resource as a toast
     * and returns null, so a non-null result always holds two equal passwords. For example,
     * "abc12" fails the length check before the second field is read.
     */
    fun getPasswordBean(): PasswordInfo? {
        val password1 = passwordEditText1.text?.toString()
        if (password1.isNullOrEmpty()) {
            val txtPasswordHint: String = resources.getString(ResourceIdUtils.getStringId("txt_password_hint"))
            Toasts.show(txtPasswordHint)
            return null
        }
        if (!Util.pwdFormat(password1) || password1.length < 6 || password1.length > 20) {
            val registerFormatError: String = resources.getString(ResourceIdUtils.getStringId("txt_password_register_format_error"))
            Toasts.show(registerFormatError)
            return null
        }
        val password2 = passwordEditText2.text?.toString()
        // A null second text also fails here, because password1 is non-null at this point.
        if (password1 != password2) {
            val checkPassword: String = resources.getString(ResourceIdUtils.getStringId("txt_check_password_err"))
            Toasts.show(checkPassword)
            return null
        }
        return PasswordInfo(password1, password2)
    }

    /**
     * Toggles one field between masked and visible text and switches its eye icon to match.
     */
    private fun setPasswordInputType(passwordEditText: ClearEditText, checkPasswordImageView: ImageView) {
        val inputType = passwordEditText.inputType
        // The length is read before inputType changes so the cursor can be put back at the end of
        // the text afterwards.
        val indexOfPassword: Int = passwordEditText.length()
        // Any value other than exactly 0x81 takes the else branch and is masked again. That
        // includes the visible variant, 0x90 or 1 = 0x91.
        if (inputType == (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)) {
            checkPasswordImageView.setImageResource(ResourceIdUtils.getDrawableId("cg_img_open_eyes"))
            passwordEditText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
        } else {
            checkPasswordImageView.setImageResource(ResourceIdUtils.getDrawableId("cg_img_close_eyes"))
            passwordEditText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }
        passwordEditText.setSelection(indexOfPassword)
    }

    companion object {
        private const val ACCOUNT_LENGTH = 20
    }
}
