/*
 * Singleton front for locally stored user records, passing each call to UserDBHelper with one
 * UserDataBaseHelper. The context for that helper is read from ApplicationCache when the manager
 * is built, not supplied by callers. insertOrUpdate joins the helper calls into an upsert keyed on
 * the user id, and the remaining methods map one to one onto helper calls.
 */
package com.renlara.sdk.db;

import android.content.Context;

import com.renlara.sdk.common.utils_base.cache.ApplicationCache;
import com.renlara.sdk.db.helper.UserDBHelper;
import com.renlara.sdk.db.sql.UserDataBaseHelper;
import com.renlara.sdk.function.account.bean.UserInfo;

import java.util.List;

/**
 * 用户信息数据管理
 */
public class UserDBManager {
    private static UserDBManager instance;
    private final UserDataBaseHelper dataBaseHelper;

    /**
     * Synchronized method plus a double-checked block; the constructor is public, though, so new
     * UserDBManager() elsewhere builds a separate helper outside this singleton.
     */
    public synchronized static UserDBManager getInstance() {
        if (instance == null) {
            synchronized (UserDBManager.class) {
                if (instance == null) {
                    instance = new UserDBManager();
                }
            }
        }
        return instance;
    }

    public UserDBManager() {
        // 初始化数据源
        Context context = ApplicationCache.getInstance().getApplicationContext();
        // The same name string that OrderDBManager passes to its UserDataBaseHelper.
        dataBaseHelper = new UserDataBaseHelper(context, "road7_sdk_internal_v1");
    }

    /**
     * 保存 用户信息到本地数据库
     *
     * @param user 用户信息
     */
    public void insertUser(UserInfo user) {
        UserDBHelper.insertUser(dataBaseHelper, user);
    }

    /**
     * 保存或更新 用户信息到本地数据库
     *
     * @param user 用户信息
     */
    public void insertOrUpdate(UserInfo user) {
        // Upsert by user id: a stored user with that id is updated, otherwise the user is
        // inserted.
        UserInfo historyUser = queryUser(user.getUserId());
        if (historyUser != null) {
            updateUser(user);
        } else {
            insertUser(user);
        }
    }


    /**
     * 删除 用户信息
     *
     * @param user 用户信息
     */
    public void deleteUser(UserInfo user) {
        // Deletes by user id alone; the other fields of user are not used.
        UserDBHelper.deleteUser(dataBaseHelper, user.getUserId());
    }

    /**
     * 更新 用户信息
     *
     * @param user 用户信息
     */
    public void updateUser(UserInfo user) {
        UserDBHelper.updateUser(dataBaseHelper, user);
    }

    /**
     * 查询 所有用户信息
     *
     * @return 用户信息
     */
    public List<UserInfo> queryAllUser() {
        return UserDBHelper.queryAllUser(dataBaseHelper);
    }

    /**
     * 查询 指定id用户信息
     *
     * @param id id
     * @return 用户信息
     */
    public UserInfo queryUser(int id) {
        return UserDBHelper.queryUser(dataBaseHelper, id);
    }

    /**
     * 查询 指定 userType 用户信息
     *
     * @param userType 用户类型
     * @return 用户信息
     */
    public UserInfo queryUserByUserType(int userType) {
        return UserDBHelper.queryUserByUserType(dataBaseHelper, userType);
    }
}
