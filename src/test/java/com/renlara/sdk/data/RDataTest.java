/*
 * Tests the RData event pipeline against the stub server. It covers switch loading at init, direct
 * signed upload, offline caching with later batch upload, switched-off events and the heartbeat.
 * setUp configures the server's switch for abstract_blocked and clears switches left by an earlier
 * test. It then starts a fresh RDataInstance and waits until the switch list holds that event. The
 * helpers count entries in the server's event log, fetch the last recorded upload of an event and
 * read the local cache as JSON. Together they show each test where an event went.
 */
package com.renlara.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renlara.sdk.data.bean.EventSwitch;
import com.renlara.sdk.data.tools.DBUtils;
import com.renlara.sdk.data.tools.RDataFactory;
import com.renlara.sdk.data.tools.RDataInstance;
import com.renlara.sdk.data.tools.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.HashMap;
import java.util.Map;

import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class RDataTest {

    private Application app;
    private RDataInstance rData;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Configures the server's switch for abstract_blocked; initLoadsTheServersSwitches expects
        // it to come back with isSwitch 0.
        TestEnv.server().setEventSwitch("abstract_blocked", 0, 0);
        // The switch list is reached through a static accessor, so entries from an earlier test
        // are cleared before the new init loads it.
        RDataFactory.getEventSwitches().clear();
        rData = new RDataInstance();
        rData.initSDK(new RDataConfig(app, 10001, "test_app_key_123456", false));
        // the server lists heart first and abstract_blocked last
        TestEnv.await(() -> blocked() != null);
    }

    /**
     * Linear scan that returns null until the list holds the entry, which is the condition setUp
     * waits on.
     */
    private static EventSwitch blocked() {
        for (EventSwitch s : RDataFactory.getEventSwitches()) {
            if (s.getEventName().equals("abstract_blocked")) {
                return s;
            }
        }
        return null;
    }

    private static Map<String, Object> role(String roleId) {
        Map<String, Object> map = new HashMap<>();
        map.put("roleId", roleId);
        map.put("roleName", "hero");
        map.put("serverId", "1");
        return map;
    }

    private static int logged(String entry) {
        // Counts exact entries such as dataupload:abstract_levelup. The log is shared across
        // tests, so tests compare counts before and after.
        return java.util.Collections.frequency(TestEnv.server().logEvents(), entry);
    }

    /** The last upload of that event; the stub keeps a request only when its sign was valid. */
    private static Map<String, String> uploaded(String eventName) {
        Map<String, String> row = null;
        for (Map<String, String> r : TestEnv.server().requests("logcenter/dataupload")) {
            // Later matches overwrite earlier ones, so the newest recorded request wins; the
            // result is null when none was recorded.
            row = eventName.equals(r.get("eventName")) ? r : row;
        }
        return row;
    }

    private String cached() {
        // Reads the cached rows as one JSON string; tests check it for event names.
        return DBUtils.getInstance(app).queryTenEventData().getJsonStr();
    }

    @Test
    public void initLoadsTheServersSwitches() {
        assertEquals(0, blocked().getIsSwitch());
        // Init also stores the heartbeat switch in shared preferences.
        assertEquals("1", SPUtils.getString(app, "heartbeat_switch", ""));
    }

    @Test
    public void trackedEventReachesDataUploadSigned() {
        int before = logged("dataupload:abstract_levelup");
        rData.trackEvent(new RDataEvent("abstract_levelup", role("7")));
        TestEnv.await(() -> logged("dataupload:abstract_levelup") > before);
        Map<String, String> row = uploaded("abstract_levelup");
        assertTrue(row.get("eventValue"), row.get("eventValue").contains("\"roleId\":\"7\""));
        assertTrue(row.get("eventValue"), row.get("eventValue").contains("\"roleName\":\"hero\""));
    }

    @Test
    public void offlineEventIsCachedThenBatchUploadedAndDeleted() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Saved before going offline so the same network info can be restored afterwards.
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        int sent = logged("dataupload:abstract_createrole");
        int batched = logged("batchupload:abstract_createrole");
        // With no active network the event goes to the local cache instead of a direct upload.
        cm.setActiveNetworkInfo(null);
        rData.trackEvent(new RDataEvent("abstract_createrole", role("8")));
        cm.setActiveNetworkInfo(online);
        assertTrue(cached().contains("abstract_createrole"));

        // onStart flushes the cache. Success means a batch upload was logged, the row was deleted
        // and no extra direct upload was made.
        rData.onStart();
        TestEnv.await(() -> logged("batchupload:abstract_createrole") > batched && !cached().contains("abstract_createrole"));
        assertEquals(sent, logged("dataupload:abstract_createrole"));
    }

    @Test
    public void aConfirmedBatchDeletesOnlyTheRowsItsRequestSent() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        cm.setActiveNetworkInfo(null);
        rData.trackEvent(new RDataEvent("abstract_createrole", role("11")));
        synchronized (TestEnv.server()) {                             // the stub answers nothing until this is left
            RDataFactory.getCachePackageHandler().sendPackage(app);  // sends the first row
            rData.trackEvent(new RDataEvent("abstract_levelup", role("11")));
            // Swapping the stored appKey makes the second batch's sign wrong, so the stub refuses
            // it. The key is restored before the server lock is released.
            String appKey = SPUtils.getString(app, "appKey", "");
            SPUtils.putString(app, "appKey", "not-the-key");
            RDataFactory.getCachePackageHandler().sendPackage(app);  // sends both, while the first is pending; refused
            SPUtils.putString(app, "appKey", appKey);
        }
        cm.setActiveNetworkInfo(online);

        // Once the first batch is confirmed, only its own createrole row is deleted. The levelup
        // row, sent only in the refused batch, must stay.
        TestEnv.await(() -> !cached().contains("abstract_createrole"));
        assertTrue("kept for the next flush", cached().contains("abstract_levelup"));
        // A further flush with the correct key uploads the kept row and removes it.
        RDataFactory.getCachePackageHandler().sendPackage(app);
        TestEnv.await(() -> !cached().contains("abstract_levelup"));
    }

    @Test
    public void switchedOffEventIsDropped() {
        int before = logged("dataupload:abstract_logout");
        rData.trackEvent(new RDataEvent("abstract_blocked", role("9")));
        // abstract_logout is sent after the blocked event and serves as a marker: once it is
        // logged, the blocked event would have been logged too if it had been sent.
        rData.trackEvent(new RDataEvent("abstract_logout", role("9")));
        TestEnv.await(() -> logged("dataupload:abstract_logout") > before);
        assertEquals(0, logged("dataupload:abstract_blocked"));
        assertFalse(cached().contains("abstract_blocked"));
    }

    @Test
    public void enterGameStartsHeartbeatWhileResumed() throws Exception {
        int beats = logged("dataupload:heart");
        rData.onResume();
        rData.trackEvent(new RDataEvent("abstract_entergame", role("10")));
        // entergame stores the role in heartbeat_info, and the heart upload later carries it.
        assertTrue(SPUtils.getString(app, "heartbeat_info", "").contains("\"roleId\":\"10\""));

        // Robolectric runs no jobs: do the enqueued work as the JobScheduler would.
        HeartBeatJobIntentService service = Robolectric.setupService(HeartBeatJobIntentService.class);
        // onHandleWork runs on its own thread so the test can keep polling while the job works.
        Thread job = new Thread(() -> service.onHandleWork(new Intent()));
        job.start();
        TestEnv.await(() -> logged("dataupload:heart") > beats);
        assertTrue(uploaded("heart").get("eventValue").contains("\"roleId\":\"10\""));
        // The job is stopped by pausing first, then interrupting; join waits at most 5000 ms for
        // the thread to end.
        rData.onPause();
        job.interrupt();
        job.join(5000);
    }
}
