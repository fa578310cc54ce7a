/*
 * Inflates a title bar with a title, a left view and a right view, and reads the title from
 * android:text in the layout XML. Both side views start invisible; setLeftType(BACK) and
 * setRightType(CLOSE) reveal them. A touch on a side view goes through OnMultiTouchListener to
 * that side's listener, which receives the side view itself.
 */
package com.renlara.sdk.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.utils.OnMultiTouchListener

/**
 * 弹框标题栏：左侧返回、标题（XML 中 android:text）、右侧关闭
 */
class HeaderView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    enum class LeftType { DEFAULT, BACK }

    enum class RightType { DEFAULT, CLOSE }

    fun interface LeftViewClickLisenter {
        fun onClick(view: View)
    }

    fun interface RightViewClickLisenter {
        fun onClick(view: View)
    }

    private val titleView: TextView
    private val leftView: View
    private val rightView: View
    private var leftListener: LeftViewClickLisenter? = null
    private var rightListener: RightViewClickLisenter? = null

    init {
        inflate(context, ResourceIdUtils.getLayoutId("cg_view_header"), this)
        titleView = findViewById<TextView>(ResourceIdUtils.getId("header_title"))!!
        leftView = findViewById<View>(ResourceIdUtils.getId("header_left"))!!
        rightView = findViewById<View>(ResourceIdUtils.getId("header_right"))!!
        // With a one-entry attribute array, index 0 means android:text. If the attribute is absent
        // the title is null. recycle gives the TypedArray back once it has been read.
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        titleView.text = array.getText(0)
        array.recycle()
        // The handler reads leftListener at each tap, so a listener set after construction is
        // still reached; before one is set, taps do nothing.
        leftView.setOnTouchListener(object : OnMultiTouchListener() {
            override fun onTouchClick(view: View?) {
                leftListener?.onClick(leftView)
            }
        })
        rightView.setOnTouchListener(object : OnMultiTouchListener() {
            override fun onTouchClick(view: View?) {
                rightListener?.onClick(rightView)
            }
        })
        setLeftType(LeftType.DEFAULT)
        setRightType(RightType.DEFAULT)
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setLeftType(type: LeftType) {
        // INVISIBLE rather than GONE keeps a hidden side view's space in the RelativeLayout.
        leftView.visibility = if (type == LeftType.BACK) View.VISIBLE else View.INVISIBLE
    }

    fun setRightType(type: RightType) {
        rightView.visibility = if (type == RightType.CLOSE) View.VISIBLE else View.INVISIBLE
    }

    fun setOnLeftViewClick(listener: LeftViewClickLisenter) {
        leftListener = listener
    }

    fun setOnRightViewClick(listener: RightViewClickLisenter) {
        rightListener = listener
    }
}
