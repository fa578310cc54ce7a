/*
 * Drives the SDK through start-up, a register, a failed login and an upgrade callback, then
 * checks, channel by channel, which event forwarders exist and what they logged. Each row of
 * CHANNELS ties a channel name to the log tag its forwarder writes under and to two settings keys.
 * A channel counts as configured only when both keys have non-empty values in the SDK config data.
 * Configured channels must have a proxy and must have logged init, register and login lines.
 * Unconfigured ones must have no proxy and no log output at all.
 */
package com.renlara.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.meltevia.integrate.MelteviaSDK;
import com.meltevia.integrate.bean.SDKConfigData;
import com.renlara.internal.helper.LifeCycleHelper;
import com.renlara.internal.helper.LoginHelper;
import com.renlara.internal.interfaces.InitCallBack;
import com.renlara.sdk.function.CallBackHelper;
import com.renlara.sdk.function.account.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** name in GameEventManager, stand-in's log tag, the settings keys that switch it on */
    private static final String[][] CHANNELS = {
            {"guandiantong", "GDTEventHelper", "gdtAppSecretKey", "gdtAppUserActionSetId"},
            {"kuaishou", "KwEventHelper", "kwAppId", "kwAppName"},
            {"reyun", "ReyunEventHelper", "reyunAppId", "reyunChannelId"},
            {"toutiao", "ToutiaoEventHelper", "toutiaoAppId", "toutiaoAppId"}};

    @Test
    public void configuredChannelsReceiveRegisterAndLoginAndTheOthersAreSkipped() {
        // Sets up the shared test environment before any SDK start-up code runs.
        TestEnv.server();
        Application app = RuntimeEnvironment.getApplication();
        LifeCycleHelper life = LifeCycleHelper.getInstance(app);
        // applicationOnCreate runs before initSDK, in the same Application-then-Activity order as
        // a real launch.
        life.applicationOnCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The init result is ignored: the checks below rely only on proxies and log output.
        life.initSDK(activity, new InitCallBack() {
            @Override
            public void success() {
            }

            @Override
            public void fail() {
            }
        });
        UserInfo user = new UserInfo();
        user.setUserId(4242);
        // Registers user id 4242, which each configured channel's register line must echo.
        CallBackHelper.registerSuccess(user);
        LoginHelper.getInstance().showLogin(activity, 0);
        // The login failure follows an opened login. Each configured channel must log it with an
        // empty userId and success=false.
        CallBackHelper.loginFail("refused");
        // The same user object is passed as both arguments.
        CallBackHelper.upgradeCompleted(user, user);

        SDKConfigData data = MelteviaSDK.getData(app);
        int configured = 0;
        for (String[] c : CHANNELS) {
            StringBuilder log = new StringBuilder();
            // All messages under the channel's tag are joined with newlines, so each contains
            // check can match any single logged line.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(c[1])) {
                log.append(item.msg).append('\n');
            }
            String events = log.toString();
            // Both keys must be non-empty; for the last row both columns name the same key.
            if (!TextUtils.isEmpty(data.getValue(c[2])) && !TextUtils.isEmpty(data.getValue(c[3]))) {
                configured++;
                assertNotNull(c[0], GameEventManager.INSTANCE.getGameEventProxy(c[0]));
                assertTrue(events, events.contains("init debug="));
                assertTrue(events, events.contains("register method=lanxique userId=4242"));
                assertTrue(events, events.contains("login method=7road userId= success=false"));
                // Only the channel whose name matches the literal must log custom event_3; for
                // every other configured channel its absence is asserted.
                assertEquals(events, c[0].equals("reyun"), events.contains("custom event_3"));
            } else {
                assertNull(c[0], GameEventManager.INSTANCE.getGameEventProxy(c[0]));
                // An unconfigured channel must have logged nothing, which shows as an empty joined
                // string.
                assertEquals(c[1], "", events);
            }
        }
        // Fails if the config switches every channel on or every one off, since either would leave
        // one branch of the loop untested.
        assertTrue("the settings switch some channels on and leave others off",
                configured > 0 && configured < CHANNELS.length);
    }
}
