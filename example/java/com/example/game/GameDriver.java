package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.meltevia.integrate.callback.BackPressedCallBack;
import com.meltevia.integrate.callback.InitCallBack;
import com.meltevia.integrate.callback.LoginCallBack;
import com.meltevia.integrate.callback.LogoutCallBack;
import com.meltevia.integrate.callback.OpenPersonalCenterCallBack;
import com.meltevia.integrate.callback.PayCallBack;
import com.meltevia.integrate.core.SDKMeltevia;
import com.meltevia.integrate.helper.ListenerManager;
import com.meltevia.integrate.helper.UpdateActivity;
import com.meltevia.sdk.SDKJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import testsupport.TestEnv;

/**
 * The example game's driver (mvn -Pexample verify runs it under Robolectric against the stub
 * server): it calls SDKJNI as the native game would, and the SDK's results come back through the
 * SDKJNI natives, whose stand-in (stubs/native) prints each one. Where the SDK shows a screen, the
 * driver is the player: it taps views by their id names, types, and reads the verify code from the
 * SMS the stub server prints. It also plays Android's part of starting the activities the SDK asks
 * for, and lets time pass on Robolectric's clock. Last, the game starts the update download.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDriver {
    private static final String PHONE = "13812345678", REAL_NAME = "张三", ID_CARD = "110101199003071233";
    private static final String ROLE = "{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"1001\",\"roleName\":\"Hero\",\"roleLevel\":\"10\",\"vipLevel\":\"0\"}";
    private static final String ORDER = "{\"orderId\":\"game-order-1\",\"productId\":\"diamond_60\",\"productName\":\"60钻石\",\"money\":\"6\",\"count\":1}";

    /** The game's callbacks, by method name, as the bridge hands them to the natives. */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Application app;
    /** The last intent started for another app (the install request). */
    private Intent outside;

    @Test
    public void playSession() {
        StubServer server = TestEnv.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Android's part at app start: the manifest's androidx.startup provider initializes WorkManager
        // (Robolectric runs no manifest provider, and the AARs' R classes it needs are not built).
        WorkManager.initialize(app, new Configuration.Builder().build());
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        listen(SDKMeltevia.getInstance().getListenerManager());

        step("initSDK");
        SDKJNI.initSDK();
        until(() -> heard("initSuccess", "initFail"));

        step("showLogin, then a guest login");
        SDKJNI.showLogin(0);
        check("cb_agreement");
        tap("tv_guest_login");
        if (shows("btn_tips_confirm", "btn_update")) {
            player("notes the guest account");
            tap("btn_tips_confirm");
        }
        player("upgrades the guest to a phone account");
        tap("btn_update");
        type("txt_phone", PHONE);
        tap("btn_send_code");
        until(() -> server.lastCode(PHONE) != null);
        player("types the code of the SMS");
        type("txt_verify_code", server.lastCode(PHONE));
        check("cb_agreement");
        tap("btn_bind");
        if (shows("txt_real_name", "loginSuccess", "loginFail")) {
            player("enters a real name and ID card");
            type("txt_real_name", REAL_NAME);
            type("txt_identity", ID_CARD);
            tap("btn_submit");
            tap("btn_tips_confirm");
        }
        until(() -> heard("loginSuccess", "loginFail"));

        step("pay");
        SDKJNI.pay(ORDER, ROLE);
        if (shows("pay_confirm", "paySuccess", "payFail", "payCancel")) {
            player("pays with the first channel, then closes the pay window");
            tap("pay_confirm");
            until(() -> find("pay_success") != null || find("pay_fail") != null);
            tap("header_right");
        }
        until(() -> heard("paySuccess", "payFail", "payCancel"));
        for (Map<String, Object> o : server.orders(String.valueOf(server.user(PHONE).get("userId")))) {
            System.out.println("  (server: order " + o.get("transactionId") + " of " + o.get("gameOrderId") + ", " + o.get("productName")
                    + " " + o.get("amount") + " " + o.get("currency") + ", status " + o.get("status") + ")");
        }

        step("gameEvent entergame");
        SDKJNI.gameEvent(1, "entergame", ROLE);
        until(() -> !server.roles().isEmpty());
        for (Map<String, String> r : server.roles()) {
            System.out.println("  (server: role report type " + r.get("type") + ": user " + r.get("userId") + ", zone " + r.get("gameZoneId")
                    + ", role " + r.get("roleId") + " " + r.get("roleName") + ", level " + r.get("roleLevel") + ")");
        }

        step("openPersonalCenter");
        SDKJNI.openPersonalCenter("");
        player("closes the personal centre");
        tap("header_right");
        until(() -> heard("openPersonalCenterBack"));

        step("logout");
        SDKJNI.logout();
        until(() -> heard("logoutSuccessCallback"));

        step("backPressed");
        SDKJNI.backPressed();
        until(() -> heard("backPressedCallback"));
        System.out.println("  (server: event log " + server.logEvents() + ")");

        System.out.println("== game starts UpdateActivity (type 1, updatePath, fileName)");
        game.startActivity(new Intent(game, UpdateActivity.class).putExtra("type", 1)
                .putExtra("updatePath", server.updateUrl()).putExtra("fileName", "game-update.apk"));
        until(() -> outside != null);
        File saved = new File(outside.getData().getPath());
        System.out.println("  (saved " + saved.getName() + ": " + saved.length() + " bytes; server's file: "
                + server.updateBytes().length + " bytes)");
        System.out.println("  (install intent: " + outside.getAction() + ", " + outside.getType() + ", " + outside.getData() + ")");
    }

    private static void step(String name) {
        System.out.println("== game calls SDKJNI: " + name);
    }

    private static void player(String what) {
        System.out.println("  (player " + what + ")");
    }

    /** Wraps the bridge's callbacks so the driver knows when the game has heard one. */
    private void listen(ListenerManager listeners) {
        listeners.setInitCallBack(tracked(InitCallBack.class, listeners.getInitCallBack()));
        listeners.setLoginCallBack(tracked(LoginCallBack.class, listeners.getLoginCallBack()));
        listeners.setPayCallBack(tracked(PayCallBack.class, listeners.getPayCallBack()));
        listeners.setOpenPersonalCenterCallBack(tracked(OpenPersonalCenterCallBack.class, listeners.getOpenPersonalCenterCallBack()));
        listeners.setLogoutCallBack(tracked(LogoutCallBack.class, listeners.getLogoutCallBack()));
        listeners.setBackPressedCallBack(tracked(BackPressedCallBack.class, listeners.getBackPressedCallBack()));
    }

    @SuppressWarnings("unchecked")
    private <T> T tracked(Class<T> type, T game) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object result = method.invoke(game, args);
            if (method.getDeclaringClass() != Object.class) {
                heard.add(method.getName());
            }
            return result;
        });
    }

    private boolean heard(String... names) {
        for (String name : names) {
            if (heard.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the first shows (true), or the first of the others shows or one of them is heard (false). */
    private boolean shows(String first, String... others) {
        until(() -> find(first) != null || heard(others) || find(others[0]) != null);
        return find(first) != null;
    }

    private void until(BooleanSupplier done) {
        TestEnv.await(() -> {
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                launch(intent);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /** Android's part: the activity the SDK started comes up. */
    private void launch(Intent intent) {
        if (intent.getComponent() == null) {
            System.out.println("  (intent not for this app: " + intent + ")");
            outside = intent;
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view with that id name in the newest showing dialog that has one. */
    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; id != 0 && i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private View await(String idName) {
        until(() -> find(idName) != null);
        return find(idName);
    }

    private void tap(String idName) {
        View view = await(idName);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private void type(String idName, String text) {
        ((TextView) await(idName)).setText(text);
    }

    private void check(String idName) {
        ((CheckBox) await(idName)).setChecked(true);
    }
}
