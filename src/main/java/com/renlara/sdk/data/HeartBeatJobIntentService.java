/*
 * Runs a background job that repeatedly sends a heartbeat event and flushes cached events while
 * the host activity is in the foreground. The loop is driven by shared flags on RDataFactory.
 * heartBeatStarted is set here so that later resumes can restart the job. heartBeatResume is
 * cleared on pause or stop, which ends the loop.
 */
package com.renlara.sdk.data;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Road7JobIntentService;
import android.text.TextUtils;

import com.renlara.sdk.data.interfaces.IPackageHandler;
import com.renlara.sdk.data.tools.RDataFactory;
import com.renlara.sdk.data.tools.SPUtils;
import com.renlara.sdk.data.tools.Utils;

public class HeartBeatJobIntentService extends Road7JobIntentService {
    /**
     * Fixed job id under which all heartbeat work for this service is enqueued.
     */
    static final int JOB_ID = 73984;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, HeartBeatJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        try {
            RDataFactory.heartBeatStarted = true;
            while (!isStopped() && RDataFactory.heartBeatStarted && RDataFactory.heartBeatResume) {
                sendHeartbeat();
                IPackageHandler handler = RDataFactory.getCachePackageHandler();
                handler.sendPackage(this);
                // In production the pause is the stored heartbeat_interval in milliseconds,
                // otherwise a fixed 10000 ms; a non-numeric stored value throws, and the catch
                // below ends the loop.
                Thread.sleep(RDataFactory.getDataConfig().isProduction() ? Long.parseLong(SPUtils.getString(this,"heartbeat_interval","0")) : 10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendHeartbeat() {
        String heartParam = SPUtils.getString(this,"heartbeat_info","");
        // heartbeat_info is written when an abstract_entergame event is tracked; until then no
        // heartbeat is sent.
        if (TextUtils.isEmpty(heartParam)) {
            return;
        }
        RDataEvent heartEvent = new RDataEvent("heart", Utils.string2Map(heartParam));
        IPackageHandler handler = RDataFactory.getHeartbeatPackageHandler();
        handler.sendPackage(this,heartEvent);
    }

    @Override
    public boolean onStopCurrentWork() {
        return super.onStopCurrentWork();
    }
}
