package com.renlara.sdk.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.renlara.sdk.Road7Platform;
import com.renlara.sdk.common.utils_base.interfaces.CallBackListener;
import com.renlara.sdk.common.utils_business.cache.BaseCache;
import com.renlara.sdk.function.account.AccountManager;
import com.renlara.sdk.function.account.bean.AccountBean;
import com.renlara.sdk.function.account.bean.UserInfo;
import com.renlara.sdk.function.account.task.account.AccountTaskManager;
import com.renlara.sdk.function.pay.bean.PayBean;
import com.renlara.sdk.function.pay.bean.PayResultBean;
import com.renlara.sdk.function.pay.plugin.WechatPluginApi;
import com.renlara.sdk.function.submit.SubmitManager;
import com.renlara.sdk.function.submit.bean.GameRoleBean;
import com.renlara.sdk.function.submit.bean.SubmitExtraDataParams;
import com.renlara.sdk.interfaces.InitCallBack;
import com.renlara.sdk.interfaces.VerifyCallback;
import com.renlara.sdk.ui.activity.SDKActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import testsupport.TestEnv;

import static testsupport.TestEnv.find;
import static testsupport.TestEnv.tap;
import static testsupport.TestEnv.waitFor;

/** Init, pay, role report and real-name through the SDK's own managers, on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FunctionJobsTest {

    private static final String NOTICE = "extend-sdk/road7/extend/notice/list";
    private static final String VERIFIED = "user-sdk/road7/user/verified";
    private static int users;

    private Application app;
    private Activity game;
    private StubServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestEnv.server();
        Road7Platform.getInstance().initApplication(app, true);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the SDKActivity the game's activity was asked to start; gives its dialog. */
    private Dialog openStarted() {
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(SDKActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void init() {
        AtomicReference<String> result = new AtomicReference<>();
        Road7Platform.getInstance().initSDK(game, new InitCallBack() {
            public void initSuccess() { result.set("ok"); }
            public void initFail(String errorMsg) { result.set("fail " + errorMsg); }
            public void doSwitch() { }
            public void initCheckOrderSuccess(PayResultBean payResultBean) { }
            public void registerAccount(String userId) { }
            public void upgradeCompleted(UserInfo newUserInfo, UserInfo oldUserInfo) { }
        });
        waitFor(() -> result.get() != null);
        assertEquals("ok", result.get());
    }

    /** A server user of that age (< 0: not verified), logged in by token as auto login does. */
    private String login(int age) {
        String name = "fj" + (++users) + "_" + System.nanoTime() % 100000;
        String[] u = server.addVerifiedUser(name, "secret12", age);
        UserInfo info = new UserInfo();
        info.setUserId(Integer.parseInt(u[0]));
        info.setUserName(name);
        info.setSdkLoginToken(u[1]);
        AccountTaskManager.INSTANCE.setLoginType(AccountTaskManager.LOGINTYPE_AUTOLOGIN);
        AtomicReference<AccountBean> bean = new AtomicReference<>();
        AccountTaskManager.registerOrLogin(info, new CallBackListener<AccountBean>() {
            public void onSuccess(AccountBean data) { bean.set(data); }
            public void onFailure(int code, String message) { throw new AssertionError(code + " " + message); }
        });
        waitFor(() -> bean.get() != null);
        AccountManager.INSTANCE.loginSuccess(bean.get(), false);
        return u[0];
    }

    @Test
    public void initStoresFlagsAndOpensNoticeOnlyForNoticeFlag1() {
        server.setInitFlag("certificationSkipFlag", "1");
        server.setInitFlag("noticeFlag", 1);
        try {
            init();
        } finally {
            server.setInitFlag("certificationSkipFlag", "0");
            server.setInitFlag("noticeFlag", 0);
        }
        assertEquals(true, BaseCache.getInstance().get("is_certification_skip_flag", false));
        assertEquals(true, BaseCache.getInstance().get("is_certification_flag", false));
        assertEquals(StubServer.BASE + "cs", BaseCache.getInstance().get("cs_url", ""));
        int asked = server.requests(NOTICE).size();
        openStarted();
        waitFor(() -> server.requests(NOTICE).size() > asked);

        init();
        assertEquals(false, BaseCache.getInstance().get("is_certification_skip_flag", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /** Pays 60钻石 by the first channel; gives what the game's pay callback heard. */
    private Object[] pay(boolean paid, String userId) {
        PayBean bean = new PayBean();
        bean.setUserId(Integer.parseInt(userId));
        bean.setGameZoneId("1");
        bean.setRoleId("r1");
        bean.setRoleName("hero");
        bean.setLevel("10");
        bean.setGameOrderId("g-" + userId);
        bean.setProductId("diamond_60");
        bean.setProductName("60钻石");
        bean.setMoney("6.00");
        AtomicReference<Object[]> heard = new AtomicReference<>();
        WechatPluginApi.answerPaid = paid;
        try {
            Road7Platform.getInstance().pay(game, bean, (result, code, msg) -> heard.set(new Object[]{result, code, msg}));
            Dialog dialog = openStarted();
            ListView channels = find(dialog, "pay_channel_list");
            assertEquals(2, channels.getAdapter().getCount());
            assertEquals("RMB  6.00", ((TextView) find(dialog, "money")).getText().toString());
            tap(find(dialog, "pay_confirm"));
            waitFor(() -> !server.orders(userId).isEmpty() && !"0".equals(status(userId)));
            assertEquals(paid ? "1" : "5", status(userId));
            assertNull(heard.get());
            tap(find(dialog, "header_right"));
        } finally {
            WechatPluginApi.answerPaid = false;
        }
        assertNotNull(heard.get());
        return heard.get();
    }

    private String status(String userId) {
        Object status = server.orders(userId).get(0).get("status");
        return String.valueOf(status instanceof Number ? ((Number) status).intValue() : status);
    }

    @Test
    public void unpaidOrderIsFinishedAsFailureAndGameHearsPayFail() {
        init();
        Object[] heard = pay(false, login(30));
        assertNull(heard[0]);
        assertEquals(-1, heard[1]);
    }

    @Test
    public void paidOrderIsFinishedAndGameHearsPaySuccess() {
        init();
        String userId = login(30);
        Object[] heard = pay(true, userId);
        assertEquals(0, heard[1]);
        PayResultBean result = (PayResultBean) heard[0];
        assertEquals("g-" + userId, result.getGameOrderId());
        assertEquals(6.0, result.getMoney(), 0.001);
        assertEquals(server.orders(userId).get(0).get("transactionId"), result.getTransactionId());
    }

    @Test
    public void unknownProductRefusesPayWindow() {
        init();
        String userId = login(30);
        PayBean bean = new PayBean();
        bean.setUserId(Integer.parseInt(userId));
        bean.setProductName("no such product");
        bean.setMoney("6.00");
        AtomicReference<Integer> code = new AtomicReference<>();
        Road7Platform.getInstance().pay(game, bean, (result, c, msg) -> code.set(c));
        waitFor(() -> code.get() != null);
        assertEquals(-1, (int) code.get());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void roleReportReachesServer() {
        init();
        String userId = login(30);
        GameRoleBean role = new GameRoleBean(userId);
        role.setRoleId("role-" + userId);
        role.setRoleName("hero");
        role.setRoleLevel(12);
        role.setGameZoneId("3");
        SubmitManager.submit(new SubmitExtraDataParams(1, role), "ex");
        AtomicReference<Map<String, String>> row = new AtomicReference<>();
        waitFor(() -> {
            server.roles().stream().filter(r -> role.getRoleId().equals(r.get("roleId"))).forEach(row::set);
            return row.get() != null;
        });
        assertEquals("1", row.get().get("type"));
        assertEquals("12", row.get().get("roleLevel"));
        assertEquals("3", row.get().get("gameZoneId"));
        assertEquals(userId, row.get().get("userId"));
    }

    private static String idCard(LocalDate birth) {
        String s = "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        return s + "10X98765432".charAt(sum % 11);
    }

    /** Fills the real-name form of a new unverified user; gives the age the game heard (null: none). */
    private Integer verify(String idCard) {
        login(-1);
        AtomicReference<Integer> age = new AtomicReference<>();
        Road7Platform.getInstance().openVerify(game, new VerifyCallback() {
            public void finish(int a) { age.set(a); }
            public void fail(int code, String errorMsg) { age.set(-code); }
        });
        Dialog dialog = openStarted();
        ((TextView) find(dialog, "txt_real_name")).setText("张三丰");
        ((TextView) find(dialog, "txt_identity")).setText(idCard);
        int asked = server.requests(VERIFIED).size();
        tap(find(dialog, "btn_submit"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm == dialog) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(asked, server.requests(VERIFIED).size());
            return age.get();
        }
        tap(find(confirm, "btn_tips_confirm"));
        waitFor(() -> age.get() != null);
        return age.get();
    }

    @Test
    public void realNameGivesAgeOfIdAndRefusesMalformedIdBeforeRequest() {
        init();
        LocalDate adult = LocalDate.now().minusYears(30).minusDays(1);
        assertEquals(Integer.valueOf(30), verify(idCard(adult)));
        assertEquals(Integer.valueOf(10), verify(idCard(LocalDate.now().minusYears(10).minusDays(1))));
        server.setRealNamePending(true);     // 220: still being checked, the game hears age 0
        try {
            assertEquals(Integer.valueOf(0), verify(idCard(adult.minusDays(1))));
        } finally {
            server.setRealNamePending(false);
        }
        String valid = idCard(adult);
        String badCheck = valid.substring(0, 17) + (valid.charAt(17) == '1' ? '2' : '1');
        assertNull(verify(badCheck));
        assertEquals("身份证号不合法", ShadowToast.getTextOfLatestToast());
    }
}
