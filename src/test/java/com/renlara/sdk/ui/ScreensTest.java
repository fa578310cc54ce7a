/*
 * Opens the SDK's screens under Robolectric and checks that each shows its views and that its
 * buttons move between pages, dismiss dialogs or finish activities. SDKActivity is opened the way
 * a game opens it: jump() is called from a bare Activity and the captured intent is then built.
 * Content dialogs are also shown directly through their newInstance factories. setUp initialises
 * the caches and URL configuration itself, with no initSDK call, and the login tests add the
 * StubServer from TestEnv. Views are found by resource name, and idling the main looper makes
 * posted UI work run before the latest dialog is read.
 */
package com.renlara.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlara.sdk.common.utils_base.cache.ApplicationCache;
import com.renlara.sdk.common.utils_business.cache.BaseCache;
import com.renlara.sdk.common.utils_business.cache.SDKInfoCache;
import com.renlara.sdk.common.utils_business.cache.SharePreferencesCache;
import com.renlara.sdk.common.utils_business.config.UrlConfig;
import com.renlara.sdk.function.account.AccountManager;
import com.renlara.sdk.function.account.bean.UserInfo;
import com.renlara.sdk.function.submit.bean.GameRoleBean;
import com.renlara.sdk.ui.activity.CustomerWebActivity;
import com.renlara.sdk.ui.activity.SDKActivity;
import com.renlara.sdk.ui.base.SDKDialogContent;
import com.renlara.sdk.ui.base.SDKFragmentDialogContent;
import com.renlara.sdk.ui.base.fragmemt.SDKFragment;
import com.renlara.sdk.ui.base.fragmemt.SDKInnerFragment;
import com.renlara.sdk.ui.content.AccountUpdateTipsContent;
import com.renlara.sdk.ui.content.BindPhoneContent;
import com.renlara.sdk.ui.content.ForgetPasswordContent;
import com.renlara.sdk.ui.content.ProgressContent;
import com.renlara.sdk.ui.content.RealNameAuthContent;
import com.renlara.sdk.ui.content.ResultContent;
import com.renlara.sdk.ui.content.fragmentcontent.changebinding.ChangeBindingFragment;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import testsupport.TestEnv;

import static testsupport.TestEnv.find;
import static testsupport.TestEnv.tap;
import static testsupport.TestEnv.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationCache.init(app);
        // BaseCache must be initialised before the put below writes to it.
        BaseCache.init(app);
        // Logins here end without the real-name step; an earlier test's init may have cached the server's flag on.
        BaseCache.getInstance().put("is_certification_flag", false);
        SDKInfoCache.getDefault(app);
        new SharePreferencesCache(app).init();
        UrlConfig.initUrl();
    }

    /**
     * Looks an id up by name in the app's package; getIdentifier gives 0 when no such id exists.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Opens SDKActivity the way AccountManager does: SDKActivity.jump from the game's activity. */
    private SDKActivity open(DialogType.UIType type) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // jump only records a start request on the game Activity. The test builds SDKActivity from
        // that intent and idles so its first dialog is showing.
        SDKActivity.jump(game, new DialogType(type));
        Intent intent = shadowOf(game).getNextStartedActivity();
        SDKActivity activity = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Shows the content, runs pending main-thread work and returns the newest dialog after
     * asserting it is showing; each listed id is looked up with find and the result dropped.
     */
    private Dialog show(SDKDialogContent content, String... ids) {
        content.show();
        idle();
        Dialog dialog = latest();
        assertTrue(dialog.isShowing());
        for (String name : ids) {
            find(dialog, name);
        }
        return dialog;
    }

    /**
     * Prefix 137 plus eight zero-padded digits of nanoTime, which floorMod keeps non-negative; a
     * nanoTime ending in 00000123 gives 13700000123.
     */
    private static String newPhone() {
        return String.format("137%08d", Math.floorMod(System.nanoTime(), 100000000L));
    }

    @Test
    public void phoneLoginAsksForCodeTypesItAndLogsIn() throws Exception {
        // Obtains the test server before the login screen makes any request.
        TestEnv.server();
        SDKActivity activity = open(DialogType.UIType.LOGIN);
        Dialog login = latest();
        TextView send = find(login, "btn_send_code");
        TextView loginButton = find(login, "btn_login");
        assertFalse(loginButton.getText().toString().isEmpty());

        String phone = newPhone();
        ((TextView) find(login, "txt_phone")).setText(phone);
        tap(send);
        // Waits until the server has recorded a code for this number and the button shows its
        // countdown, whose label ends in s.
        waitFor(() -> TestEnv.server().lastCode(phone) != null && send.getText().toString().endsWith("s"));
        assertFalse("counting down", send.isEnabled());
        ((TextView) find(login, "txt_verify_code")).setText(TestEnv.server().lastCode(phone));

        Dialog before = latest();
        tap(loginButton);                      // agreement not ticked yet: nothing happens
        assertSame(before, latest());
        assertTrue(login.isShowing());
        ((CheckBox) find(login, "cb_agreement")).setChecked(true);
        // Once the agreement is ticked, the login dialog gives way to a progress dialog while
        // SDKActivity stays open.
        tap(loginButton);
        Dialog progress = latest();
        assertNotSame(login, progress);
        assertFalse(login.isShowing());
        assertFalse("a jump keeps the activity", activity.isFinishing());
        find(progress, "rel_dialog");

        // After login a popup shows the user name. The activity finishes later, and only then is
        // the logged-in user compared with the name in the popup.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        TextView name = popup.getContentView().findViewById(id("txt_user_name"));
        waitFor(activity::isFinishing);
        UserInfo user = AccountManager.INSTANCE.getLoginInfo();
        assertEquals(user.getUserName(), name.getText().toString());
        assertFalse(progress.isShowing());
    }

    @Test
    public void guestLoginOffersUpgradeAndLaterClosesTheWholeChain() {
        TestEnv.server();
        SDKActivity activity = open(DialogType.UIType.LOGIN);
        Dialog login = latest();
        ((CheckBox) find(login, "cb_agreement")).setChecked(true);
        tap(find(login, "tv_guest_login"));
        // ProgressContent logs in, shows the popup, maybe the 5 s saved-image tip, then jumps to
        // the upgrade tips; "later" must close that last dialog through ProgressContent.dismiss().
        waitFor(() -> latest().findViewById(id("btn_update")) != null);
        Dialog tips = latest();
        assertTrue(tips.isShowing());
        assertFalse(activity.isFinishing());
        // btn_back is the later button: it closes the tips and finishes SDKActivity, while the
        // login stays.
        tap(find(tips, "btn_back"));
        assertFalse(tips.isShowing());
        assertTrue(activity.isFinishing());
        assertNotNull(AccountManager.INSTANCE.getLoginInfo());
    }

    @Test
    public void sdkActivityShowsEachJumpsContentAndFinishesWhenRestoredWithoutOne() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKActivity.jump(game, new DialogType(DialogType.UIType.LOGIN));
        // The first jump creates the activity, and the later ones reach the same instance through
        // newIntent. The last type, LOGIN, decides the content checked below.
        ActivityController<SDKActivity> sdk = Robolectric.buildActivity(SDKActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        for (DialogType.UIType type : new DialogType.UIType[]{DialogType.UIType.NOTICE, DialogType.UIType.LOGIN}) {
            SDKActivity.jump(game, new DialogType(type));
            sdk.newIntent(shadowOf(game).getNextStartedActivity());
            idle();
        }
        find(latest(), "tv_account_login");

        // a new process: the system restores the activity, and no jump() handed a type on
        Field handedOn = SDKActivity.class.getDeclaredField("dialogType");
        handedOn.setAccessible(true);
        handedOn.set(null, null);
        assertTrue(Robolectric.buildActivity(SDKActivity.class).create(new Bundle()).get().isFinishing());
    }

    @Test
    public void eachScreenOpensWithItsViewsAndHeadersAct() {
        SDKActivity activity = open(DialogType.UIType.LOGIN);
        find(latest(), "verifyCodeView");
        find(latest(), "agreementView");
        find(latest(), "tv_account_login");

        // Each content is built with null or no-op callbacks, since only its views are checked.
        show(ProgressContent.newInstance(activity, null), "rel_dialog", "btn_next", "txt_account");
        Dialog result = show(ResultContent.newInstance(activity, "done", null), "btn_confirm");
        assertEquals("done", ((TextView) find(result, "tv_message")).getText().toString());
        show(AccountUpdateTipsContent.newInstance(activity, new UserInfo(), (r, c, m) -> { }),
                "btn_back", "btn_update", "tv_switch");

        // Bind phone (safe setting with a registered phone): number prefilled, back/confirm pair shown.
        Dialog bind = show(BindPhoneContent.newInstance(activity, "13800000000", new UserInfo(), (r, c, m) -> { }),
                "titleView", "btn_send_code");
        assertEquals("13800000000", ((TextView) find(bind, "txt_phone")).getText().toString());
        assertEquals(View.VISIBLE, find(bind, "layout_btn").getVisibility());
        // The single-button variant and the more icon stay hidden on this path.
        assertEquals(View.GONE, find(bind, "btn_ok1").getVisibility());
        assertEquals(View.GONE, find(bind, "iv_more").getVisibility());

        // Forgot password: step 1, then step 3 on the stack; the header's back pops, then leaves.
        ForgetPasswordContent forget = ForgetPasswordContent.newInstance(activity);
        Dialog forgetDialog = show(forget, "accountLayout", "btn_next", "tv_question");
        View stepOne = find(forgetDialog, "accountLayout");
        // Pushing step three raises the task count to 2 and hides step one. Each header_left tap
        // pops one page, and at a count of 1 it dismisses the dialog.
        forget.proceeFragment(ForgetPasswordContent.STEP_THREE);
        find(forgetDialog, "passwordView");
        find(forgetDialog, "image_psd_check2");
        assertEquals(2, forget.getTaskSize());
        assertFalse(stepOne.isShown());
        tap(find(forgetDialog, "header_left"));
        assertEquals(1, forget.getTaskSize());
        assertTrue(stepOne.isShown());
        tap(find(forgetDialog, "header_left"));
        assertFalse(forgetDialog.isShowing());
        assertNotSame(forgetDialog, latest());

        // Real-name: the header's close reports a cancel.
        int[] code = {0};
        Dialog auth = show(RealNameAuthContent.newInstance(activity, "user", (r, c, m) -> code[0] = c),
                "realNameAuthView", "txt_real_name", "txt_identity", "btn_submit", "tv_question");
        tap(find(auth, "header_right"));
        assertEquals(-1, code[0]);

        // Change binding: an inner fragment with its own stack (old phone, then new phone).
        SDKFragmentDialogContent host = new SDKFragmentDialogContent(activity) {
            protected int createView() {
                return app.getResources().getIdentifier("cg_dialog_bind_phone", "layout", app.getPackageName());
            }

            protected void initView() {
            }

            protected void onCreate(View view) {
                clearTaskAndProcess(0);
            }

            protected int fragmentLayout() {
                return id("fragment_phone_bind");
            }

            protected SDKFragment createFragment(int index) {
                return ChangeBindingFragment.newInstance(this);
            }
        };
        show(host, "change_binging_inner_fragment", "verifyCodeView");
        // The current fragment is the inner one, which keeps its own stack of pages.
        SDKInnerFragment inner = (SDKInnerFragment) host.getCurrentFragment();
        assertEquals(1, inner.getTaskSize());
        // Pushing CHANGE_BINDING adds the second page, whose view has btn_ok; backFragment pops it
        // again without finishing SDKActivity.
        inner.proceeFragment(ChangeBindingFragment.CHANGE_BINDING);
        assertEquals(2, inner.getTaskSize());
        assertNotNull(inner.getCurrentFragment().getView().findViewById(id("btn_ok")));
        inner.backFragment();
        assertEquals(1, inner.getTaskSize());
        assertFalse(activity.isFinishing());

        // Customer service page: titled header; close finishes it.
        Intent intent = new Intent(app, CustomerWebActivity.class).putExtra("GameRoleBean", new GameRoleBean("1"));
        CustomerWebActivity web = Robolectric.buildActivity(CustomerWebActivity.class, intent).setup().get();
        TextView title = web.findViewById(id("header_title"));
        assertEquals(app.getString(app.getResources().getIdentifier("txt_center_customer", "string",
                app.getPackageName())), title.getText().toString());
        assertNotNull(web.findViewById(id("webview")));
        tap(web.findViewById(id("header_right")));
        assertTrue(web.isFinishing());
    }
}
