/*
 * Opens the SDK database at version 1 and creates the user and orders tables on first open;
 * queryInfo is the shared read path for both table helpers.
 */
package com.renlara.sdk.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renlara.sdk.common.utils_base.utils.JsonUtils;

import java.util.ArrayList;

/**
 * SDK 内部数据库：用户表与订单表。每行保存 JSON 形式的整个对象，外加用于查询的列。
 */
public class UserDataBaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_USER = "user";
    public static final String TABLE_ORDER = "orders";

    public UserDataBaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps onCreate harmless if the tables already exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USER
                + " (userId INTEGER PRIMARY KEY, userType INTEGER, info TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ORDER
                + " (transactionId TEXT PRIMARY KEY, appId INTEGER, userId INTEGER, createTime TEXT, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 匹配行的 info 列还原成的对象
     */
    public <T> ArrayList<T> queryInfo(String table, Class<T> type, String selection, String[] args, String orderBy, String limit) {
        ArrayList<T> list = new ArrayList<>();
        // Only the info column is fetched, so getString(0) reads it; orderBy and limit are passed
        // straight to SQLite, null meaning none.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"info"}, selection, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(JsonUtils.<T>fromJson(cursor.getString(0), type));
            }
        } finally {
            // Closed in finally so a failure while parsing a row does not leak the cursor.
            cursor.close();
        }
        return list;
    }
}
