/*
 * Runs the anti-addiction checks and reacts to their results. Login and payment checks run a task
 * and treat failure codes 240 to 249 as a block, sent to the caller's callback at once in
 * custom-UI mode or after a built-in dialog is confirmed. syncAntiAddictStatus queries the status
 * and works out the minutes left. It schedules a one-off DelayWorker after nextCheckTime minutes
 * and shows a tips dialog when 10 or fewer minutes remain, while exhausted time or a blocking code
 * ends the session. Shared state includes the last login and pay callbacks, nextCheckTime,
 * timeLeft and tipsDialog. initAntiSDK must run before any check, because isCustomUI reads the
 * stored InitAntiParam.
 */
package com.renlara.sdk.antiaddict.helper;

import android.os.Handler;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.renlara.sdk.antiaddict.Road7AntiAddictSDK;
import com.renlara.sdk.antiaddict.bean.AntiAddictInfo;
import com.renlara.sdk.antiaddict.bean.AntiBean;
import com.renlara.sdk.antiaddict.bean.AntiUserInfo;
import com.renlara.sdk.antiaddict.bean.InitAntiParam;
import com.renlara.sdk.antiaddict.callback.AntiAddictCallback;
import com.renlara.sdk.antiaddict.callback.LoginCheckCallback;
import com.renlara.sdk.antiaddict.callback.PayCheckCallback;
import com.renlara.sdk.antiaddict.config.AntiErrorCode;
import com.renlara.sdk.antiaddict.config.BaseConfig;
import com.renlara.sdk.antiaddict.helper.dialog.AntiDialog;
import com.renlara.sdk.antiaddict.helper.dialog.AntiTipsDialog;
import com.renlara.sdk.antiaddict.helper.dialog.IShowActiveDialogCallback;
import com.renlara.sdk.antiaddict.service.AntiHolder;
import com.renlara.sdk.antiaddict.task.LoginCheckTask;
import com.renlara.sdk.antiaddict.task.PayCheckTask;
import com.renlara.sdk.antiaddict.util.AntiLog;
import com.renlara.sdk.antiaddict.util.AntiUtil;
import com.renlara.sdk.antiaddict.worker.DelayWorker;
import com.renlara.sdk.common.utils_base.net.base.BaseMsgBean;
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack;
import com.renlara.sdk.common.utils_base.utils.JsonUtils;

import java.util.concurrent.TimeUnit;

class AntiAddict implements IAntiAddict {

    private static final String WORKER_TAG = "DelayWorker";

    /**
     * Minutes until DelayWorker runs. Each successful sync replaces it with the server's
     * nextCheckTime, falling back to 5 when the server sends zero or less.
     */
    private int nextCheckTime = BaseConfig.DEFAULT_CHECK_TIME;
    /**
     * Minutes of play left from the last successful sync: total allowed minus played. It is also
     * passed into the tips dialog when that dialog is first built.
     */
    private int timeLeft = 0;

    /**
     * Kept so showAntiDialog can forward forbidLogin or forbidPay after the user confirms; each
     * new check overwrites the previous callback.
     */
    private LoginCheckCallback mLoginCheckCallback;
    private PayCheckCallback mPayCheckCallback;
    private AntiTipsDialog tipsDialog;
    private boolean isShowTipsDialog;
    /**
     * Tell showAntiDialog which action its confirm button should trigger.
     */
    private static final int LOGIN_STATE = 0;
    private static final int PAY_STATE = 1;
    private static final int GAME_STATE = 2;

    @Override
    public void initAntiSDK(InitAntiParam initAntiParam) {
        AntiAddictHelper.getInstance().setInitAntiParam(initAntiParam);
    }


    /**
     * 登录检测
     */
    @Override
    public void loginCheck(AntiUserInfo userInfo, LoginCheckCallback callback) {
        mLoginCheckCallback = callback;
        LoginCheckTask loginCheckTask = new LoginCheckTask(userInfo, new IBaseCallBack<AntiBean>() {
            @Override
            public void onSuccess(AntiBean antiBean) {
                // Stores the server's heartbeat interval before allowing login.
                AntiUtil.setIntervalTime(antiBean.getHeartDataCheckTime());
                if (callback != null) {
                    callback.allowLogin();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                AntiLog.d("loginCheck--- code :" + code + " message :" + message);
                if (callback != null) {
                    // Only codes 240 to 249 block; any other failure code still allows login. With
                    // custom UI the caller gets forbidLogin at once, otherwise it arrives after
                    // the dialog is confirmed.
                    if (code >= AntiErrorCode.ANTI_CODE_240 && code <= AntiErrorCode.ANTI_CODE_249) {
                        if (isCustomUI()) {
                            callback.forbidLogin(code, message);
                        } else {
                            showAntiDialog(LOGIN_STATE, code, message);
                        }
                    } else {
                        callback.allowLogin();
                    }
                }
            }
        });
        loginCheckTask.execute();
    }


    /**
     * 付费检测
     */
    @Override
    public void payCheck(AntiUserInfo userInfo, String money, PayCheckCallback callback) {
        mPayCheckCallback = callback;
        PayCheckTask payCheckTask = new PayCheckTask(userInfo, money, new IBaseCallBack<BaseMsgBean>() {
            @Override
            public void onSuccess(BaseMsgBean baseMsgBean) {
                if (callback != null) {
                    callback.allowPay();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                AntiLog.d("payCheck--- code :" + code + " message :" + message);
                if (callback != null) {
                    // Same 240 to 249 range as loginCheck, written as literals; any other code
                    // still allows payment.
                    if (code >= 240 && code <= 249) {
                        if (isCustomUI()) {
                            callback.forbidPay(code, message);
                        } else {
                            showAntiDialog(PAY_STATE, code, message);
                        }
                    } else {
                        callback.allowPay();
                    }
                }
            }
        });

        payCheckTask.execute();
    }

    /**
     * 同步防沉迷状态
     */
    @Override
    public void syncAntiAddictStatus(final AntiUserInfo userInfo) {
        AntiLog.d("------------------查询防沉迷状态------------");
        LoginCheckTask loginCheckTask = new LoginCheckTask(userInfo, new IBaseCallBack<AntiBean>() {
            @Override
            public void onSuccess(AntiBean antiBean) {
                syncAntiAddictStatusSuccess(userInfo, antiBean);
            }

            @Override
            public void onFailure(int code, String message) {
                syncAntiAddictStatusFail(userInfo, code, message);
            }
        });
        loginCheckTask.execute();
    }

    /**
     * 进入游戏启动心跳
     */
    @Override
    public void enterGame(AntiUserInfo userInfo) {
        // Starts the holder service 500 ms later on a Handler bound to the calling thread's
        // Looper, so the caller must be on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AntiHolder.startService(Road7AntiAddictSDK.getInstance().getActivity());
            }
        }, 500);
    }

    @Override
    public void stopHeartBeat() {
        // Same tag as WORKER_TAG, so this cancels the scheduled recheck before the service stops.
        WorkManager.getInstance().cancelAllWorkByTag("DelayWorker");
        AntiHolder.stopService(Road7AntiAddictSDK.getInstance().getActivity());
    }


    /**
     * 防沉迷接口查询成功时的处理逻辑
     */
    private void syncAntiAddictStatusSuccess(AntiUserInfo userInfo, AntiBean antiBean) {
        //更新延时心跳时间
        AntiUtil.setIntervalTime(antiBean.getHeartDataCheckTime());

        // Example: a server nextCheckTime of 0 becomes 5, and a total of 90 with 82 played leaves
        // timeLeft at 8.
        nextCheckTime = antiBean.getNextCheckTime() > 0 ? antiBean.getNextCheckTime() : BaseConfig.DEFAULT_CHECK_TIME;
        //计算剩余在线时长：总在线-已在线=可在线
        timeLeft = antiBean.getTotalTime() - antiBean.getPlayTotalTime();
        AntiLog.d("剩余游戏时长：" + timeLeft + "分钟");

        // With 8 minutes left the recheck is scheduled, and since 8 <= 10 and nextCheckTime > 1
        // the tips dialog is shown. With 0 or fewer minutes left the session ends as code 240.
        if (timeLeft > 0) {
            openDelayWorker(userInfo);
            if (timeLeft <= BaseConfig.ADVANCE_TIME && nextCheckTime > 1) {
                AntiLog.d("剩余在线时时长<=10分钟,展示提示弹窗");
                //弹提示弹窗
                showTipsDialog(userInfo.getUid());
            }
        } else {
            syncAntiAddictStatusFail(userInfo, AntiErrorCode.ANTI_CODE_240, "根据《关于防止未成年人沉迷网络游戏的通知》，您今日累计登录时间已达上限。请合理安排游戏时间，享受健康生活。");
        }
    }

    private void syncAntiAddictStatusFail(AntiUserInfo userInfo, int code, String msg) {
        AntiLog.d("syncAntiAddictStatus--- code :" + code + " msg :" + msg);
        // Codes 240 to 249 end the session. Any other code only schedules another check.
        if (code >= AntiErrorCode.ANTI_CODE_240 && code <= AntiErrorCode.ANTI_CODE_249) {
            // Closes the time-left tips before the blocking notice so both are not on screen
            // together.
            if (tipsDialog != null && tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }

            AntiAddictInfo antiAddictInfo = new AntiAddictInfo();
            antiAddictInfo.setStatus(code);
            antiAddictInfo.setMessage(msg);
            antiAddictInfo.setCanClose(false);
            // Custom UI hands the info to the SDK-wide callback. Otherwise a dialog appears only
            // while isGaming is true, so outside play nothing is shown.
            if (isCustomUI()) {
                getAntiAddictCallback().addictInfoUpdate(antiAddictInfo);
            } else if (Road7AntiAddictSDK.getInstance().isGaming()) {
                showAntiDialog(GAME_STATE, code, msg);
            }
        } else {//其他情况继续开启计时任务
            openDelayWorker(userInfo);
        }
    }

    /**
     * 启动延时任务
     */
    private void openDelayWorker(AntiUserInfo userInfo) {
        // Cancels any earlier check so only one DelayWorker stays scheduled. The user is
        // serialized to JSON under the key AntiUserInfo for the worker to read.
        WorkManager.getInstance().cancelAllWorkByTag("DelayWorker");
        Data data = new Data.Builder().putString("AntiUserInfo", JsonUtils.toJson(userInfo)).build();
        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(DelayWorker.class)
                .setInitialDelay(nextCheckTime, TimeUnit.MINUTES)
                .addTag(WORKER_TAG)
                .setInputData(data)
                .build();
        AntiLog.d("启动延时任务，" + nextCheckTime + "分钟后重新查询防成谜信息");
        // KEEP leaves any unfinished work under this unique name in place and drops the new
        // request.
        WorkManager.getInstance().enqueueUniqueWork(WORKER_TAG, ExistingWorkPolicy.KEEP, worker);
    }


    private void showTipsDialog(String uid) {
        // isShowTipsDialog is set when the dialog is shown and is never cleared in this class, so
        // the tips appear at most once per AntiAddict instance.
        if (isShowTipsDialog) {
            return;
        }
        boolean realNameState = Road7AntiAddictSDK.getInstance().getRealNameState(uid);

        if (tipsDialog == null) {
            // Built only once, so it keeps the timeLeft and real-name state from the first call.
            tipsDialog = new AntiTipsDialog(Road7AntiAddictSDK.getInstance().getActivity(), timeLeft, realNameState);
            tipsDialog.setShowActiveDialogCallback(new IShowActiveDialogCallback() {
                @Override
                public void confirm() {
                    // A user without real-name verification is sent offline with code 239 on
                    // confirm; a verified user only closes the dialog.
                    if (!realNameState) {
                        getAntiAddictCallback().offLine(AntiErrorCode.ANTI_CODE_239);
                    }
                    tipsDialog.dismiss();
                }
            });
        }

        if (!tipsDialog.isShowing()) {
            isShowTipsDialog = true;
            tipsDialog.show();
        }
    }


    private void showAntiDialog(final int state, final int code, final String message) {
        // A new dialog with an empty title is made on each call. Its confirm button forwards the
        // block to the matching callback or takes the player offline, then closes the dialog.
        final AntiDialog antiDialog = new AntiDialog(Road7AntiAddictSDK.getInstance().getActivity(), "", message);
        antiDialog.setShowActiveDialogCallback(new IShowActiveDialogCallback() {
            @Override
            public void confirm() {
                if (state == LOGIN_STATE) {
                    if (mLoginCheckCallback != null) {
                        mLoginCheckCallback.forbidLogin(code, message);
                    }
                } else if (state == PAY_STATE) {
                    if (mPayCheckCallback != null) {
                        mPayCheckCallback.forbidPay(code, message);
                    }
                } else if (state == GAME_STATE) {
                    getAntiAddictCallback().offLine(code);
                }

                antiDialog.dismiss();
            }
        });
        antiDialog.show();
    }

    private boolean isCustomUI() {
        // Needs initAntiSDK to have run first, since it reads the stored InitAntiParam.
        return AntiAddictHelper.getInstance().getInitAntiParam().isEnableCustomUI();
    }

    private AntiAddictCallback getAntiAddictCallback() {
        return Road7AntiAddictSDK.getInstance().getAntiAddictCallback();
    }
}
