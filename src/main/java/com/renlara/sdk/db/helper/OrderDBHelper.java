/*
 * Maps Order objects to rows of the orders table: values copies the query columns plus the whole
 * order as JSON into info, and every read goes through query, which restores orders from info
 * sorted newest createTime first.
 */
package com.renlara.sdk.db.helper;

import android.content.ContentValues;
import android.text.TextUtils;

import com.renlara.sdk.common.utils_base.utils.JsonUtils;
import com.renlara.sdk.db.sql.UserDataBaseHelper;
import com.renlara.sdk.function.pay.bean.Order;

import java.util.ArrayList;

/**
 * 订单表的增删改查，以 transactionId 为键
 */
public class OrderDBHelper {

    private static ContentValues values(Order order) {
        ContentValues values = new ContentValues();
        // These columns exist for selection; the info JSON is what reads return.
        values.put("transactionId", order.getTransactionId());
        values.put("appId", order.getAppId());
        values.put("userId", order.getUserId());
        values.put("createTime", order.getCreateTime());
        values.put("info", JsonUtils.toJson(order));
        return values;
    }

    public static void insertOrder(UserDataBaseHelper helper, Order order) {
        // transactionId is the primary key, so inserting an existing one makes
        // SQLiteDatabase.insert return -1 and leaves the row unchanged.
        helper.getWritableDatabase().insert(UserDataBaseHelper.TABLE_ORDER, null, values(order));
    }

    public static void updateOrder(UserDataBaseHelper helper, Order order) {
        // Rewrites every column; when no row has this transactionId nothing is changed or added.
        helper.getWritableDatabase().update(UserDataBaseHelper.TABLE_ORDER, values(order), "transactionId=?",
                new String[]{order.getTransactionId()});
    }

    public static void deleteOrder(UserDataBaseHelper helper, String transactionId) {
        helper.getWritableDatabase().delete(UserDataBaseHelper.TABLE_ORDER, "transactionId=?",
                new String[]{transactionId});
    }

    public static Order queryOrder(UserDataBaseHelper helper, String transactionId) {
        ArrayList<Order> list = query(helper, "transactionId=?", new String[]{transactionId}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<Order> queryAllOrder(UserDataBaseHelper helper, int appId, int userId) {
        // The numbers are bound as text; SQLite compares them with the INTEGER columns as numbers.
        return query(helper, "appId=? AND userId=?", new String[]{String.valueOf(appId), String.valueOf(userId)}, null);
    }

    /**
     * 最多十条、按创建时间倒序；createTime 为空时从最新开始，否则取早于它的订单（与服务端 lastTime 分页一致）
     */
    public static ArrayList<Order> queryTenOrderByTime(UserDataBaseHelper helper, int appId, int userId, String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return query(helper, "appId=? AND userId=?", new String[]{String.valueOf(appId), String.valueOf(userId)}, "10");
        }
        // createTime is TEXT, so < and the DESC order compare strings; they match time order only
        // when every createTime uses one fixed-width format.
        return query(helper, "appId=? AND userId=? AND createTime<?",
                new String[]{String.valueOf(appId), String.valueOf(userId), createTime}, "10");
    }

    private static ArrayList<Order> query(UserDataBaseHelper helper, String selection, String[] args, String limit) {
        return helper.queryInfo(UserDataBaseHelper.TABLE_ORDER, Order.class, selection, args, "createTime DESC", limit);
    }
}
