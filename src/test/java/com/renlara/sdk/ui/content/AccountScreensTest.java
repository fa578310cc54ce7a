/*
 * Shows each account screen directly in a dialog over a bare Activity and fills it in as a player
 * would, with codes read back from the StubServer. setUp performs the same cache and URL set-up as
 * ScreensTest and obtains the server. show() opens a content, find() reaches its views by resource
 * name and sendCode() asks for a code and types it. waitForLoginAfter() blocks until
 * AccountManager reports a different login object, and top() follows nested fragment stacks to the
 * page in front. Names and phone numbers come from nanoTime so users left on the server by other
 * tests do not clash.
 */
package com.renlara.sdk.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlara.sdk.common.utils_base.cache.ApplicationCache;
import com.renlara.sdk.common.utils_base.interfaces.CallBackListener;
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack;
import com.renlara.sdk.common.utils_business.cache.BaseCache;
import com.renlara.sdk.common.utils_business.cache.SDKInfoCache;
import com.renlara.sdk.common.utils_business.cache.SharePreferencesCache;
import com.renlara.sdk.common.utils_business.config.UrlConfig;
import com.renlara.sdk.common.utils_ui.ResourceIdUtils;
import com.renlara.sdk.db.OrderDBManager;
import com.renlara.sdk.function.account.AccountManager;
import com.renlara.sdk.function.account.bean.AccountBean;
import com.renlara.sdk.function.account.bean.UserInfo;
import com.renlara.sdk.function.account.bean.VerifyBean;
import com.renlara.sdk.function.account.task.account.AccountTaskManager;
import com.renlara.sdk.function.pay.bean.Order;
import com.renlara.sdk.function.pay.bean.OrderInfo;
import com.renlara.sdk.function.pay.bean.PayBean;
import com.renlara.sdk.function.pay.task.CreateOrderTask;
import com.renlara.sdk.ui.DialogType;
import com.renlara.sdk.ui.activity.SDKActivity;
import com.renlara.sdk.ui.base.SDKDialogContent;
import com.renlara.sdk.ui.base.SDKFragmentDialogContent;
import com.renlara.sdk.ui.base.fragmemt.SDKFragment;
import com.renlara.sdk.ui.base.fragmemt.SDKInnerFragment;
import com.renlara.sdk.ui.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import testsupport.TestEnv;

import static testsupport.TestEnv.tap;
import static testsupport.TestEnv.waitFor;

/**
 * Account login and registration, password reset and change, the personal centre with its orders,
 * binding and changing the phone, binding a guest and the notice list, driven as a player would
 * against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationCache.init(app);
        BaseCache.init(app);
        // Logins here end without the real-name step; an earlier test's init may have cached the server's flag on.
        BaseCache.getInstance().put("is_certification_flag", false);
        SDKInfoCache.getDefault(app);
        UrlConfig.initUrl();
        new SharePreferencesCache(app).init();
        TestEnv.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Resolves the name with ResourceIdUtils.getId and fails, with the name as the message, when
     * the view is absent.
     */
    private static <T extends View> T find(View root, String name) {
        T view = root.findViewById(ResourceIdUtils.getId(name));
        assertNotNull(name, view);
        return view;
    }

    private static View root(Dialog dialog) {
        // The decor view covers the whole dialog window, so finds reach every view in the dialog.
        return dialog.getWindow().getDecorView();
    }

    private static String text(View root, String name) {
        return ((TextView) find(root, name)).getText().toString();
    }

    private static void type(View root, String name, String text) {
        ((TextView) find(root, name)).setText(text);
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static UserInfo login() {
        return AccountManager.INSTANCE.getLoginInfo();
    }

    /** A new login (a new AccountBean) after the one given. */
    private static void waitForLoginAfter(UserInfo before) {
        // before may be null when nobody has logged in yet, and then any login passes. The check
        // is by reference, so logging the same user in again also counts.
        waitFor(() -> login() != null && login() != before);
    }

    private static Dialog show(SDKDialogContent content) {
        content.show();
        // Runs posted main-thread work so the dialog opened by show() is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return latest();
    }

    /** The view of the page on top, inside inner stacks too. */
    private static View top(SDKFragmentDialogContent content) {
        SDKFragment fragment = content.getCurrentFragment();
        // Descends through every inner stack, for example the change-binding steps inside the
        // personal centre.
        while (fragment instanceof SDKInnerFragment) {
            fragment = ((SDKInnerFragment) fragment).getCurrentFragment();
        }
        return fragment.getView();
    }

    /** Asks the VerifyCodeView in root for a code (to phone, or the number shown) and types it. */
    private static void sendCode(View root, String phone) {
        if (phone != null) {
            type(root, "txt_phone", phone);
        }
        // Reads the number back from the field, so with null the prefilled number is the one used.
        String to = text(root, "txt_phone");
        TextView send = find(root, "btn_send_code");
        tap(send);
        // The countdown label, ending in s, is waited for before the server's last code for that
        // number is read.
        waitFor(() -> send.getText().toString().endsWith("s"));
        type(root, "txt_verify_code", TestEnv.server().lastCode(to));
    }

    private static void passwords(View root, String password) {
        type(root, "txt_password1", password);
        type(root, "txt_password2", password);
    }

    private static void agree(View root) {
        ((CheckBox) find(root, "cb_agreement")).setChecked(true);
    }

    /**
     * Prefix 136 plus eight zero-padded digits from nanoTime, kept non-negative by floorMod.
     */
    private static String newPhone() {
        return String.format("136%08d", Math.floorMod(System.nanoTime(), 100000000L));
    }

    private static String newName() {
        // nanoTime written in base 36 after a t, giving a short name that changes from call to
        // call.
        return "t" + Long.toString(System.nanoTime(), 36);
    }

    /**
     * Fills the register dialog with the name, both passwords and the agreement, then waits for
     * the login that registration ends in.
     */
    private UserInfo register(String name, String password) {
        UserInfo before = login();
        View root = root(show(AccountRegisterContent.newInstance(activity, null)));
        type(root, "txt_account", name);
        passwords(root, password);
        agree(root);
        tap(find(root, "btn_register"));
        waitForLoginAfter(before);
        return login();
    }

    /**
     * Does not wait: the caller decides whether a new login or a refusal is expected.
     */
    private Dialog loginWithPassword(String name, String password) {
        Dialog dialog = show(AccountLoginContent.newInstance(activity));
        View root = root(dialog);
        type(root, "txt_account", name);
        type(root, "txt_password", password);
        agree(root);
        tap(find(root, "btn_login"));
        return dialog;
    }

    /** A phone user, logged in through the phone login screen. */
    private void phoneUser(String phone) {
        UserInfo before = login();
        View root = root(show(PhoneLoginContent.newInstance(activity, null)));
        sendCode(root, phone);
        agree(root);
        tap(find(root, "btn_login"));
        waitForLoginAfter(before);
    }

    @Test
    public void registeredAccountLogsInWithItsPassword() {
        String name = newName();
        UserInfo registered = register(name, "abc12345");
        assertEquals(name, registered.getUserName());
        assertNull("registered without a phone: no bind step, nothing bound", registered.getTelephone());

        loginWithPassword(name, "abc12345");
        // A second login yields a new object carrying the same user id.
        waitForLoginAfter(registered);
        assertEquals(registered.getUserId(), login().getUserId());
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() {
        String name = newName();
        UserInfo registered = register(name, "abc12345");

        Dialog first = loginWithPassword(name, "wrong999");
        // ProgressContent is refused and goes back to a new account login page, account kept.
        waitFor(() -> latest() != first && latest().isShowing()
                && latest().findViewById(ResourceIdUtils.getId("tv_forget_password")) != null);
        // The toast is the net_error_111 string, and the login object is still the one from
        // registering, so no new login happened.
        assertEquals(app.getString(ResourceIdUtils.getStringId("net_error_111")), ShadowToast.getTextOfLatestToast());
        assertEquals(name, text(root(latest()), "txt_account"));
        assertEquals(registered, login());
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndTheNewOneLogsIn() {
        String phone = newPhone();
        phoneUser(phone);
        ForgetPasswordContent forget = ForgetPasswordContent.newInstance(activity);
        show(forget);
        // A phone user's account name is the phone number, as the last assertion shows.
        type(top(forget), "txt_account", phone);
        tap(find(top(forget), "btn_next"));
        // btn_next is answered asynchronously, so the test waits for the second page to be pushed.
        waitFor(() -> forget.getTaskSize() == 2);

        View stepTwo = top(forget);
        assertEquals("the bound phone", phone, text(stepTwo, "txt_phone"));
        // null keeps the bound number already shown on step two.
        sendCode(stepTwo, null);
        tap(find(stepTwo, "btn_next"));
        waitFor(() -> forget.getTaskSize() == 3);

        View stepThree = top(forget);
        passwords(stepThree, "newpass1");
        tap(find(stepThree, "btn_ok"));
        // Step three ends in a result dialog, recognised by its btn_confirm.
        waitFor(() -> latest().findViewById(ResourceIdUtils.getId("btn_confirm")) != null);
        UserInfo before = login();
        tap(find(root(latest()), "btn_confirm"));     // logs in with the new password
        waitForLoginAfter(before);
        assertEquals(phone, login().getUserName());
    }

    @Test
    public void personalCentreShowsTheAccountAndItsOrders() {
        UserInfo user = register(newName(), "abc12345");
        PayBean pay = new PayBean();
        pay.setUserId(user.getUserId());
        pay.setGameOrderId("g" + System.nanoTime());
        pay.setProductName("60钻石");
        int[] code = {0};
        // Creates one order directly through CreateOrderTask. Success is recorded as 200 and a
        // failure as its code, which the wait below needs to be non-zero.
        new CreateOrderTask(user.getGameUserId(), pay, "6.00", "101", new LoadingDialog(activity), new IBaseCallBack<OrderInfo>() {
            public void onSuccess(OrderInfo data) {
                code[0] = 200;
            }

            public void onFailure(int failure, String message) {
                code[0] = failure;
            }
        }).execute();
        waitFor(() -> code[0] != 0);
        assertEquals(200, code[0]);

        PersonalCenterContent centre = PersonalCenterContent.newInstance(activity);
        show(centre);
        assertEquals(user.getUserName(), text(top(centre), "txt_account"));
        assertEquals("a guest entry only for guests", View.GONE, find(top(centre), "tv_guest_bind").getVisibility());
        tap(find(top(centre), "tv_history_order"));
        ListView list = find(top(centre), "order_list");
        // The order list loads after the tab is tapped, so the test waits for an adapter holding
        // exactly the one order.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("60钻石", ((Order) list.getAdapter().getItem(0)).getProductName());
        // The same order is also expected in OrderDBManager under the cached app id and the user's
        // id.
        assertEquals("kept locally", 1, OrderDBManager.getInstance(app)
                .queryTenOrderByTime(BaseCache.getInstance().getAppId(), user.getUserId(), "").size());
    }

    @Test
    public void passwordIsChangedByTheBoundPhonesCode() {
        String phone = newPhone();
        phoneUser(phone);
        PersonalCenterContent centre = PersonalCenterContent.newInstance(activity);
        show(centre);
        tap(find(top(centre), "tv_change_password"));
        View page = top(centre);
        // The change-password page shows the phone bound at login and sends the code to it.
        assertEquals(phone, text(page, "txt_phone"));
        sendCode(page, null);
        passwords(page, "changed1");
        tap(find(page, "btn_ok"));
        // Success pops the page, so the centre is back to a single page.
        waitFor(() -> centre.getTaskSize() == 1);

        UserInfo before = login();
        // The phone number serves as the account name for the password login.
        loginWithPassword(phone, "changed1");
        waitForLoginAfter(before);
        assertEquals(phone, login().getUserName());
    }

    @Test
    public void phoneIsBoundAndThenChanged() {
        UserInfo user = register(newName(), "abc12345");
        PersonalCenterContent centre = PersonalCenterContent.newInstance(activity);
        show(centre);
        assertEquals("no phone to send a code to", View.GONE, find(top(centre), "tv_change_password").getVisibility());
        tap(find(top(centre), "tv_safe_setting"));
        String first = newPhone();
        View bind = top(centre);
        sendCode(bind, first);
        // btn_ok1 is the bind button on this page for a user with no phone.
        tap(find(bind, "btn_ok1"));
        // Waits for both the local login to carry the new phone and the page to be popped.
        waitFor(() -> first.equals(login().getTelephone()) && centre.getTaskSize() == 1);
        assertEquals(View.VISIBLE, find(top(centre), "tv_change_password").getVisibility());

        // With a phone bound, the same entry now opens the change-binding steps, starting with the
        // old phone.
        tap(find(top(centre), "tv_safe_setting"));
        View old = top(centre);
        assertEquals(first, text(old, "txt_phone"));
        sendCode(old, null);
        tap(find(old, "btn_next"));
        // The centre's current fragment is the inner stack; its count shows whether the new-phone
        // page was pushed.
        SDKInnerFragment steps = (SDKInnerFragment) centre.getCurrentFragment();
        waitFor(() -> steps.getTaskSize() == 2);
        String second = newPhone();
        View next = top(centre);
        sendCode(next, second);
        tap(find(next, "btn_ok"));
        // The final change is checked on the server's record of the user rather than on the local
        // login.
        waitFor(() -> second.equals(TestEnv.server().user(user.getUserName()).get("telephone")));
        // The last recorded code check is taken, as earlier tests may have made others.
        List<Map<String, String>> checks = TestEnv.server().requests("user-sdk/road7/user/telephone/bind/reset/code/check/v2");
        String requestId = checks.get(checks.size() - 1).get("requestId");
        assertTrue("the old phone's check carries a request id", requestId != null && !requestId.isEmpty());
    }

    @Test
    public void guestBindsAnAccount() {
        // A guest registration is built by hand, with an empty user name and both password fields
        // set. It is then sent with the guest-register login type.
        UserInfo guest = new UserInfo();
        guest.setVerifyBean(new VerifyBean(0, ""));
        guest.setUserName("");
        guest.setPassword("abc12345");
        guest.setPwd("abc12345");
        UserInfo before = login();
        AccountTaskManager.INSTANCE.setLoginType(AccountTaskManager.LOGINTYPE_GUEST_REGISTER);
        AccountTaskManager.registerOrLogin(guest, new CallBackListener<AccountBean>() {
            public void onSuccess(AccountBean data) {
                // Here the login is completed through AccountTaskManager.loginSuccess.
                AccountTaskManager.INSTANCE.loginSuccess(data, false);
            }

            public void onFailure(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        waitForLoginAfter(before);
        assertEquals(UserInfo.USER_TYPE_VISTOR, login().getUserType());

        PersonalCenterContent centre = PersonalCenterContent.newInstance(activity);
        show(centre);
        tap(find(top(centre), "tv_guest_bind"));
        View page = top(centre);
        String phone = newPhone();
        sendCode(page, phone);
        agree(page);
        tap(find(page, "btn_bind"));
        // Binding changes the user type from USER_TYPE_VISTOR to USER_TYPE_POSITIVE and sets the
        // phone; the centre then has one page.
        waitFor(() -> login().getUserType() == UserInfo.USER_TYPE_POSITIVE);
        assertEquals(phone, login().getTelephone());
        assertEquals(1, centre.getTaskSize());
    }

    @Test
    public void noticeListShowsTheServersNotices() {
        // The title carries nanoTime so it can be told apart from notices added by other runs.
        String title = "公告" + System.nanoTime();
        TestEnv.server().addNotice(title, "<p>维护</p>");
        SDKActivity.jump(activity, new DialogType(DialogType.UIType.NOTICE));
        Robolectric.buildActivity(SDKActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ListView list = find(root(latest()), "notice_list");
        waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        // Adapter items are title strings: a fixed first title, with the added notice last.
        assertEquals("开服公告", adapter.getItem(0));
        assertEquals(title, adapter.getItem(adapter.getCount() - 1));
    }
}
