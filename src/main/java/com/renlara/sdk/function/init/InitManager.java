/*
 * Starts the SDK. The first init call creates a background HandlerThread. Each call posts a task
 * that sets up caches, plugins and endpoint URLs, checks the application setup and version, and
 * then runs an InitTask. On success the returned InitBean is stored, its public flags and links
 * are copied into BaseCache, and the static init state is set before CallBackHelper is notified.
 * On failure a toast is shown and the failure is reported.
 */
package com.renlara.sdk.function.init;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.renlara.sdk.common.utils_base.cache.ApplicationCache;
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack;
import com.renlara.sdk.common.utils_base.parse.plugin.PluginManager;
import com.renlara.sdk.common.utils_base.utils.LogUtils;
import com.renlara.sdk.common.utils_business.cache.BaseCache;
import com.renlara.sdk.common.utils_business.cache.SDKInfoCache;
import com.renlara.sdk.common.utils_business.cache.SharePreferencesCache;
import com.renlara.sdk.common.utils_business.config.UrlConfig;
import com.renlara.sdk.common.utils_ui.ResourceIdUtils;
import com.renlara.sdk.function.CallBackHelper;
import com.renlara.sdk.function.init.bean.InitBean;
import com.renlara.sdk.function.init.task.InitTask;
import com.renlara.sdk.ui.DialogType;
import com.renlara.sdk.ui.activity.SDKActivity;
import com.renlara.sdk.utils.Toasts;

public class InitManager {
    private static InitManager instance = null;
    /**
     * Static and shared by all callers. It stays false until a successful init and is mirrored
     * into BaseCache as is_init.
     */
    private static boolean initState = false;
    private InitBean initBean;
    private Handler sApiHandler;

    private InitManager() {

    }

    /**
     * Locks on the class on every call, so concurrent first calls still get a single instance.
     */
    public static InitManager getInstance() {
        synchronized (InitManager.class) {
            if (instance == null)
                instance = new InitManager();

            return instance;
        }
    }

    public void init(final Activity activity) {

        // The thread is created only on the first call. Later calls reuse it, so each posted setup
        // runs one after another on that thread.
        if (sApiHandler == null) {
            HandlerThread ht = new HandlerThread("project_sdk_thread", Process.THREAD_PRIORITY_BACKGROUND);
            ht.start();
            sApiHandler = new Handler(ht.getLooper());
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {

                // These steps run in order before startInit, so BaseCache is ready when
                // checkVersionFile and setInitState write to it.
                BaseCache.init(activity.getApplication());
                SDKInfoCache.getDefault(activity.getApplication());

                SharePreferencesCache spCache = new SharePreferencesCache(activity);
                spCache.init();

                PluginManager.init(activity).loadAllPlugins();

                /**
                 * 初始化接口地址
                 */
                UrlConfig.initUrl();

                initFunctionPlugin(activity);
                startInit(activity);
            }
        };
        sApiHandler.post(r);
    }

    private void startInit(final Activity activity) {
        // If either check fails, only a toast is shown. No InitTask runs, and CallBackHelper gets
        // neither a success nor a failure call.
        if (!ApplicationCache.isApplicationCheck()) {
            Toasts.INSTANCE.show("Application未接入");
        } else if (!checkVersionFile()) {
            Toasts.INSTANCE.show("配置文件未找到，联系客服或技术人员");
        } else {
            InitTask task = new InitTask(new IBaseCallBack<InitBean>() {

                @Override
                public void onSuccess(InitBean data) {
                    // State and cached flags are set before initSuccess, so code run from
                    // initSuccess sees the new state and bean.
                    setInitState(activity, data, true);
                    CallBackHelper.initSuccess();
                }

                @Override
                public void onFailure(int code, String message) {
                    LogUtils.e("code:" + code + ",message:+" + message);

                    Toasts.INSTANCE.show(ResourceIdUtils.getStringId("txt_init_fail"));

                    // initState is not touched here, so it keeps its previous value.
                    CallBackHelper.initFail(message);
                }
            });
            task.execute();
        }
    }

    private void initFunctionPlugin(final Activity activity) {

    }

    public void setInitState(final Activity activity, InitBean initBean, boolean state) {
        this.initBean = initBean;
        initState = state;
        if (initBean.getPublics() != null) {
            InitBean.Publics publics = initBean.getPublics();
            // Each flag is true only when the string is exactly "1"; for example, "0" or "true"
            // both store false.
            BaseCache.getInstance().put("is_self_register_display_flag", publics.getSelfRegisterDisplayFlag().equals("1") ? true : false);
            BaseCache.getInstance().put("is_certification_flag", publics.getCertificationFlag().equals("1") ? true : false);
            BaseCache.getInstance().put("is_certification_skip_flag", publics.getCertificationSkipFlag().equals("1") ? true : false);
            BaseCache.getInstance().put("is_rest_bind_contact_flag", publics.getRestBindContactFlag().equals("1") ? true : false);
            BaseCache.getInstance().put("getQuestionRemind",publics.getGetQuestionRemind());
            BaseCache.getInstance().put("cs_url",publics.getCs_url());
            BaseCache.getInstance().put("clause_url",publics.getClause_url());

            // A noticeFlag of 1 opens the notice dialog through SDKActivity, using the activity
            // passed to init.
            if (publics.getNoticeFlag() == 1) {
                SDKActivity.jump(activity, new DialogType(DialogType.UIType.NOTICE));
            }
        }
        // Written even when publics is null, so is_init always matches the state passed in.
        BaseCache.getInstance().put("is_init", initState);
    }

    public boolean getInitState() {
        return initState;
    }

    private boolean checkVersionFile() {

        try {
            String sdkVersion = "2.0.1.6";

            BaseCache.getInstance().put("sdkVersion", sdkVersion);

            // Reads back the version just stored and logs it. The method returns false only if one
            // of these steps throws.
            String version = BaseCache.getInstance().getSdkVersion();

            LogUtils.d(String.format("版本文件检查：sdk version = %s", version));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return false;
        }
        return true;
    }

    public InitBean getInitBean() {
        return initBean;
    }

}
