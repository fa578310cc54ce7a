/*
 * Exercises the SDK's anti-addiction flow end to end against the stub server. Verified users of a
 * chosen age and played minutes are created there and logged in through the token path. The tests
 * then check what the game callback hears, which dialogs appear and what the server records. The
 * game listener appends tagged strings to the synchronized heard list, and tests poll that list
 * with TestEnv.await. setUp must finish WorkManager, platform and SDK init and wait for the init
 * state before any login. The heartbeat service and the DelayWorker are started by hand inside the
 * tests.
 */
package com.renlara.sdk.antiaddict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpecDao;

import com.renlara.sdk.Road7Platform;
import com.renlara.sdk.antiaddict.helper.dialog.AntiDialog;
import com.renlara.sdk.antiaddict.helper.dialog.AntiTipsDialog;
import com.renlara.sdk.antiaddict.service.AntiHolder;
import com.renlara.sdk.antiaddict.worker.DelayWorker;
import com.renlara.sdk.common.utils_base.interfaces.CallBackListener;
import com.renlara.sdk.function.account.AccountManager;
import com.renlara.sdk.function.account.bean.AccountBean;
import com.renlara.sdk.function.account.bean.UserInfo;
import com.renlara.sdk.function.account.task.account.AccountTaskManager;
import com.renlara.sdk.function.init.InitManager;
import com.renlara.sdk.function.pay.bean.PayBean;
import com.renlara.sdk.interfaces.LoginCallBack2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import stubserver.StubServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictTest {

    /**
     * Endpoint of the session report requests; reports(uid) filters the server's recorded calls to
     * it.
     */
    private static final String REPORT = "extend-sdk/road7/user/county/user/action/report";
    /**
     * Pay window config endpoint. A request to it for a user is taken as the pay window having
     * been opened.
     */
    private static final String PAY_WINDOW = "config-sdk/road7/config/paywindow/cn/get";

    /**
     * Synchronized because callbacks can add entries from other threads while the test thread
     * polls the list.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private Application app;
    private Activity activity;
    private StubServer server;

    /**
     * Records each callback as a tagged string, so one list equality checks both order and
     * content. loginCancel records nothing.
     */
    private final LoginCallBack2 game = new LoginCallBack2() {
        @Override
        public void loginSuccess(String token, UserInfo accountInfo) {
            heard.add("success:" + accountInfo.getUserId());
        }

        @Override
        public void loginFail(String msg) {
            heard.add("fail:" + msg);
        }

        @Override
        public void loginCancel() {
        }

        @Override
        public void logout() {
            heard.add("logout");
        }
    };

    @Before
    public void setUp() {
        server = TestEnv.server();
        app = RuntimeEnvironment.getApplication();
        try {
            // getInstance throws IllegalStateException when WorkManager was never initialised. The
            // catch then initialises it with a default configuration.
            WorkManager.getInstance(app);
        } catch (IllegalStateException notInitialised) {
            // Robolectric does not run the manifest's InitializationProvider
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        Road7Platform.getInstance().initApplication(app, true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Road7Platform.getInstance().initSDK(activity, null);
        // No test logs in until InitManager reports its init state as true.
        TestEnv.await(() -> InitManager.getInstance().getInitState());
    }

    /** A user of that age on the server, played minutes today, logged in through the SDK's token login. */
    private String login(int age, int played) {
        // The nanoTime suffix gives each test a user name not already on the shared server.
        String name = "anti" + System.nanoTime();
        // user[0] is the server's user id and user[1] its login token; both are used below.
        String[] user = server.addVerifiedUser(name, "pw123456", age);
        server.setPlayedMinutes(user[0], played);
        // Opens login with the game listener, which the token login below reports to.
        Road7Platform.getInstance().openLogin(activity, game);
        UserInfo info = new UserInfo();
        info.setUserId(Integer.parseInt(user[0]));
        info.setUserName(name);
        info.setSdkLoginToken(user[1]);
        // The login type is set to auto-login before registerOrLogin, so the task takes the token
        // path.
        AccountTaskManager.INSTANCE.setLoginType(AccountTaskManager.LOGINTYPE_AUTOLOGIN);
        AccountTaskManager.registerOrLogin(info, new CallBackListener<AccountBean>() {
            @Override
            public void onSuccess(AccountBean data) {
                // The login is finished by hand with the returned bean. A failure is recorded as
                // task:<code> so that it shows up in heard.
                AccountTaskManager.INSTANCE.loginSuccess(data, true);
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add("task:" + code);
            }
        });
        return user[0];
    }

    private static Dialog awaitDialog(Class<? extends Dialog> type) {
        // Waits until the newest dialog is of the wanted type and still showing. An older or
        // dismissed dialog does not count.
        TestEnv.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, String id) {
        // Looks up the view id by name at run time in the dialog's package, so no generated R
        // class is needed.
        return ((TextView) dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(id, "id", dialog.getContext().getPackageName()))).getText().toString();
    }

    private static void confirm(Dialog dialog) {
        dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("anti_confirm", "id", dialog.getContext().getPackageName())).performClick();
        // Idling the main looper runs the work the click posted, such as callbacks and dismissal,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Room refuses queries on the main (test) thread. */
    private static <T> T onWorkThread(Callable<T> query) {
        // Uses a fresh single thread for each call. get waits for the result, and any failure,
        // including an interrupt, becomes an AssertionError.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            thread.shutdown();
        }
    }

    private List<Map<String, String>> reports(String uid) {
        // Keeps only the requests whose userId field equals uid, in the order the server recorded
        // them.
        return server.requests(REPORT).stream().filter(r -> uid.equals(r.get("userId"))).collect(Collectors.toList());
    }

    private boolean payWindowAsked(String uid) {
        return server.requests(PAY_WINDOW).stream().anyMatch(r -> uid.equals(r.get("userId")));
    }

    @Test
    public void adultLoginReachesTheGameAndTheSessionIsReportedUntilTheGameGoesToTheBack() {
        // Age 30 with no minutes played: an adult, expected to go straight through to the game.
        String uid = login(30, 0);
        TestEnv.await(() -> !heard.isEmpty());
        assertEquals(List.of("success:" + uid), heard);
        // Exactly one anti-addiction check is made at login.
        assertEquals(1, server.antiChecks(uid));

        // Pausing sends the closing report. actionType 1 is expected first and 0 second, and both
        // must carry the same sessionId.
        Road7Platform.getInstance().onPause(activity);
        TestEnv.await(() -> reports(uid).size() == 2);
        List<Map<String, String>> reports = reports(uid);
        assertEquals("1", reports.get(0).get("actionType"));
        assertEquals("0", reports.get(1).get("actionType"));
        assertEquals(reports.get(0).get("sessionId"), reports.get(1).get("sessionId"));
    }

    @Test
    public void minorPastTheLimitIsStoppedAndHearsLoginFailAfterConfirm() {
        // Age 15 with 90 minutes already played, the past-the-limit case.
        String uid = login(15, 90);
        Dialog dialog = awaitDialog(AntiDialog.class);
        String message = text(dialog, "anti_message");
        // The message must contain the limit text. The same full message must later reach
        // loginFail unchanged.
        assertTrue(message, message.contains("累计游戏时长已达上限"));
        assertTrue("nothing before the confirm", heard.isEmpty());
        confirm(dialog);
        assertEquals(List.of("fail:" + message), heard);
        assertFalse(dialog.isShowing());
        assertEquals(1, server.antiChecks(uid));
    }

    @Test
    public void minorsPayOverTheLimitIsRefusedAndNoPayWindowOpens() {
        // Age 12 with nothing played, so login succeeds; only the amount of 68 below is expected
        // to be refused.
        String uid = login(12, 0);
        TestEnv.await(() -> !heard.isEmpty());
        List<String> paid = new ArrayList<>();
        PayBean bean = new PayBean();
        bean.setUserId(Integer.parseInt(uid));
        bean.setProductName("gems");
        bean.setMoney("68");
        // Records each pay result as code:message. The refusal is expected as code -1 carrying the
        // dialog's own message.
        Road7Platform.getInstance().pay(activity, bean, (result, code, message) -> paid.add(code + ":" + message));
        Dialog dialog = awaitDialog(AntiDialog.class);
        String message = text(dialog, "anti_message");
        assertTrue(message, message.contains("单次充值不得超过50元"));
        confirm(dialog);
        assertEquals(List.of("-1:" + message), paid);
        assertFalse(payWindowAsked(uid));
    }

    /** The game enters with a role; the heartbeat service it starts comes up as Android would and syncs once. */
    private void enterGame() {
        // Map.of is immutable, so it is copied into a HashMap that the SDK may modify.
        Road7Platform.getInstance().trackEvent("abstract_entergame", new HashMap<>(Map.of("roleId", "7", "serverId", "1")));
        // Advancing the main looper by one second lets the SDK post the start of its heartbeat
        // service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started;
        // Skips other started services until the AntiHolder intent is reached; the loop also stops
        // when no more were started.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !AntiHolder.class.getName().equals(started.getComponent().getClassName()));
        // Creates and starts AntiHolder with that intent, as the system would. The next idle lets
        // its first sync run.
        Robolectric.buildService(AntiHolder.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void minorsSessionEndsInPlayWithTheEndDialogThenTheLogout() {
        String uid = login(16, 0);
        TestEnv.await(() -> !heard.isEmpty());
        server.setPlayedMinutes(uid, 90);      // the day's limit is used up while playing
        sessionEnds(uid);
    }

    @Test
    public void minorsSessionAlsoEndsWhenTheSyncIsRefusedAsALoginIs() {
        String uid = login(16, 0);
        TestEnv.await(() -> !heard.isEmpty());
        server.setPlayedMinutes(uid, 90);
        server.pausePlay(uid);                 // back from a long pause: the server answers 240
        sessionEnds(uid);
    }

    /** Enters the game; the heartbeat's sync ends the session with a dialog, and its confirm logs out. */
    private void sessionEnds(String uid) {
        enterGame();
        Dialog dialog = awaitDialog(AntiDialog.class);
        // Two checks are expected: one at login and one from the heartbeat sync.
        assertEquals(2, server.antiChecks(uid));
        // While the dialog waits, the game has heard only the login success; the logout comes
        // after the confirm.
        assertEquals("nothing before the confirm", List.of("success:" + uid), heard);
        confirm(dialog);
        TestEnv.await(() -> heard.contains("logout"));
        assertFalse(dialog.isShowing());
        // After logout no login info is stored.
        assertNull(AccountManager.INSTANCE.getLoginInfo());
    }

    @Test
    public void afterEnterGameTheHeartbeatSyncsTipsShowOnceAndTheWorkerSyncsAgain() {
        // With 85 minutes played the user is near the limit but not over it, so a tips dialog is
        // expected rather than the blocking one.
        String uid = login(16, 85);
        TestEnv.await(() -> !heard.isEmpty());
        enterGame();
        // Waits for the heartbeat's sync, which is the second check after the login one.
        TestEnv.await(() -> server.antiChecks(uid) == 2);
        Dialog tips = awaitDialog(AntiTipsDialog.class);
        assertTrue(text(tips, "anti_message").contains("5分钟"));
        confirm(tips);

        // the sync enqueued the next one: run the DelayWorker with the input it was given
        WorkSpecDao specs = WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao();
        // Polls until the sync has enqueued unfinished work tagged DelayWorker. The first such
        // spec's stored input is reused below.
        TestEnv.await(() -> !onWorkThread(() -> specs.getUnfinishedWorkWithTag("DelayWorker")).isEmpty());
        Data input = onWorkThread(() -> specs.getWorkSpec(specs.getUnfinishedWorkWithTag("DelayWorker").get(0)).input);
        // Builds the worker and runs it directly on the test thread with a direct executor, since
        // nothing schedules it here. Its doWork makes the third check.
        new DelayWorker(app, new WorkerParameters(UUID.randomUUID(), input, List.of("DelayWorker"),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
        TestEnv.await(() -> server.antiChecks(uid) == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // The third sync must not bring the tips back: the dialog stays dismissed, and only one
        // AntiTipsDialog was ever shown.
        assertFalse("tips only once", tips.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AntiTipsDialog).count());
    }
}
