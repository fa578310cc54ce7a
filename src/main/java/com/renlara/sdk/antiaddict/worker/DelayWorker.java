/*
 * WorkManager job that reads the user from its "AntiUserInfo" JSON input and starts a status sync
 * on the main thread.
 */
package com.renlara.sdk.antiaddict.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.renlara.sdk.antiaddict.bean.AntiUserInfo;
import com.renlara.sdk.antiaddict.helper.AntiAddictHelper;
import com.renlara.sdk.common.utils_base.utils.JsonUtils;

/**
 * 延时任务：到时后用输入的 "AntiUserInfo" 重新同步防沉迷状态（同步在主线程发起）
 */
public class DelayWorker extends Worker {

    public DelayWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final AntiUserInfo userInfo = JsonUtils.fromJson(getInputData().getString("AntiUserInfo"), AntiUserInfo.class);
        // The sync is only posted, not awaited, so the work reports success even if the sync later
        // fails; a missing input string gives a null user.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AntiAddictHelper.getInstance().getAntiAddict().syncAntiAddictStatus(userInfo);
            }
        });
        return Result.success();
    }
}
