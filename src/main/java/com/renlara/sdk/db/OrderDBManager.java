/*
 * Singleton front for order records, passing every call to OrderDBHelper with one shared
 * UserDataBaseHelper. Its upsert and bulk delete are built from single-row helper calls: a lookup
 * by transaction id decides between insert and update, and deleting a user's orders first loads
 * them all and then removes them one by one.
 */
package com.renlara.sdk.db;

import android.content.Context;

import com.renlara.sdk.db.helper.OrderDBHelper;
import com.renlara.sdk.db.sql.UserDataBaseHelper;
import com.renlara.sdk.function.pay.bean.Order;

import java.util.ArrayList;

public class OrderDBManager {

    private static OrderDBManager instance;
    private final UserDataBaseHelper userDataBaseHelper;

    /**
     * Synchronized method plus a double-checked block; only the first caller's Context is used to
     * build the helper.
     */
    public synchronized static OrderDBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OrderDBManager.class) {
                if (instance == null) {
                    instance = new OrderDBManager(context);
                }
            }
        }
        return instance;
    }

    private OrderDBManager(Context context) {
        // The same name string that UserDBManager passes to its own UserDataBaseHelper.
        userDataBaseHelper = new UserDataBaseHelper(context, "road7_sdk_internal_v1");
    }

    public ArrayList<Order> queryTenOrderByTime(int appId, int userId, String createTime) {
        return OrderDBHelper.queryTenOrderByTime(userDataBaseHelper, appId, userId, createTime);
    }

    public void insertOrUpdateOrder(Order info) {
        // Upsert keyed on the transaction id: no stored order with that id means insert, otherwise
        // the stored one is updated with info.
        Order order = OrderDBHelper.queryOrder(userDataBaseHelper, info.getTransactionId());
        if (order == null) {
            OrderDBHelper.insertOrder(userDataBaseHelper, info);
        } else {
            OrderDBHelper.updateOrder(userDataBaseHelper, info);
        }
    }

    public void deleteOrderList(int appId, int userId) {
        // Loads every order for this app and user, then deletes each by transaction id; with none
        // found nothing is written.
        ArrayList<Order> list = OrderDBHelper.queryAllOrder(userDataBaseHelper, appId, userId);
        if (list.isEmpty()) {
            return;
        }
        for (Order order : list) {
            OrderDBHelper.deleteOrder(userDataBaseHelper, order.getTransactionId());
        }
    }
}
