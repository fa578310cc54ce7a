/*
 * Lists the user's past orders in pages and fetches the next page when the list is scrolled to its
 * last row. Each page that arrives from the server is saved to OrderDBManager and appended. When a
 * request fails, the matching page is read from the local database instead, so the list can still
 * grow offline. lastTime is the cursor sent with each request; hasMore stops further requests
 * after a short or cursorless page, and loading keeps a second request from starting while one is
 * running.
 */
package com.renlara.sdk.ui.content.fragmentcontent.personalcenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack
import com.renlara.sdk.common.utils_base.utils.LogUtils
import com.renlara.sdk.common.utils_business.cache.BaseCache
import com.renlara.sdk.common.utils_ui.ResourceIdUtils
import com.renlara.sdk.db.OrderDBManager
import com.renlara.sdk.function.account.AccountManager
import com.renlara.sdk.function.pay.bean.Order
import com.renlara.sdk.function.pay.bean.OrderListMsgBean
import com.renlara.sdk.function.pay.task.OrderListTask
import com.renlara.sdk.ui.base.SDKFragmentDialogContent
import com.renlara.sdk.ui.base.fragmemt.SDKFragment
import com.renlara.sdk.ui.dialog.LoadingDialog
import com.renlara.sdk.utils.Toasts
import com.renlara.sdk.utils.Util

/**
 * 充值记录：按 lastTime 每次向服务器取十条，取到的订单存入本地；请求失败时改读本地缓存
 */
class HistoryOrderListFragment private constructor(fragmentContent: SDKFragmentDialogContent) : SDKFragment(fragmentContent) {

    private lateinit var orderListView: ListView
    private lateinit var emptyView: View
    private val orderList = ArrayList<Order>()
    private val orderAdapter = OrderAdapter()
    /**
     * Empty for the first request; afterwards it holds the lastTime from the server, or the
     * createTime of the last cached order.
     */
    private var lastTime = ""
    private var hasMore = true
    private var loading = false

    companion object {
        private const val PAGE_SIZE = 10

        @JvmStatic
        fun newInstance(fragmentContent: SDKFragmentDialogContent) = HistoryOrderListFragment(fragmentContent)
    }

    override fun getTitle(): String = resources.getString(ResourceIdUtils.getStringId("txt_history_order_title"))

    override fun onCreateView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(ResourceIdUtils.getLayoutId("cg_fragment_history_order_list"), null)
    }

    override fun onCreate(view: View?) {
        super.onCreate(view)
        emptyView = findViewById(ResourceIdUtils.getId("tv_empty"))
        orderListView = findViewById(ResourceIdUtils.getId("order_list"))
        orderListView.adapter = orderAdapter
        orderListView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

            // totalItemCount > 0 keeps an empty list from triggering loads; calls made while a
            // request is running are dropped by the guard in loadOrderList.
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // 滑到底部时加载下一页
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadOrderList()
                }
            }
        })
        loadOrderList()
    }

    private fun loadOrderList() {
        // loading is set to true here and back to false only in showOrders, which both callbacks
        // reach.
        if (loading || !hasMore) return
        loading = true
        // appId is read up front but used only by the local query in onFailure.
        val appId = BaseCache.getInstance().appId
        val userId = AccountManager.getUserId()
        OrderListTask(lastTime, userId.toString(), LoadingDialog(context), object : IBaseCallBack<OrderListMsgBean> {
            override fun onSuccess(data: OrderListMsgBean?) {
                // A null response or a null data list counts as an empty page, which ends paging.
                val orders = data?.data ?: emptyList()
                val orderDBManager = OrderDBManager.getInstance(context)
                orders.forEach { orderDBManager.insertOrUpdateOrder(it) }
                showOrders(orders, data?.lastTime)
            }

            override fun onFailure(code: Int, message: String?) {
                LogUtils.e("code：$code,message:$message")
                Toasts.show(Util.getErrorMessage(context, code, message))
                val orders = OrderDBManager.getInstance(context).queryTenOrderByTime(appId, userId, lastTime)
                // The next cursor is the createTime of the last cached order, or null when none
                // were found.
                showOrders(orders, orders.lastOrNull()?.createTime)
            }
        }).execute()
    }

    private fun showOrders(orders: List<Order>, nextTime: String?) {
        loading = false
        orderList.addAll(orders)
        // Example: 10 orders with a non-empty next time keep hasMore true; 7 orders, or 10 with a
        // null or empty time, end paging.
        hasMore = orders.size >= PAGE_SIZE && !nextTime.isNullOrEmpty()
        // A null nextTime keeps the old cursor.
        lastTime = nextTime ?: lastTime
        orderAdapter.notifyDataSetChanged()
        // The empty text shows only when nothing at all has been loaded, not when just the latest
        // page is empty.
        emptyView.visibility = if (orderList.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class OrderAdapter : BaseAdapter() {
        override fun getCount() = orderList.size

        override fun getItem(position: Int) = orderList[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(ResourceIdUtils.getLayoutId("cg_item_history_order"), parent, false)
            val order = orderList[position]
            view.findViewById<TextView>(ResourceIdUtils.getId("tv_product_name"))!!.text = order.productName
            // A null amount or currency prints as empty text, so an amount of 6 with no currency
            // shows as "6 ".
            view.findViewById<TextView>(ResourceIdUtils.getId("tv_amount"))!!.text = "${order.amount ?: ""} ${order.currency ?: ""}"
            view.findViewById<TextView>(ResourceIdUtils.getId("tv_create_time"))!!.text = order.createTime
            // Status 1, 5 and 6 each pick their own string; any other value shows
            // txt_order_status_unpaid.
            val statusName = when (order.status) {
                1 -> "txt_order_status_paid"
                5 -> "txt_pay_fail"
                6 -> "txt_order_status_cancel"
                else -> "txt_order_status_unpaid"
            }
            view.findViewById<TextView>(ResourceIdUtils.getId("tv_status"))!!.setText(ResourceIdUtils.getStringId(statusName))
            return view
        }
    }
}
