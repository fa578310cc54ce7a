/*
 * Started service that waits one heartbeat interval, read from AntiUtil in seconds, then runs one
 * status sync for the SDK's current user on the main thread.
 */
package com.renlara.sdk.antiaddict.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.renlara.sdk.antiaddict.Road7AntiAddictSDK;
import com.renlara.sdk.antiaddict.helper.AntiAddictHelper;
import com.renlara.sdk.antiaddict.util.AntiUtil;

/**
 * 心跳服务：进入游戏后等待心跳间隔，再同步一次防沉迷状态（之后由 DelayWorker 按 nextCheckTime 继续同步）
 */
public class AntiHolder extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            AntiAddictHelper.getInstance().getAntiAddict().syncAntiAddictStatus(Road7AntiAddictSDK.getInstance().getUserInfo());
        }
    };

    public static void startService(Context context) {
        context.startService(new Intent(context, AntiHolder.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, AntiHolder.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Dropping the pending sync first means a repeated start restarts the wait instead of
        // queueing a second sync.
        handler.removeCallbacks(syncTask);
        // The long multiply keeps large second counts from overflowing int; 30 seconds gives 30000
        // ms, and 0 runs the sync on the next main-loop pass.
        handler.postDelayed(syncTask, AntiUtil.getIntervalTime() * 1000L);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(syncTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
