/*
 * Fills a list with one radio button per payment channel and keeps one row checked, the first at
 * start. A tap on another row stores its position, redraws all rows so only that one shows as
 * checked, and then reports the position through PayChannelSelectCallBack. A tap on the row
 * already selected does nothing.
 */
package com.renlara.sdk.ui.content.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.function.pay.bean.PayChannelBean

/**
 * 支付渠道列表，第一个渠道默认选中
 */
class PayAdapter(private val payChannelList: List<PayChannelBean>, private val callBack: PayChannelSelectCallBack) : BaseAdapter() {

    private var selectPosition = 0

    override fun getCount() = payChannelList.size

    override fun getItem(position: Int) = payChannelList[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(ResourceIdUtils.getLayoutId("cg_item_pay_channel"), parent, false)
        val channelView = view.findViewById<RadioButton>(ResourceIdUtils.getId("rb_pay_channel"))!!
        channelView.text = payChannelList[position].channelName
        // The checked state is set on every bind from selectPosition alone, so a recycled
        // convertView does not carry over the check of the row it showed before.
        channelView.isChecked = position == selectPosition
        view.setOnClickListener {
            // 选中项不变时不再回调
            if (selectPosition != position) {
                selectPosition = position
                notifyDataSetChanged()
                callBack.onSelect(position)
            }
        }
        return view
    }

    /**
     * 选择支付渠道回调
     */
    fun interface PayChannelSelectCallBack {
        fun onSelect(position: Int)
    }
}
