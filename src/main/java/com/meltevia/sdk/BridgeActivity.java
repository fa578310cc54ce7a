/*
 * Bridges a native game to MelteviaSDK. onCreate registers callbacks that convert each SDK result
 * into one SDKJNI native call, and only then starts the native side, so listeners are in place
 * before native code runs. Requests the SDK serves are posted with runOnUiThread; the exceptions
 * are doGetConfigData and getData, which answer on the calling thread. Requests for features this
 * SDK lacks are only logged and get no reply. Each lifecycle method lets the superclass run before
 * telling MelteviaSDK.
 */
package com.meltevia.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.meltevia.integrate.MelteviaSDK;
import com.meltevia.integrate.bean.AchievementParams;
import com.meltevia.integrate.bean.BindAccResult;
import com.meltevia.integrate.bean.CustomerServiceParam;
import com.meltevia.integrate.bean.LoginResult;
import com.meltevia.integrate.bean.SubmitExtraDataParams;
import com.meltevia.integrate.callback.BindAccCallBack;
import com.meltevia.integrate.callback.InitCallBack;
import com.meltevia.integrate.callback.LoginCallBack;
import com.meltevia.integrate.callback.PayCallBack;
import com.meltevia.integrate.callback.SocialCallBack;
import com.meltevia.integrate.callback.UnBindAccCallBack;
import com.meltevia.integrate.callback.VideoAdsCallBack;
import com.meltevia.integrate.core.SDKMeltevia;
import com.meltevia.integrate.helper.ListenerManager;
import com.meltevia.integrate.util.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity extends this. It starts the native side (SDKJNI.startJNI), forwards each
 * call of the native game to MelteviaSDK on the UI thread, and reports every result back through
 * the SDKJNI natives, as JSON where the native takes text.
 */
public class BridgeActivity extends Activity implements NativeInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners go in before startJNI, so an SDK result produced once native code is running
        // finds a callback in ListenerManager instead of null.
        registerListeners(SDKMeltevia.getInstance().getListenerManager());
        SDKJNI.startJNI(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MelteviaSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MelteviaSDK.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MelteviaSDK.onDestroy(this);
    }

    // ---------------- calls of the native game ----------------

    @Override
    public String doGetConfigData() {
        // Runs on the calling thread and returns the whole configuration as JSON text; it is the
        // one request here that answers with a return value.
        return MelteviaSDK.getData(this).toJson();
    }

    @Override
    public void doInitSDK() {
        // The result comes later through the InitCallBack set in registerListeners, as
        // SDKJNI.initFinish or SDKJNI.initFail. When called off the UI thread, this returns before
        // initialisation runs.
        runOnUiThread(() -> MelteviaSDK.initSDK(this));
    }

    @Override
    public void doInitSDK(String data, String gameVersion, String resVersion) {
        // The data and both version strings are only logged; initialisation then proceeds as in
        // the no-argument call.
        SdkLogger.log("initSDK " + data + ", game " + gameVersion + ", res " + resVersion);
        doInitSDK();
    }

    @Override
    public void doAutoLogin() {
        runOnUiThread(() -> MelteviaSDK.autoLogin(this));
    }

    @Override
    public void doPay(String data, String extraData) {
        // Both strings are parsed inside the posted task, so parsing happens on the UI thread, not
        // on the caller's thread.
        runOnUiThread(() -> MelteviaSDK.pay(this, ParsePayParams.parse(data, extraData)));
    }

    @Override
    public void doShowLogin(int data) {
        runOnUiThread(() -> MelteviaSDK.showLogin(this, data));
    }

    @Override
    public void gameEvent(int type, String event, String data) {
        runOnUiThread(() -> {
            // parse receives no event name, so the name is set on the parsed params afterwards.
            // MelteviaSDK.gameEvent then gets the params together with the exInfo read from them
            // after parsing.
            SubmitExtraDataParams params = ParsePayParams.parse(type, data);
            params.setEvent(event);
            MelteviaSDK.gameEvent(this, params, params.getExInfo());
        });
    }

    @Override
    public void doSetFloatVisible(boolean data) {
        runOnUiThread(() -> MelteviaSDK.setFloatVisible(this, data));
    }

    @Override
    public void submitExtraData(int typeData, String data) {
        // Uses the same parse as gameEvent, but sets no event name.
        runOnUiThread(() -> MelteviaSDK.submitExtraData(this, ParsePayParams.parse(typeData, data)));
    }

    @Override
    public void openPersonalCenter(String data) {
        runOnUiThread(() -> MelteviaSDK.openPersonalCenter(this, data));
    }

    @Override
    public void openVerify(String data) {
        runOnUiThread(() -> MelteviaSDK.openVerify(this, data));
    }

    /**
     * data carries the role (as in role reports) and "type", which comes back as the result code.
     */
    @Override
    public void openCustomerService(String data) {
        runOnUiThread(() -> {
            // Type code 0 is passed only to reuse the role parsing. "type" is not one of the known
            // fields, so it is read from the extras map through get.
            SubmitExtraDataParams role = ParsePayParams.parse(0, data);
            CustomerServiceParam param = new CustomerServiceParam();
            param.setRoleParams(role.getRoleParams());
            // String.valueOf turns a missing "type" into the text null rather than a null
            // reference, so setType never receives null.
            param.setType(String.valueOf(role.get("type")));
            MelteviaSDK.openCustomerService(this, param);
        });
    }

    @Override
    public void openEvaluationSystem(String data) {
        runOnUiThread(() -> MelteviaSDK.openEvaluationSystem(this, data));
    }

    @Override
    public void openAchievementSystem(String data) {
        runOnUiThread(() -> MelteviaSDK.openAchievementSystem(this, new AchievementParams(data)));
    }

    @Override
    public void bindAccount(String externalId) {
        // toInt converts the id text; input it cannot parse, such as "abc" or null, reaches
        // MelteviaSDK as 0.
        runOnUiThread(() -> MelteviaSDK.bindAccount(this, toInt(externalId)));
    }

    @Override
    public void unBindAccount(String data) {
        runOnUiThread(() -> MelteviaSDK.unBindAccount(this, toInt(data)));
    }

    @Override
    public void updateAccSuccess() {
        runOnUiThread(() -> MelteviaSDK.updateAccSuccess(this));
    }

    @Override
    public void backPressed() {
        runOnUiThread(() -> MelteviaSDK.backPressed(this));
    }

    @Override
    public void logout() {
        runOnUiThread(() -> MelteviaSDK.logout(this));
    }

    /**
     * Answers through dataCallBack as {"key":"value"} ({} when the setting is absent).
     */
    @Override
    public void getData(String dataKey) {
        // Answers on the calling thread through SDKJNI.dataCallBack instead of returning. The
        // empty object for an absent setting comes from JSONObject.put removing a key whose value
        // is null.
        SDKJNI.dataCallBack(json(dataKey, MelteviaSDK.getData(this).getValue(dataKey)));
    }

    /**
     * Any text that is not a decimal int gives 0, because Integer.parseInt throws
     * NumberFormatException for null, for "abc" and for values past the int range such as
     * "3000000000". As a result, a real id of 0 cannot be told apart from bad input.
     */
    private static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------- features no part of this SDK holds ----------------

    private static void absent(String feature, String call) {
        // Only logs, on the calling thread; no SDKJNI call follows, so the game gets no result for
        // any request routed here.
        SdkLogger.log(feature + " is not part of this SDK; " + call + " does nothing");
    }

    @Override
    public void openSound() {
        // The log names this request isOpenSound, not openSound.
        absent("sound switch", "isOpenSound");
    }

    @Override
    public void socialPlugin(String data) {
        absent("social sharing", "socialPlugin");
    }

    @Override
    public void registerPush(String data) {
        absent("push", "registerPush");
    }

    @Override
    public void showAdsVideo(String data) {
        absent("video ads", "showAdsVideo");
    }

    @Override
    public void initAdsVideoSDK() {
        absent("video ads", "initAdsVideoSDK");
    }

    @Override
    public void initVoice() {
        absent("voice chat", "initVoice");
    }

    @Override
    public void downloadVoice(long mChaTime, String mChaPath) {
        absent("voice chat", "downloadVoice");
    }

    @Override
    public void startRecordAudio(String cPath, int mChaTime) {
        absent("voice chat", "startRecordAudio");
    }

    @Override
    public void stopAndSendAudio(String cPath) {
        absent("voice chat", "stopAndSendAudio");
    }

    @Override
    public void joinChatRoom(String roomId) {
        absent("voice chat", "joinChatRoom");
    }

    @Override
    public void leaveChatRoom(String roomId) {
        absent("voice chat", "leaveChatRoom");
    }

    @Override
    public void cancelRecordAudio() {
        absent("voice chat", "cancelRecordAudio");
    }

    @Override
    public void startPlayAudio(String cPath) {
        absent("voice chat", "startPlayAudio");
    }

    @Override
    public void stopPlayAudio() {
        absent("voice chat", "stopPlayAudio");
    }

    @Override
    public void voiceLogin(String userId, String token, String exInfo) {
        absent("voice chat", "voiceLogin");
    }

    @Override
    public void voiceLogout() {
        absent("voice chat", "voiceLogout");
    }

    @Override
    public void startAudioSpeech(boolean isRequiresResult) {
        absent("voice chat", "startAudioSpeech");
    }

    @Override
    public void stopAudioSpeech() {
        absent("voice chat", "stopAudioSpeech");
    }

    @Override
    public void downloadFileByUrl(String url, String savePath) {
        absent("download by URL", "downloadFileByUrl");
    }

    @Override
    public void checkPermission(String data) {
        // The permission requests only log, so these calls never reach the CheckPermissionCallBack
        // or AskPermissionCallBack set in registerListeners.
        absent("permissions", "checkPermission");
    }

    @Override
    public void requestPermission(String data) {
        absent("permissions", "requestPermission");
    }

    @Override
    public void openPermissionsSetting(String data) {
        absent("permissions", "openPermissionsSetting");
    }

    // ---------------- results to the native game ----------------

    /** {"k1":v1,"k2":v2,..} from alternating keys and values; null values are left out. */
    private static String json(Object... keysAndValues) {
        // Expects an even number of arguments with a String at each even index. An odd count reads
        // past the end and throws ArrayIndexOutOfBoundsException, and a non-String key throws
        // ClassCastException; neither is caught here. Example: json("code", 0, "msg", "init
        // success") gives {"code":0,"msg":"init success"}.
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException, for example from a NaN double value, is logged, and the pairs
            // already added are still returned.
            SdkLogger.log(e.toString());
        }
        return object.toString();
    }

    private static void registerListeners(ListenerManager listeners) {
        // Fills the twenty settable slots of ListenerManager. Strings that are already JSON, such
        // as orderJson or the LoginResult's toJson, pass through as they are, while codes and
        // messages are wrapped by json().
        listeners.setInitCallBack(new InitCallBack() {
            @Override
            public void initSuccess() {
                // Success always sends code 0 with the fixed message "init success".
                SDKJNI.initFinish(json("code", 0, "msg", "init success"));
            }

            @Override
            public void initFail(int code, String message) {
                SDKJNI.initFail(json("code", code, "msg", message));
            }

            @Override
            public void exInfoBack(String extraData) {
                SDKJNI.exInfoCallback(extraData);
            }

            @Override
            public void localGoodsCallback(String goodsJson) {
                SDKJNI.localGoodsCallback(goodsJson);
            }
        });
        listeners.setLoginCallBack(new LoginCallBack() {
            @Override
            public void loginSuccess(LoginResult result) {
                // LoginHelper calls this only after the channel plug-in has handed back the
                // result, so the JSON includes whatever the plug-in added.
                SDKJNI.loginSuccess(result.toJson());
            }

            @Override
            public void loginFail(int code, int subcode, String message) {
                SDKJNI.loginFail(json("code", code, "subcode", subcode, "msg", message));
            }
        });
        listeners.setPayCallBack(new PayCallBack() {
            @Override
            public void paySuccess(String orderJson) {
                SDKJNI.payFinish(orderJson);
            }

            @Override
            public void payFail(int code, int subcode, String message, String orderId) {
                // A null orderId or message drops that key, since json() leaves out null values.
                SDKJNI.payFail(json("code", code, "subcode", subcode, "msg", message, "orderId", orderId));
            }

            @Override
            public void payCancel() {
                // the game hears the cancel once, with the order (payCancel(String))
            }

            @Override
            public void payCancel(String orderJson) {
                SDKJNI.payCancel(orderJson);
            }
        });
        // These natives take the callback's arguments directly, with no JSON wrapping.
        listeners.setSwitchCallBack(SDKJNI::switchListener);
        listeners.setBackPressedCallBack(SDKJNI::backPressedCallback);
        listeners.setLogoutCallBack(SDKJNI::logoutCallback);
        listeners.setOpenPersonalCenterCallBack((code, message) ->
                SDKJNI.openPersonalCenterCallback(json("code", code, "msg", message)));
        listeners.setVerifyCallBack((code, message) ->
                SDKJNI.openVerifyCallback(json("code", code, "msg", message)));
        listeners.setOpenCustomerServiceCallBack((code, subcode, message) ->
                SDKJNI.openCustomerServiceCallback(json("code", code, "subcode", subcode, "msg", message)));
        listeners.setOpenEvaluationSystemCallBack((code, message) ->
                SDKJNI.openEvaluationSystemCallback(json("code", code, "msg", message)));
        listeners.setOpenAchievementSystemCallBack((code, subcode, message) ->
                SDKJNI.openAchievementSystemCallback(json("code", code, "subcode", subcode, "msg", message)));
        listeners.setRegisterPushCallBack((code, info) ->
                SDKJNI.registerPushFailCallback(json("code", code, "msg", info)));
        listeners.setScreenShotCallBack(SDKJNI::getScreenShotPathCallBack);
        // success becomes a JSON boolean, so a saved photo sends true rather than a number.
        listeners.setSavePhotoCallBack((success, path) ->
                SDKJNI.savePhotoCallback(json("success", success, "path", path)));
        listeners.setAskPermissionCallBack(SDKJNI::AskPermissionCallBack);
        listeners.setCheckPermissionCallBack(SDKJNI::CheckPermissionCallBack);
        listeners.setBindAccCallBack(new BindAccCallBack() {
            @Override
            public void bindSuccess(BindAccResult result) {
                // Only result.getData() is passed to the native side.
                SDKJNI.bindAccSuccess(result.getData());
            }

            @Override
            public void bindFail(int code, int subcode, String message) {
                SDKJNI.bindAccFail(json("code", code, "subcode", subcode, "msg", message));
            }
        });
        listeners.setUnBindAccCallBack(new UnBindAccCallBack() {
            @Override
            public void unBindSuccess(BindAccResult result) {
                SDKJNI.unBindAccSuccess(result.getData());
            }

            @Override
            public void unBindFail(int code, int subcode, String message) {
                SDKJNI.unBindAccFail(json("code", code, "subcode", subcode, "msg", message));
            }
        });
        listeners.setSocialCallBack(new SocialCallBack() {
            @Override
            public void socialSuccess(int code) {
                // Success carries only the code, for example {"code":0} for code 0.
                SDKJNI.socialSuccess(json("code", code));
            }

            @Override
            public void socialFail(int code, String message) {
                SDKJNI.socialFail(json("code", code, "msg", message));
            }
        });
        // Each event goes to the SDKJNI native of the same name; only the no-reward event passes
        // an argument, its error message.
        listeners.setVideoAdsCallBack(new VideoAdsCallBack() {
            @Override
            public void VideoAdClicked() {
                SDKJNI.VideoAdClicked();
            }

            @Override
            public void onVideoAdClosed() {
                SDKJNI.onVideoAdClosed();
            }

            @Override
            public void onVideoAdDisplayed() {
                SDKJNI.onVideoAdDisplayed();
            }

            @Override
            public void onVideoAdReward() {
                SDKJNI.onVideoAdReward();
            }

            @Override
            public void onVideoAdDontReward(String errorMsg) {
                SDKJNI.onVideoAdDontReward(errorMsg);
            }
        });
    }
}
