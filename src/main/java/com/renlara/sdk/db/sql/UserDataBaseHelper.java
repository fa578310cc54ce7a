package com.renlara.sdk.db.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USER
                + " (userId INTEGER PRIMARY KEY, userType INTEGER, info TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ORDER
                + " (transactionId TEXT PRIMARY KEY, appId INTEGER, userId INTEGER, createTime TEXT, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
