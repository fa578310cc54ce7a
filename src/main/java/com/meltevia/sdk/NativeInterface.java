/*
 * Declares every request the native game can make of the Java side: config and init, login and
 * payment, role and game events, account binding, ads, voice chat and recording, file downloads,
 * permissions and logout. Only doGetConfigData returns a value; every other call is void, so any
 * outcome has to reach the game by some path other than a return value.
 */
package com.meltevia.sdk;

/**
 * What SDKJNI forwards the native game's calls to; the bridge activity (BridgeActivity)
 * implements it.
 */
public interface NativeInterface {
    String doGetConfigData();

    void doInitSDK();

    /**
     * Second form of init that also carries the game and resource version strings alongside the
     * data.
     */
    void doInitSDK(String data, String gameVersion, String resVersion);

    void doAutoLogin();

    void doPay(String data, String extraData);

    void doShowLogin(int data);

    void gameEvent(int type, String event, String data);

    void openSound();

    void doSetFloatVisible(boolean data);

    void submitExtraData(int typeData, String data);

    void openPersonalCenter(String data);

    void openVerify(String data);

    void openCustomerService(String data);

    void openEvaluationSystem(String data);

    void openAchievementSystem(String data);

    void bindAccount(String externalId);

    void unBindAccount(String data);

    void updateAccSuccess();

    void socialPlugin(String data);

    void registerPush(String data);

    void backPressed();

    void showAdsVideo(String data);

    void initAdsVideoSDK();

    void initVoice();

    /**
     * The time argument is a long here and comes first, while startRecordAudio takes it as an int
     * in second place.
     */
    void downloadVoice(long mChaTime, String mChaPath);

    void startRecordAudio(String cPath, int mChaTime);

    void stopAndSendAudio(String cPath);

    void joinChatRoom(String roomId);

    void leaveChatRoom(String roomId);

    void cancelRecordAudio();

    void startPlayAudio(String cPath);

    void stopPlayAudio();

    void voiceLogin(String userId, String token, String exInfo);

    void voiceLogout();

    void startAudioSpeech(boolean isRequiresResult);

    void stopAudioSpeech();

    void downloadFileByUrl(String url, String savePath);

    void checkPermission(String data);

    void requestPermission(String data);

    void openPermissionsSetting(String data);

    void getData(String dataKey);

    void logout();
}
