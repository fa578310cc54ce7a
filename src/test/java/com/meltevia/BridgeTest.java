/*
 * Runs the integration layer under Robolectric against a local StubServer and asserts on the
 * callbacks recorded in heard. The helpers chain the steps the game takes: initSDK starts init and
 * lets the splash run out, autoLogin stores a verified user and logs it in, and sdkDialog builds
 * each SDKActivity the game asked for and returns its dialog. Tests then tap through that dialog
 * by view id. Robolectric starts no activity by itself, so started takes the matching intent from
 * the game activity's queue. The last tests drive HttpHelper against the server and a loopback
 * echo, and DownloadManager through a resumed update and a failed one.
 */
package com.meltevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltevia.integrate.MelteviaSDK;
import com.meltevia.integrate.SplashActivity;
import com.meltevia.integrate.bean.LoginResult;
import com.meltevia.integrate.callback.DownloadCallBack;
import com.meltevia.integrate.core.SDKMeltevia;
import com.meltevia.integrate.download.DownloadManager;
import com.meltevia.integrate.download.HttpHelper;
import com.meltevia.integrate.helper.ListenerManager;
import com.meltevia.integrate.helper.UpdateActivity;
import com.meltevia.integrate.util.StorageUtil;
import com.meltevia.sdk.BridgeActivity;
import com.meltevia.sdk.SDKJNI;
import com.renlara.sdk.common.utils_business.cache.BaseCache;
import com.renlara.sdk.common.utils_business.cache.SharePreferencesCache;
import com.renlara.sdk.db.UserDBManager;
import com.renlara.sdk.function.account.AccountManager;
import com.renlara.sdk.function.account.bean.UserInfo;
import com.renlara.sdk.function.pay.plugin.WechatPluginApi;
import com.renlara.sdk.ui.activity.CustomerWebActivity;
import com.renlara.sdk.ui.activity.SDKActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;
import testsupport.TestEnv;

import static testsupport.TestEnv.find;
import static testsupport.TestEnv.tap;
import static testsupport.TestEnv.waitFor;

/**
 * The integration layer as the native game drives it: every call goes through SDKJNI's static
 * methods into the bridge activity, and every result is observed where the bridge hands it to
 * the SDKJNI natives (the C stand-in prints it): each listener the bridge registered is wrapped by
 * a recorder that passes the call on to it.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Role JSON shared by gameEvent, pay and customer service.
     * gameEventReportsTheRoleAndLogsTheEvent expects roleId r1 and level 10 back, and serverId 1
     * back as gameZoneId.
     */
    private static final String ROLE = "{\"serverId\":\"1\",\"serverName\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"10\"}";

    /**
     * A copy-on-write list lets last iterate while a callback from another thread adds an entry,
     * without a ConcurrentModificationException.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Application app;
    private StubServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestEnv.server();
        MelteviaSDK.applicationOnCreate(app);
        game = Robolectric.buildActivity(BridgeActivity.class).setup().get();
        // record has to run after BridgeActivity's setup, because it skips every listener that is
        // still null when read.
        record(SDKMeltevia.getInstance().getListenerManager());
    }

    /** Wraps each registered listener; a call is noted as "method arg,arg" (a LoginResult as its JSON). */
    private void record(ListenerManager listeners) throws Exception {
        // Pairs each setter with every getter that returns the setter's parameter type. Only a
        // non-null current listener gets wrapped and set back.
        for (Method set : ListenerManager.class.getMethods()) {
            if (!set.getName().startsWith("set")) continue;
            Class<?> type = set.getParameterTypes()[0];
            for (Method get : ListenerManager.class.getMethods()) {
                Object original = get.getReturnType() == type ? get.invoke(listeners) : null;
                if (original == null) continue;
                set.invoke(listeners, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
                    List<String> text = new ArrayList<>();
                    for (Object a : args == null ? new Object[0] : args) {
                        text.add(a instanceof LoginResult ? ((LoginResult) a).toJson() : String.valueOf(a));
                    }
                    // The method name is joined with its arguments, so a call without arguments is
                    // stored as the bare name, e.g. initSuccess, once trim drops the trailing
                    // space.
                    heard.add((m.getName() + " " + String.join(",", text)).trim());
                    return m.invoke(original, args);
                }));
            }
        }
    }

    /**
     * Gives the arguments of the newest call to that method: "" for a call without arguments, null
     * if none was heard. Matching the name plus a space keeps last("finish") from picking up a
     * longer method name that starts the same way.
     */
    private String last(String method) {
        String found = null;
        for (String h : heard) if (h.equals(method) || h.startsWith(method + " ")) found = h.substring(method.length()).trim();
        return found;
    }

    /** The next activity of that class the game's activity started (others, e.g. a notice, pass). */
    private Intent started(Class<?> type) {
        while (true) {
            waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
            // getNextStartedActivity removes the intent it returns, so each intent is consumed
            // once. Intents for other classes are dropped, and the loop waits for the next one.
            Intent intent = shadowOf(game).getNextStartedActivity();
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
    }

    /** Builds the SDKActivity the game was asked to start; gives its dialog. */
    private Dialog sdkDialog() {
        // The intent the game asked for builds SDKActivity here. Idling the main looper lets the
        // activity post its dialog before the latest dialog is read.
        Robolectric.buildActivity(SDKActivity.class, started(SDKActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void initSDK() {
        SDKJNI.initSDK();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, started(SplashActivity.class)).setup().get();
        assertNull("the game hears of init only when the splash ends", last("initSuccess"));
        // Idling advances the paused main looper's clock by 1.5 s without real waiting, which lets
        // the splash's delayed end run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        // initSuccess carries no arguments, so last gives "" for it.
        assertEquals("", last("initSuccess"));
    }

    /** A verified adult stored as the last user, logged in by SDKJNI.autoLogin; gives its id. */
    private String autoLogin() {
        // nanoTime modulo 10,000,000 gives names such as bt4821937, which are unlikely to repeat
        // between tests sharing the server.
        String name = "bt" + System.nanoTime() % 10_000_000;
        // The answer holds the user id at index 0 and the login token at index 1. The age of 30 is
        // what the login tests later read back from exInfo.
        String[] u = server.addVerifiedUser(name, "secret12", 30);
        UserInfo info = new UserInfo();
        info.setUserId(Integer.parseInt(u[0]));
        info.setUserName(name);
        info.setSdkLoginToken(u[1]);
        UserDBManager.getInstance().insertOrUpdate(info);
        SharePreferencesCache.putInt("last_user_id", info.getUserId());
        // heard is cleared so that the loginSuccess awaited below comes from this login, not from
        // an earlier one in the same test.
        heard.clear();
        SDKJNI.autoLogin();
        sdkDialog();
        waitFor(() -> last("loginSuccess") != null);
        return u[0];
    }

    @Test
    public void initSdkEndsInSplashThenInitFinish() {
        initSDK();
        // The splash must report init exactly once.
        assertEquals(1, heard.stream().filter("initSuccess"::equals).count());
    }

    @Test
    public void showLoginAndAutoLoginEndInLoginSuccessWithTheLoginResult() throws Exception {
        initSDK();
        String name = "bl" + System.nanoTime() % 10_000_000;
        String userId = server.addVerifiedUser(name, "secret12", 30)[0];
        // showLogin first opens a chooser; its tv_account_login opens the account-and-password
        // dialog.
        SDKJNI.showLogin(0);
        tap(find(sdkDialog(), "tv_account_login"));
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) find(login, "txt_account")).setText(name);
        ((TextView) find(login, "txt_password")).setText("secret12");
        ((CheckBox) find(login, "cb_agreement")).setChecked(true);
        // The agreement box is ticked above because AgreementView.checkUserAgreement stops the
        // login when it is not.
        tap(find(login, "btn_login"));
        waitFor(() -> last("loginSuccess") != null);
        JSONObject result = new JSONObject(last("loginSuccess"));
        assertEquals(userId, result.getString("userId"));
        assertEquals(server.user(userId).get("sdkToken"), result.getString("token"));
        assertEquals("formal account", 19, result.getInt("loginWay"));
        JSONObject exInfo = new JSONObject(result.getString("exInfo"));
        assertEquals(30, exInfo.getInt("age"));
        assertEquals(0, exInfo.getInt("isAdult"));

        // A second login in the same test, through autoLogin with a new user, must report that
        // user's id.
        String again = autoLogin();
        assertEquals(again, new JSONObject(last("loginSuccess")).getString("userId"));
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) find(dialog, id)).getText().toString();
    }

    @Test
    public void showLoginRegistersAnAccountWithItsPhoneBoundBeforeLoginSuccess() throws Exception {
        initSDK();
        BaseCache.getInstance().put("is_certification_flag", false);   // no real-name step here
        SDKJNI.showLogin(0);
        tap(find(sdkDialog(), "tv_account_login"));
        tap(find(ShadowDialog.getLatestDialog(), "tv_register"));
        Dialog register = ShadowDialog.getLatestDialog();
        String name = "br" + System.nanoTime() % 10_000_000;
        // 135 followed by eight zero-padded digits from a non-negative floorMod gives 11 digits,
        // e.g. 13500042317. These pass isPhoneRule: 1, then 3.
        String phone = String.format("135%08d", Math.floorMod(System.nanoTime(), 100000000L));
        ((TextView) find(register, "txt_account")).setText(name);
        ((TextView) find(register, "txt_password1")).setText("secret12");
        ((TextView) find(register, "txt_password2")).setText("secret12");
        ((TextView) find(register, "txt_phone")).setText("1380013");
        ((CheckBox) find(register, "cb_agreement")).setChecked(true);
        // 1380013 has only 7 digits, so the register form refuses it with txt_hint_phone and stays
        // open.
        tap(find(register, "btn_register"));
        assertEquals("a number that is no phone is refused", app.getString(app.getResources().getIdentifier(
                "txt_hint_phone", "string", app.getPackageName())), ShadowToast.getTextOfLatestToast());
        assertTrue(register.isShowing());

        ((TextView) find(register, "txt_phone")).setText(phone);
        tap(find(register, "btn_register"));
        // The bind dialog is taken to be the newest showing dialog, other than the register
        // dialog, that contains btn_ok2.
        waitFor(() -> ShadowDialog.getLatestDialog() != register && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(app.getResources().getIdentifier("btn_ok2", "id", app.getPackageName())) != null);
        Dialog bind = ShadowDialog.getLatestDialog();
        // The number entered at registration is carried into the bind dialog.
        assertEquals(phone, text(bind, "txt_phone"));
        assertNull("not before the phone is bound or skipped", last("loginSuccess"));
        // btn_send_code is VerifyCodeView's button. The server keeps the code it issued, and the
        // test reads it back and types it in.
        tap(find(bind, "btn_send_code"));
        waitFor(() -> server.lastCode(phone) != null);
        ((TextView) find(bind, "txt_verify_code")).setText(server.lastCode(phone));
        tap(find(bind, "btn_ok2"));
        waitFor(() -> last("loginSuccess") != null);
        // Both the server's user record and the exInfo handed to the game carry the bound phone.
        assertEquals(phone, server.user(name).get("telephone"));
        assertEquals(phone, new JSONObject(new JSONObject(last("loginSuccess")).getString("exInfo")).getString("telephone"));
    }

    @Test
    public void gameEventReportsTheRoleAndLogsTheEvent() {
        initSDK();
        String userId = autoLogin();
        // The 3 passed here must come back as the stored role's type.
        SDKJNI.gameEvent(3, "levelup", ROLE);
        // other tests log abstract_levelup too, never for role r1
        waitFor(() -> server.roles().stream().anyMatch(r -> userId.equals(r.get("userId")))
                && server.requests("logcenter/dataupload").stream().anyMatch(r -> "abstract_levelup".equals(r.get("eventName"))
                        && r.get("eventValue").contains("\"roleId\":\"r1\"") && r.get("eventValue").contains("\"roleName\":\"hero\"")));
        Map<String, String> role = server.roles().stream().filter(r -> userId.equals(r.get("userId"))).findFirst().get();
        assertEquals("3", role.get("type"));
        assertEquals("r1", role.get("roleId"));
        assertEquals("10", role.get("roleLevel"));
        assertEquals("1", role.get("gameZoneId"));
    }

    /** Pays 60钻石 through SDKJNI.pay with the first channel, then closes the pay window. */
    private void pay(String orderId) {
        SDKJNI.pay("{\"orderId\":\"" + orderId + "\",\"productId\":\"diamond_60\",\"productName\":\"60钻石\",\"money\":\"6.00\",\"payway\":1}", ROLE);
        Dialog window = sdkDialog();
        tap(find(window, "pay_confirm"));
        String userId = String.valueOf(AccountManager.INSTANCE.getUserId());
        // The window is closed only once the first order's status is no longer 0, so the result
        // the game hears comes after the server has answered that order.
        waitFor(() -> !server.orders(userId).isEmpty() && ((Number) server.orders(userId).get(0).get("status")).intValue() != 0);
        // header_right is HeaderView's right view; the close tap is followed by the wait for
        // payFail or paySuccess.
        tap(find(window, "header_right"));
        waitFor(() -> last("payFail") != null || last("paySuccess") != null);
    }

    @Test
    public void payEndsInPayFailUnpaidAndInPayFinishWhenPaid() throws Exception {
        initSDK();
        autoLogin();
        pay("g-unpaid");
        assertNull(last("paySuccess"));
        // payFail ends with the game's orderId.
        assertTrue(last("payFail"), last("payFail").endsWith(",g-unpaid"));

        // A fresh autoLogin clears heard, so the first order's payFail cannot end the second pay's
        // wait.
        autoLogin();
        // answerPaid is a static switch. Resetting it in finally keeps orders in later tests
        // unpaid.
        WechatPluginApi.answerPaid = true;
        try {
            pay("g-paid");
        } finally {
            WechatPluginApi.answerPaid = false;
        }
        assertNull(last("payFail"));
        JSONObject order = new JSONObject(last("paySuccess"));
        assertEquals("g-paid", order.getString("orderId"));
        assertEquals(1, order.getInt("payWay"));
    }

    @Test
    public void personalCentreVerifyCustomerServiceAndLogoutReachTheirCallbacks() throws Exception {
        initSDK();
        autoLogin();

        SDKJNI.openPersonalCenter("");
        tap(find(sdkDialog(), "header_right"));
        // Closing the personal centre without any change reports these two arguments.
        assertEquals("1,account no change", last("openPersonalCenterBack"));

        SDKJNI.openVerify("");
        waitFor(() -> last("finish") != null);
        // The verified adult needs no dialog here; finish reports code 200 and the user's
        // verification data.
        assertEquals("200,{\"verified\":200,\"isAdult\":0,\"age\":30}", last("finish"));

        // The type 2 added to the role is reported first, and the role itself travels to
        // CustomerWebActivity in the intent.
        SDKJNI.openCustomerService(ROLE.replace("}", ",\"type\":\"2\"}"));
        Intent web = started(CustomerWebActivity.class);
        assertEquals("r1", ((com.renlara.sdk.function.submit.bean.GameRoleBean) web.getSerializableExtra("GameRoleBean")).getRoleId());
        assertEquals("2,0,", last("openCustomerServiceBack"));

        SDKJNI.logout();
        // Logout reports with no arguments and clears the login info.
        assertEquals("", last("logoutSuccessCallback"));
        assertNull(AccountManager.INSTANCE.getLoginInfo());
    }

    @Test
    public void evaluationOpensTheStorePageOrReportsWhyNot() {
        SDKJNI.openEvaluationSystem("");
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals("0,", last("openEvaluationSystemBack"));

        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity handles, so this call must report a failure starting with 1.
        shadowOf(app).checkActivities(true);
        try {
            SDKJNI.openEvaluationSystem("");
        } finally {
            shadowOf(app).checkActivities(false);
        }
        assertTrue(last("openEvaluationSystemBack"), last("openEvaluationSystemBack").startsWith("1,"));
    }

    @Test
    public void backPressedReachesBackPressedCallback() {
        // The back press is reported to the game with the argument 1.
        SDKJNI.backPressed();
        assertEquals("1", last("backPressedCallback"));
    }

    @Test
    public void httpHelperGetsAndPostsTheServer() {
        AtomicReference<String> get = new AtomicReference<>(), post = new AtomicReference<>();
        Map<String, Object> page = new HashMap<>();
        page.put("page", "agreement");
        HttpHelper.request(app, "https://sdk-server.example", page, HttpHelper.RequestMethod.GET, answer(get));
        Map<String, Object> form = new HashMap<>();
        form.put("appId", StubServer.APP_ID);
        form.put("userName", "nobody here");
        HttpHelper.request(app, StubServer.BASE + "user-sdk/road7/user/login", form, HttpHelper.RequestMethod.POST, answer(post));
        waitFor(() -> get.get() != null && post.get() != null);
        assertTrue(get.get(), get.get().contains("用户协议与隐私政策"));
        // appId was read from the form body; the missing sign is what the server refuses
        assertTrue(post.get(), post.get().contains("\"code\":102"));
    }

    @Test
    public void httpHelperEncodesValuesOverPlainHttp() throws Exception {
        // The loopback server on a free port (0) answers with the raw query followed by the raw
        // body. A GET therefore shows the encoded query, and a POST the encoded form body.
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", ex -> {
            String query = ex.getRequestURI().getRawQuery();
            byte[] out = ((query == null ? "" : query) + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        echo.start();
        try {
            String url = "http://" + echo.getAddress().getHostString() + ":" + echo.getAddress().getPort() + "/echo";
            Map<String, Object> form = new HashMap<>();
            form.put("name", "a b&c=中文");
            AtomicReference<String> get = new AtomicReference<>(), post = new AtomicReference<>();
            HttpHelper.request(app, url, form, HttpHelper.RequestMethod.GET, answer(get));
            HttpHelper.request(app, url, form, HttpHelper.RequestMethod.POST, answer(post));
            waitFor(() -> get.get() != null && post.get() != null);
            for (String sent : List.of(get.get(), post.get())) {
                // Each echo must be a single name=value pair whose encoded value holds no raw &,
                // and which decodes back to the original space, &, = and Chinese text.
                String[] pair = sent.split("=", 2);
                assertTrue(sent, pair[0].equals("name") && !pair[1].contains("&"));
                assertEquals("a b&c=中文", URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        } finally {
            echo.stop(0);
        }
    }

    /**
     * Both outcomes fill the reference, so the waits also end on a failure. The prefix shows the
     * reason in the assert messages.
     */
    private static HttpHelper.ResponseCallback answer(AtomicReference<String> into) {
        return new HttpHelper.ResponseCallback() {
            public void onSuccess(String response) { into.set(response); }
            public void onFailure(String reason) { into.set("failure " + reason); }
        };
    }

    @Test
    public void updateResumesAfterACutAndAsksToInstall() throws Exception {
        // State a cut left: the first bytes of each of the 5 segments written (marked 7 here) and
        // counted in the preferences DownloadManager keeps per file. The first segment lacks only
        // its last byte; the last segment is complete.
        byte[] expected = server.updateBytes();
        // block is the length divided by 5, rounded down. For 10,000 bytes each segment is 2,000
        // bytes, and segment 0 keeps 1,999 of them.
        int block = expected.length / 5;
        int[] kept = {block - 1, 1000, 1000, 1000, block};
        StorageUtil.init(app);
        File file = new File(StorageUtil.getRootPath() + "/MelteviaIntegrateSDK/download/", "game.apk");
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            for (int i = 0; i < 5; i++) {
                out.seek((long) i * block);
                byte[] mark = new byte[kept[i]];
                Arrays.fill(mark, (byte) 7);
                out.write(mark);
                // Each segment's count goes under Thread<i> in preferences named after the file.
                // commit writes synchronously, so the counts are stored before UpdateActivity
                // starts.
                app.getSharedPreferences("game.apk", android.content.Context.MODE_PRIVATE).edit().putInt("Thread" + i, kept[i]).commit();
            }
        }
        Intent intent = new Intent(app, UpdateActivity.class)
                .putExtra("updatePath", server.updateUrl()).putExtra("fileName", "game.apk");
        Activity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        // The main looper is idled on each poll so that the download's posts to the main thread
        // run while waiting.
        TestEnv.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(update).peekNextStartedActivity() != null;
        });
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(file.getPath(), install.getData().getPath());
        // After starting the installer the activity kills its own process, which Robolectric
        // records instead of carrying out.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        byte[] got = Files.readAllBytes(file.toPath());
        assertEquals(expected.length, got.length);
        for (int i = 0; i < 5; i++) {
            int from = i * block;
            byte[] mark = new byte[kept[i]];
            Arrays.fill(mark, (byte) 7);
            // The kept prefix of each segment must still be the 7 marks, and the rest of the
            // segment must equal the server's bytes.
            assertArrayEquals("kept, not fetched again", mark, Arrays.copyOfRange(got, from, from + kept[i]));
            assertArrayEquals(Arrays.copyOfRange(expected, from + kept[i], from + block),
                    Arrays.copyOfRange(got, from + kept[i], from + block));
        }
    }

    @Test
    public void downloadManagerIsFinishedWhenTheFileIsComplete() {
        StorageUtil.init(app);
        DownloadManager manager = new DownloadManager(game);
        List<String> failures = new CopyOnWriteArrayList<>();
        manager.start(server.updateUrl(), "whole.apk", new DownloadCallBack() {
            public void onProgress(int progress, double speed) { }
            public void onFailure() { failures.add("failure"); }
        });
        // DownloadManager is polled until it reports finished, and no failure may have been
        // reported on the way.
        TestEnv.await(manager::isFinished);
        assertTrue(failures.isEmpty());
    }

    @Test
    public void failedUpdateEndsItsSegmentsAndAsksToRetry() {
        Intent intent = new Intent(app, UpdateActivity.class)
                .putExtra("updatePath", StubServer.BASE + "no-such-update.apk").putExtra("fileName", "missing.apk");
        Robolectric.buildActivity(UpdateActivity.class, intent).setup();
        // Waits for an AlertDialog that is not the ProgressDialog, that is, the failure prompt.
        TestEnv.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failed.isShowing());
        assertEquals("重试", failed.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The workers are named Thread0 to Thread4, and all of them must have ended after the
        // failure.
        TestEnv.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().matches("Thread[0-4]") && t.isAlive()));   // none restarted
    }
}
