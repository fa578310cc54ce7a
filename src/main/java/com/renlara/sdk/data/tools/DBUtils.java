/*
 * Stores analytics events in a local SQLite database and reads them back in batches. A lazily
 * created singleton opens one writable database with a single table whose rows hold an
 * auto-increment _id and a JSON text value. insertEvent strips two keys from the event map, turns
 * the rest into JSON through Utils.formatEventValue and adds a row. queryTenEventData returns up
 * to ten rows as their ids plus one JSON array string, and those ids can then be passed to
 * deleteEventById. All reads and writes go through synchronized private helpers that first check
 * that the database is open.
 */
package com.renlara.sdk.data.tools;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renlara.sdk.data.bean.QueryEventData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBUtils {

    /**
     * Created by the first getInstance call; the Context passed to any later call is ignored.
     */
    private static DBUtils instance;

    /**
     * Opened once in the constructor and kept for the life of the singleton; each helper checks
     * isOpen before using it.
     */
    private SQLiteDatabase mSQLiteDatabase;

    private String TABLE_NAME_EVENT = "event";

    private DBUtils(Context context) {
        DBHelper dbHelper = new DBHelper (context);
        mSQLiteDatabase = dbHelper.getWritableDatabase();
    }

    /**
     * Synchronized on the class, so threads racing on the first call still build only one DBUtils.
     */
    public synchronized static DBUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DBUtils (context);
        }
        return instance;
    }

    public synchronized void insertEvent(Map<String, Object> value){
        if(value == null){
            RDataFactory.getLogger().error("insert error,no event");
            return;
        }
        // The keys are removed from the caller's own map, so the caller sees them gone, and the
        // stored JSON never contains sign or logId.
        value.remove("sign");
        value.remove("logId");

        ContentValues values = new ContentValues();
        // formatEventValue gives an empty string for an empty map, so such an event is stored as
        // an empty value.
        values.put("value", Utils.formatEventValue(value));
        insert(TABLE_NAME_EVENT,values);
    }

    public void deleteEventById(String id){
        delete(TABLE_NAME_EVENT,"_id=?",new String[]{id});
    }

    /**
     * Returns null if the database is closed or any row fails to read or parse.
     */
    public QueryEventData queryTenEventData(){
        RDataFactory.getLogger().debug("get data from cache ");
        return queryDataWithLimit(TABLE_NAME_EVENT,10);
    }

    private class DBHelper extends SQLiteOpenHelper {

        private DBHelper(Context context) {
            // Version 1 with an empty onUpgrade, so raising the version number would leave the
            // existing table unchanged.
            super (context, "RData.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS keeps a second run from failing when the table is already there.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_EVENT + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT );");
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }


    // 公共方法，插入数据
    private synchronized  void insert(String tableName, ContentValues values) {
        if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
            mSQLiteDatabase.insert(tableName, null, values);
            RDataFactory.getLogger().debug("insert into database");
        }

    }

    // 公共方法，删除数据
    private synchronized void delete(String tableName, String whereClause, String[] whereArgs) {
        if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
            mSQLiteDatabase.delete(tableName, whereClause, whereArgs);
        }
    }

    // 数据查询，最多取 limit 条，出错时返回 null
    private synchronized QueryEventData queryDataWithLimit(String tableName, int limit) {
        QueryEventData queryEventData = null;
        Cursor mycursor = null;

        if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
            // There is no ORDER BY clause, so SQLite alone decides which rows fill the limit; the
            // limit is bound as a query parameter.
            String sql = "SELECT * FROM " + tableName + " limit ?";
            mycursor = mSQLiteDatabase.rawQuery(sql, new String[]{String.valueOf(limit)});
            if (mycursor != null) {
                try {
                    List<String> ids = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray();
                    while (mycursor.moveToNext()) {
                        // 取出数据,关于顺序，id就是主键，一般都是顺序。
                        @SuppressLint("Range") int id = mycursor.getInt(mycursor.getColumnIndex("_id"));
                        @SuppressLint("Range") String value = mycursor.getString(mycursor.getColumnIndex("value"));
                        ids.add(String.valueOf(id));

                        // Each stored value must parse as a JSON object; one bad row sends control
                        // to the catch, and the method then returns null, dropping the rows
                        // already read.
                        JSONObject jsonObject = new JSONObject(value);
                        jsonArray.put(jsonObject);

                    }
                    // The id list and the JSON array are filled in the same loop, so the id at
                    // index i belongs to the array element at index i.
                    queryEventData = new QueryEventData(ids,jsonArray.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mycursor != null) {
                        mycursor.close();
                    }
                }
            }
        } else {
            // A closed database logs this error and the method returns null.
            RDataFactory.getLogger().error("sqlite open fail");
        }
        return queryEventData;
    }

}
