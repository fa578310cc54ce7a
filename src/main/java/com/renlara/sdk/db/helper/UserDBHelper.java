/*
 * Maps UserInfo objects to rows of the user table, storing userId and userType for selection and
 * the whole object as JSON in info; reads restore objects from info.
 */
package com.renlara.sdk.db.helper;

import android.content.ContentValues;

import com.renlara.sdk.common.utils_base.utils.JsonUtils;
import com.renlara.sdk.db.sql.UserDataBaseHelper;
import com.renlara.sdk.function.account.bean.UserInfo;

import java.util.List;

/**
 * 用户表的增删改查
 */
public class UserDBHelper {

    private static ContentValues values(UserInfo user) {
        ContentValues values = new ContentValues();
        values.put("userId", user.getUserId());
        values.put("userType", user.getUserType());
        values.put("info", JsonUtils.toJson(user));
        return values;
    }

    public static void insertUser(UserDataBaseHelper helper, UserInfo user) {
        // userId is the INTEGER PRIMARY KEY, so a duplicate insert returns -1 and keeps the old
        // row.
        helper.getWritableDatabase().insert(UserDataBaseHelper.TABLE_USER, null, values(user));
    }

    public static void updateUser(UserDataBaseHelper helper, UserInfo user) {
        // Affects zero rows when the userId is absent; no row is added.
        helper.getWritableDatabase().update(UserDataBaseHelper.TABLE_USER, values(user), "userId=?",
                new String[]{String.valueOf(user.getUserId())});
    }

    public static void deleteUser(UserDataBaseHelper helper, int userId) {
        helper.getWritableDatabase().delete(UserDataBaseHelper.TABLE_USER, "userId=?",
                new String[]{String.valueOf(userId)});
    }

    public static List<UserInfo> queryAllUser(UserDataBaseHelper helper) {
        // Null selection, args and limit return every user, in no set order.
        return query(helper, null, null, null);
    }

    public static UserInfo queryUser(UserDataBaseHelper helper, int userId) {
        List<UserInfo> list = query(helper, "userId=?", new String[]{String.valueOf(userId)}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static UserInfo queryUserByUserType(UserDataBaseHelper helper, int userType) {
        // Without an ORDER BY, which of several users with this userType comes first is not fixed.
        List<UserInfo> list = query(helper, "userType=?", new String[]{String.valueOf(userType)}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<UserInfo> query(UserDataBaseHelper helper, String selection, String[] args, String limit) {
        return helper.queryInfo(UserDataBaseHelper.TABLE_USER, UserInfo.class, selection, args, null, limit);
    }
}
