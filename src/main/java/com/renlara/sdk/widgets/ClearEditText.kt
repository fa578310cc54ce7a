/*
 * Shows a clear icon at the right edge while clear mode is on, the field has focus and it holds
 * text. Lifting a touch over that icon empties the field. Changes to the text and to focus both
 * refresh the icon, and an empty field or a lost focus removes it.
 */
package com.renlara.sdk.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import com.renlara.sdk.common.utils_ui.ResourceIdUtils

/**
 * 输入框：开启后，有焦点且有内容时右侧显示清除图标，点击清空
 */
class ClearEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    private var showClearIcon = false

    fun setShowClearIcon(show: Boolean) {
        showClearIcon = show
        updateClearIcon()
    }

    private fun updateClearIcon() {
        if (!showClearIcon) return
        val icon = if (isFocused && !text.isNullOrEmpty()) {
            context.getDrawable(ResourceIdUtils.getDrawableId("cg_shape_clear"))
        } else null
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        updateClearIcon()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Index 2 is the right drawable (left, top, right, bottom). totalPaddingRight includes
        // that drawable, so a width of 600 with 80 right padding makes x ≥ 520 a hit.
        val icon = compoundDrawables[2]
        if (showClearIcon && icon != null && event.action == MotionEvent.ACTION_UP
            && event.x >= width - totalPaddingRight
        ) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
