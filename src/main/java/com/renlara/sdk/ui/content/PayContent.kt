/*
 * Drives one in-app payment inside an SDK dialog, from choosing a channel to reporting the result.
 * onCreate selects channel 0 and wires the channel list. The confirm touch runs createOrder, which
 * passes the server order to openPayChannelUI. That method hands the order, as a map, to the
 * WeChat or Alipay plugin, whose callback calls finishPay to notify the server and resultShow to
 * switch views. payChannel and mMoney are set by selectPayChannel before any order is made.
 * orderInfo and payStatus, set during the flow, are read by callBackPayResult when the header
 * close button is pressed.
 */
package com.renlara.sdk.ui.content

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.renlara.sdk.common.utils_base.interfaces.CallBackListener
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.JsonUtils
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.common.utils_ui.ResourceUtil
import com.renlara.sdk.function.CallBackHelper
import com.renlara.sdk.function.pay.PayManager
import com.renlara.sdk.function.pay.bean.OrderInfo
import com.renlara.sdk.function.pay.bean.PayBean
import com.renlara.sdk.function.pay.bean.PayChannelBean
import com.renlara.sdk.function.pay.bean.PayResultBean
import com.renlara.sdk.function.pay.plugin.AlipayPluginApi
import com.renlara.sdk.function.pay.plugin.WechatPluginApi
import com.renlara.sdk.function.pay.task.CreateOrderTask
import com.renlara.sdk.function.pay.task.FinshPayTask
import com.renlara.sdk.ui.base.SDKDialogContent
import com.renlara.sdk.ui.content.adapter.PayAdapter
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util
import com.renlara.sdk.widgets.HeaderView

/**
 * Instances are created only through newInstance.
 */
class PayContent private constructor(activity: Activity) : SDKDialogContent(activity) {

    /**
     * Read from PayManager on first access, which is selectPayChannel(0) in onCreate, so the list
     * must hold at least one channel or that call throws.
     */
    private val payChannelList: List<PayChannelBean> by lazy { PayManager.getInstance().payChannelList }
    private val payBean: PayBean by lazy { PayManager.getInstance().payBean }
    private lateinit var productName: TextView
    private lateinit var money: TextView
    private lateinit var payChannelLayout: View
    private lateinit var channelListView: ListView
    private lateinit var btnPayConfirm: View
    private lateinit var selectPayChannel: PayChannelBean
    private lateinit var payChannel: String
    private lateinit var mMoney: String
    private var orderInfo: OrderInfo? = null
    /**
     * Stays false until resultShow(true), so closing before paying, or after a cancel or failure,
     * reports a failure to the game.
     */
    private var payStatus: Boolean = false
    /**
     * Retry counter for finishPay on code 30501; reset to 1 on success, on any other failure code,
     * or once it reaches 3.
     */
    private var finishFlag: Int = 1

    private lateinit var paySuccessView: View
    private lateinit var payFailView: View

    companion object {
        /**
         * Matched against payChannel in openPayChannelUI; any other channel code starts no plugin
         * and the dialog shows no result.
         */
        const val PAY_CHANNEL_WECHAT = "101" // 微信
        const val PAY_CHANNEL_ALIPAY = "105" // 支付宝

        @JvmStatic
        fun newInstance(activity: Activity): PayContent {
            return PayContent(activity)
        }
    }

    override fun createView(): Int {
        return ResourceUtil.getLayoutId(activity, "cg_dialog_pay")
    }

    override fun initView() {
        val headerView = findViewById(ResourceUtil.getId(activity, "headerView")) as HeaderView
        headerView.setLeftType(HeaderView.LeftType.DEFAULT)
        headerView.setRightType(HeaderView.RightType.CLOSE)
        // Reports whatever payStatus holds at the moment of the click, then closes the dialog.
        headerView.setOnRightViewClick {
            callBackPayResult()
            dismiss()
        }
        productName = findViewById(ResourceUtil.getId(activity, "product_name"))
        money = findViewById(ResourceUtil.getId(activity, "money"))
        payChannelLayout = findViewById(ResourceUtil.getId(activity, "pay_channel_layout"))
        channelListView = findViewById(ResourceUtil.getId(activity, "pay_channel_list"))
        btnPayConfirm = findViewById(ResourceUtil.getId(activity, "pay_confirm"))
        // Touches are routed to onTouchClick, which acts only for this button.
        btnPayConfirm.setOnTouchListener(this)

        paySuccessView = findViewById(ResourceUtil.getId(activity, "pay_success"))
        payFailView = findViewById(ResourceUtil.getId(activity, "pay_fail"))
    }

    override fun onCreate(view: View) {
        super.onCreate(view)
        // Runs before the adapter is set, so the first channel's product and amount are shown and
        // the lateinit payChannel and mMoney are filled before confirm can be pressed. It writes
        // to views found in initView, so initView must already have run.
        selectPayChannel(0)
        channelListView.adapter = PayAdapter(payChannelList, PayAdapter.PayChannelSelectCallBack { position: Int ->
            selectPayChannel(position)
        })
    }

    override fun onTouchClick(view: View) {
        if (view == btnPayConfirm) {
            createOrder()
        }
    }

    private fun selectPayChannel(position: Int) {
        // position comes from the adapter callback or is 0; an index outside payChannelList
        // throws.
        selectPayChannel = payChannelList[position]
        payChannel = selectPayChannel.channel
        productName.text = selectPayChannel.selectedProduct.productDesc
        mMoney = selectPayChannel.selectedProduct.amount
        // For an amount of "6" the label reads "RMB  6", with two spaces.
        money.text = StringBuffer("RMB  ").append(mMoney).toString()
    }

    private fun createOrder() {

        // Falls back to an empty id when the cache has no entry.
        val gameUserId = BaseCache.getInstance().get("player_game_user_id", "").toString()
        // On success the order goes straight to the plugin step; on failure the user sees a toast
        // and the fail view.
        CreateOrderTask(gameUserId, payBean, mMoney, payChannel, LoadingDialog(activity), object : IBaseCallBack<OrderInfo> {
            override fun onSuccess(t: OrderInfo) {
                openPayChannelUI(t)
            }

            override fun onFailure(code: Int, message: String) {
                LogUtils.e("code：$code" + ",message:" + message)
                Toasts.show(Util.getErrorMessage(activity, code, message))
                resultShow(false, code, message)
            }
        }).execute()
    }

    private fun openPayChannelUI(orderInfo: OrderInfo?) {
        this.orderInfo = orderInfo
        // The order is converted to a map through a JSON round trip because the plugins take a
        // map. A null order or an empty map is treated as a failed order, code 6011, and no plugin
        // is called.
        val orderInfoMap: Map<String, Any>? = JsonUtils.getMapForJson(JsonUtils.toJson(orderInfo))
        if (orderInfoMap == null || orderInfoMap.isEmpty()) {
            resultShow(false, 6011, "下单失败")
            return
        }

        val callBack = object : CallBackListener<Any> {
            override fun onFailure(code: Int, message: String) {
                LogUtils.e("code：$code" + ",message:" + message)
                // Cancel (6010) reports result 6 to the server and only shows a toast, leaving the
                // channel list visible. Failure (6011) reports 5 and shows the fail view. Other
                // codes are only logged.
                when (code) {
                    6010 -> {
                        finishPay(6, orderInfo?.transactionId)
                        Toasts.show(ResourceIdUtils.getStringId("txt_pay_cancel"))
                    }
                    6011 -> {
                        finishPay(5, orderInfo?.transactionId)
                        Toasts.show(ResourceIdUtils.getStringId("txt_pay_fail"))
                        resultShow(false, code, message)
                    }
                }
            }

            override fun onSuccess(data: Any) {
                // Result code 0 marks success for the server.
                finishPay(0, orderInfo?.transactionId)
                resultShow(true, 0, "支付成功")
            }
        }

        when (payChannel) {
            PAY_CHANNEL_WECHAT -> WechatPluginApi.getInstance().pay(activity, orderInfoMap, callBack)
            PAY_CHANNEL_ALIPAY -> AlipayPluginApi.getInstance().pay(activity, orderInfoMap, callBack)
        }
    }

    /**
     * Hides the channel list and shows exactly one of the success or fail views; every call
     * overwrites payStatus.
     */
    private fun resultShow(payStatus: Boolean, code: Int, errorMsg: String) {
        this.payStatus = payStatus
        payChannelLayout.visibility = View.GONE
        if (payStatus) {
            paySuccessView.visibility = View.VISIBLE
            payFailView.visibility = View.GONE
        } else {
            LogUtils.e("pay fail:code:$code,error:$errorMsg")
            paySuccessView.visibility = View.GONE
            payFailView.visibility = View.VISIBLE
        }
    }

    private fun callBackPayResult() {
        if (payStatus) {
            val resultBean = PayResultBean()
            resultBean.gameOrderId = payBean.gameOrderId
            resultBean.productId = payBean.productId
            // These are null when no order was created.
            resultBean.money = orderInfo?.amount?.toDouble()
            resultBean.currency = orderInfo?.currency
            resultBean.transactionId = orderInfo?.transactionId
            CallBackHelper.paySuccess(resultBean)
        } else {
            CallBackHelper.payFail(activity.resources.getString(ResourceIdUtils.getStringId("txt_pay_fail")))
        }
    }

    /**
     * resultCode is 0, 5 or 6 as passed from the plugin callback.
     */
    private fun finishPay(resultCode: Int, transactionId: String?) {
        FinshPayTask(resultCode, transactionId, payChannel, object : IBaseCallBack<Any> {

            override fun onSuccess(data: Any) {
                finishFlag = 1
            }

            override fun onFailure(code: Int, message: String) {
                // on 30501 the request is retried until the counter reaches 3
                if (code == 30501) {
                    if (finishFlag == 3) {
                        finishFlag = 1
                        return
                    }
                    // finishFlag is a single field shared by all finishPay calls, so overlapping
                    // requests share one retry count.
                    finishPay(resultCode, transactionId)
                    finishFlag++
                } else {
                    finishFlag = 1
                }
            }
        }).execute()
    }
}
