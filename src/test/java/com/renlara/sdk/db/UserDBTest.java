/*
 * Checks two local stores through their managers under Robolectric. UserDBManager must update a
 * user in place when the same id is written twice, and a freshly built manager must still return
 * that user. OrderDBManager must page orders ten at a time, newest first, and delete them by app
 * and user. setUp puts the current Application into ApplicationCache before any manager is built.
 */
package com.renlara.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renlara.sdk.common.utils_base.cache.ApplicationCache;
import com.renlara.sdk.function.account.bean.UserInfo;
import com.renlara.sdk.function.pay.bean.Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDBTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationCache.init(app);
    }

    @Test
    public void returningUserIsFoundAfterRestart() {
        UserInfo user = new UserInfo();
        user.setUserId(4242);
        user.setUserName("player4242");
        user.setUserType(UserInfo.USER_TYPE_POSITIVE);
        user.setSdkLoginToken("token-4242");
        new UserDBManager().insertOrUpdate(user);
        user.setTelephone("13800000000");
        user.setBinds("13800000000");
        // The second write uses the same id, 4242, so it must update the row; the count below
        // fails if it adds a new one.
        new UserDBManager().insertOrUpdate(user);

        // a new manager opens the database again, as the SDK does after a restart
        UserDBManager restarted = new UserDBManager();
        UserInfo found = restarted.queryUser(4242);
        assertEquals("player4242", found.getUserName());
        assertEquals("token-4242", found.getSdkLoginToken());
        assertEquals("13800000000", found.getTelephone());
        assertEquals(UserInfo.BINDSTATE_BINDED, found.getBindState());
        int rows = 0;
        // Other tests may leave users in the same store, so only rows with this id are counted.
        for (UserInfo u : restarted.queryAllUser()) {
            rows += u.getUserId() == 4242 ? 1 : 0;
        }
        assertEquals(1, rows);
    }

    @Test
    public void ordersComeTenAtATimeNewestFirstBeforeTheLastTime() {
        OrderDBManager db = OrderDBManager.getInstance(app);
        for (int i = 0; i < 12; i++) {
            db.insertOrUpdateOrder(order("T" + i, 0, "2024-01-01 10:00:" + (10 + i)));
        }
        // Rewrites T11 with status 1. If this added a row instead, the second page below would
        // hold three orders rather than two.
        db.insertOrUpdateOrder(order("T11", 1, "2024-01-01 10:00:21"));

        ArrayList<Order> first = db.queryTenOrderByTime(10001, 777001, "");
        assertEquals(10, first.size());
        assertEquals("T11", first.get(0).getTransactionId());
        assertEquals(1, first.get(0).getStatus());
        List<String> rest = new ArrayList<>();
        // Times run from 10:00:10 for T0 to 10:00:21 for T11, so the first page is T11 down to T2.
        // Its last time, 10:00:12, leaves only T1 and T0 older.
        for (Order o : db.queryTenOrderByTime(10001, 777001, first.get(9).getCreateTime())) {
            rest.add(o.getTransactionId());
        }
        assertEquals(java.util.Arrays.asList("T1", "T0"), rest);

        db.deleteOrderList(10001, 777001);
        assertTrue(db.queryTenOrderByTime(10001, 777001, "").isEmpty());
    }

    private static Order order(String id, int status, String createTime) {
        Order order = new Order();
        order.setAppId(10001);
        order.setUserId(777001);
        order.setTransactionId(id);
        order.setStatus(status);
        order.setCreateTime(createTime);
        return order;
    }
}
