/*
 * Each test drives Road7Platform from a bare Activity in the game's place, against the StubServer
 * from TestEnv. init() calls initSDK and waits for its callback. login() creates a server user,
 * signs it in by token through AccountTaskManager and then hands the result to AccountManager.
 * openStarted() takes the SDKActivity intent the SDK fired from that Activity and builds it, so
 * its dialog can be driven, and verify() chains login, openVerify, openStarted and the form.
 * Server flags a test changes are put back in finally blocks so later tests see the defaults.
 */
package com.renlara.sdk.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import testsupport.TestEnv;

import static testsupport.TestEnv.find;
import static testsupport.TestEnv.tap;
import static testsupport.TestEnv.waitFor;

/** Init, the pay window's refusal and real-name through the SDK's own managers, on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FunctionManagersTest {

    private static final String NOTICE = "extend-sdk/road7/extend/notice/list";
    private static final String VERIFIED = "user-sdk/road7/user/verified";
    /**
     * Shared by all tests in the class and only ever increased, so together with the nanoTime
     * suffix each login() gets a new user name.
     */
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
        // Polls because the SDK may start the activity only after a server reply; peek leaves the
        // intent queued for the next line to take.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(SDKActivity.class, intent).setup();
        // Runs posted main-thread work so the content's dialog is showing before the latest dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void init() {
        // The callback may run on another thread, so the result goes through an AtomicReference;
        // the fail prefix puts the error text into the assertion message.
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
        // u[0] is the new user's id as a string and u[1] its SDK login token, as they are used
        // below.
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
        // Handing the bean to AccountManager makes this user the logged-in one for the pay and
        // verify calls that follow.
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
        // The default is false, so true can only have come from the cache; the flag was sent as
        // the string "1".
        assertEquals(true, BaseCache.getInstance().get("is_certification_skip_flag", false));
        assertEquals(true, BaseCache.getInstance().get("is_certification_flag", false));
        assertEquals(StubServer.BASE + "cs", BaseCache.getInstance().get("cs_url", ""));
        // Counts notice requests before the notice screen is built, so the wait below sees a
        // request made by that screen.
        int asked = server.requests(NOTICE).size();
        openStarted();
        waitFor(() -> server.requests(NOTICE).size() > asked);

        init();
        // Here the default is true, so false proves the second init overwrote the flag stored by
        // the first.
        assertEquals(false, BaseCache.getInstance().get("is_certification_skip_flag", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());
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
        // Only the result code is kept; -1 together with no started activity means the pay window
        // was refused before it opened.
        Road7Platform.getInstance().pay(game, bean, (result, c, msg) -> code.set(c));
        waitFor(() -> code.get() != null);
        assertEquals(-1, (int) code.get());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /**
     * Builds an 18-character ID number from a fixed six-digit prefix, the birth date as yyyyMMdd,
     * three fixed digits and a check character. Each of the first 17 digits is multiplied by its
     * weight, and sum % 11 indexes the table string, so a remainder of 0 gives '1' and a remainder
     * of 2 gives 'X'.
     */
    private static String idCard(LocalDate birth) {
        String s = "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * weights[i];
        }
        return s + "10X98765432".charAt(sum % 11);
    }

    /** Fills the real-name form of a new unverified user; gives the age the game heard (null: none). */
    private Integer verify(String idCard) {
        login(-1);
        AtomicReference<Integer> age = new AtomicReference<>();
        Road7Platform.getInstance().openVerify(game, new VerifyCallback() {
            public void finish(int a) { age.set(a); }
            // A failure is stored as the negated code, so the caller sees a non-null value either
            // way.
            public void fail(int code, String errorMsg) { age.set(-code); }
        });
        Dialog dialog = openStarted();
        ((TextView) find(dialog, "txt_real_name")).setText("张三丰");
        ((TextView) find(dialog, "txt_identity")).setText(idCard);
        int asked = server.requests(VERIFIED).size();
        tap(find(dialog, "btn_submit"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // No new dialog after submit means the form refused the input itself. One second of
        // main-looper time then passes, and no request to the verified path may have gone out.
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
        // Born thirty years and one day ago, so the thirtieth birthday has just passed and the age
        // is 30 on any day the test runs.
        LocalDate adult = LocalDate.now().minusYears(30).minusDays(1);
        assertEquals(Integer.valueOf(30), verify(idCard(adult)));
        server.setRealNamePending(true);     // 220: still being checked, the game hears age 0
        try {
            // One day earlier gives an ID number that differs from the one just verified, for a
            // fresh unverified user.
            assertEquals(Integer.valueOf(0), verify(idCard(adult.minusDays(1))));
        } finally {
            server.setRealNamePending(false);
        }
        String valid = idCard(adult);
        // The check character is replaced by '1', or by '2' when it already is '1', so it never
        // matches the computed one.
        String badCheck = valid.substring(0, 17) + (valid.charAt(17) == '1' ? '2' : '1');
        assertNull(verify(badCheck));
        assertEquals("身份证号不合法", ShadowToast.getTextOfLatestToast());
    }
}
