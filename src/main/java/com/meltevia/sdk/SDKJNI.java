/*
 * Bridges a native library and a Java NativeInterface implementation through static methods.
 * startJNI stores the implementation, loads the qianqisdk library, runs the native start and then
 * hands the activity to MelteviaSDK.onCreate. Every Java static method after that forwards its
 * arguments unchanged to the stored instance, so calling one before startJNI has set it fails with
 * a NullPointerException. The native declarations have their bodies in the loaded library, and
 * calling any of them before that library is loaded throws UnsatisfiedLinkError.
 */
package com.meltevia.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.meltevia.integrate.MelteviaSDK;

public class SDKJNI {

    /**
     * Set by startJNI and shared by every forwarder; a later startJNI call replaces it,
     * redirecting all forwarded calls to the new object.
     */
    private static NativeInterface instance;

    /**
     * The argument must be both a NativeInterface and an Activity, because it is stored as the
     * former and cast to the latter for MelteviaSDK.onCreate.
     */
    public static void startJNI(NativeInterface activity, Bundle savedInstanceState) {
        try {
            // The instance is stored before the library loads, so forwarding works even if a later
            // step in this block fails.
            instance = activity;
            // loadLibrary reports a missing or unloadable library with UnsatisfiedLinkError, which
            // is an Error and not an Exception, so the catch below does not stop it.
            System.loadLibrary("qianqisdk");
            // start is native and can only run after loadLibrary has bound the library's methods.
            start();
            // A ClassCastException here is swallowed by the empty catch, after instance and
            // start() have already taken effect.
            MelteviaSDK.onCreate((Activity) activity, savedInstanceState);
        } catch (Exception e) {
        }
    }

    public static String getConfigData() {
        // The only forwarder that returns a value; the string is whatever the instance produces,
        // with no checks here.
        return instance.doGetConfigData();
    }

    public static void initSDK() {
        // Two initSDK overloads exist; this one passes nothing, while the three-argument form
        // forwards the data plus both version strings.
        instance.doInitSDK();
    }

    public static void initSDK(String data, String gameVersion, String resVersion) {
        // The arguments go through in the order given; this class does not read or parse data.
        instance.doInitSDK(data, gameVersion, resVersion);
    }

    public static void autoLogin() {
        instance.doAutoLogin();
    }

    public static void pay(String data, String extraData) {
        instance.doPay(data, extraData);
    }

    public static void showLogin(int data) {
        instance.doShowLogin(data);
    }

    public static void gameEvent(int type, String event, String data) {
        // Unlike most forwarders, the instance method has the same name, gameEvent, and receives
        // type, event and data in the same order.
        instance.gameEvent(type, event, data);
    }

    public static void isOpenSound() {
        // This no-argument Java method calls openSound on the instance; the native
        // isOpenSound(String) further down is a separate overload sharing the name.
        instance.openSound();
    }

    public static void setFloatVisible(boolean data) {
        instance.doSetFloatVisible(data);
    }

    public static void submitExtraData(final int typeData, String data) {
        // final on typeData only stops reassignment inside this method and has no effect on the
        // caller.
        instance.submitExtraData(typeData, data);
    }

    public static void openPersonalCenter(String data) {
        instance.openPersonalCenter(data);
    }

    public static void openVerify(String data) {
        instance.openVerify(data);
    }

    public static void openCustomerService(String data) {
        instance.openCustomerService(data);
    }

    public static void openEvaluationSystem(String data) {
        instance.openEvaluationSystem(data);
    }

    public static void openAchievementSystem(String data) {
        instance.openAchievementSystem(data);
    }

    public static void bindAccount(String externalId) {
        // The external id is forwarded as given, while unBindAccount below takes a data string
        // instead.
        instance.bindAccount(externalId);
    }

    public static void unBindAccount(String data) {
        instance.unBindAccount(data);
    }

    public static void updateAccSuccess() {
        instance.updateAccSuccess();
    }

    public static void socialPlugin(String data) {
        instance.socialPlugin(data);
    }

    public static void registerPush(String data) {
        instance.registerPush(data);
    }

    public static void backPressed() {
        instance.backPressed();
    }

    public static void showAdsVideo(String data) {
        instance.showAdsVideo(data);
    }

    public static void initAdsVideoSDK() {
        instance.initAdsVideoSDK();
    }

    public static void initVoice() {
        instance.initVoice();
    }

    public static void downloadVoice(long mChaTime, String mChaPath) {
        // downloadVoice takes its time argument as a long while startRecordAudio takes an int;
        // each is forwarded without conversion.
        instance.downloadVoice(mChaTime, mChaPath);
    }

    public static void startRecordAudio(String cPath, int mChaTime) {
        instance.startRecordAudio(cPath, mChaTime);
    }

    public static void stopAndSendAudio(String cPath) {
        instance.stopAndSendAudio(cPath);
    }

    public static void joinChatRoom(String roomId) {
        instance.joinChatRoom(roomId);
    }

    public static void leaveChatRoom(String roomId) {
        instance.leaveChatRoom(roomId);
    }

    public static void cancelRecordAudio() {
        instance.cancelRecordAudio();
    }

    public static void startPlayAudio(String cPath) {
        instance.startPlayAudio(cPath);
    }

    public static void stopPlayAudio() {
        instance.stopPlayAudio();
    }

    public static void voiceLogin(String userId, String token, String exInfo) {
        instance.voiceLogin(userId, token, exInfo);
    }

    public static void voiceLogout() {
        instance.voiceLogout();
    }

    // start audio speech
    public static void startAudioSpeech(boolean isRequiresResult) {
        // isRequiresResult is passed through unchanged; nothing in this method handles a result.
        instance.startAudioSpeech(isRequiresResult);
    }

    // stop audio speech
    public static void stopAudioSpeech() {
        instance.stopAudioSpeech();
    }

    public static void downloadFileByUrl(String url, String savePath) {
        // url and savePath reach the instance exactly as given, with no validation here.
        instance.downloadFileByUrl(url, savePath);
    }

    public static void checkPermission(String data) {
        instance.checkPermission(data);
    }

    public static void requestPermission(String data) {
        instance.requestPermission(data);
    }

    public static void openPermissionsSetting(String data) {
        instance.openPermissionsSetting(data);
    }

    public static void getData(String dataKey) {
        // This returns nothing, so any value looked up for dataKey is not delivered through this
        // call's return.
        instance.getData(dataKey);
    }

    public static void logout() {
        // Forwards without clearing instance, so later calls still reach the same object.
        instance.logout();
    }

    // ------------------------------dataCallBack------------------------------//
    public static native void dataCallBack(String data);

    // ------------------------------logoutCallback------------------------------//
    public static native void logoutCallback();

    // ------------------------------openPersonalCenterCallback------------------------------//
    public static native void openPersonalCenterCallback(String data);

    // ------------------------------savePhotoCallback------------------------------//
    public static native void savePhotoCallback(String data);

    // ------------------------------openCustomerServiceCallback------------------------------//
    public static native void openCustomerServiceCallback(String data);

    // ------------------------------openEvaluationSystemCallback------------------------------//
    public static native void openEvaluationSystemCallback(String data);

    // ------------------------------openAchievementSystemCallback------------------------------//
    public static native void openAchievementSystemCallback(String data);

    // ------------------------------bindAccFail------------------------------//
    public static native void bindAccFail(String data);

    // ------------------------------bindAccSuccess------------------------------//
    public static native void bindAccSuccess(String data);

    // ------------------------------unBindAccFail------------------------------//
    public static native void unBindAccFail(String data);

    // ------------------------------unBindAccSuccess------------------------------//
    public static native void unBindAccSuccess(String data);

    // ------------------------------switchListener------------------------------//
    public static native void switchListener(boolean data);

    // ------------------------------start------------------------------//
    public static native void start();

    // ------------------------------initFinish------------------------------//
    public static native void initFinish(String data);

    // ------------------------------initFail------------------------------//
    public static native void initFail(String data);

    // ------------------------------loginSuccess------------------------------//
    public static native void loginSuccess(String data);

    // ------------------------------loginFail------------------------------//
    public static native void loginFail(String data);

    // ------------------------------payFinish------------------------------//
    public static native void payFinish(String data);

    // ------------------------------payFail------------------------------//
    public static native void payFail(String data);

    // ------------------------------payCancel------------------------------//
    public static native void payCancel(String data);

    // ------------------------------socialSuccess------------------------------//
    public static native void socialSuccess(String data);

    // ------------------------------socialFail------------------------------//
    public static native void socialFail(String data);

    // ------------------------------receiveVoiceMsg------------------------------//
    public static native void receiveVoiceMsg(String data);

    // ------------------------------onSendAudioMessageCallBack------------------------------//
    public static native void onSendAudioMessageCallBack(String data);

    // ------------------------------onDownloadCallBack------------------------------//
    public static native void onDownloadCallBack(String data);

    // ------------------------------onDownloadByUrlCallBack------------------------------//
    public static native void onDownloadByUrlCallBack(String data);

    // ------------------------------openVerify------------------------------//
    public static native void openVerifyCallback(String data);

    // ------------------------------onVideoAdClicked------------------------------//
    public static native void VideoAdClicked();

    // ------------------------------onVideoAdDisplayed------------------------------//
    public static native void onVideoAdDisplayed();

    // ------------------------------onVideoAdClosed------------------------------//
    public static native void onVideoAdClosed();

    // ------------------------------onVideoAdReward------------------------------//
    public static native void onVideoAdReward();

    // ------------------------------onVideoAdDontReward------------------------------//
    public static native void onVideoAdDontReward(String data);

    // ------------------------------localGoodsCallback------------------------------//
    public static native void localGoodsCallback(String data);

    // ------------------------------registerPushFailCallback------------------------------//
    public static native void registerPushFailCallback(String data);

    // ------------------------------backPressedCallback------------------------------//
    public static native void backPressedCallback(int data);

    // ------------------------------voiceLoginCallback------------------------------//
    public static native void voiceLoginCallback(String data);

    // ------------------------------voiceLogoutCallback------------------------------//
    public static native void voiceLogoutCallback(String data);

    // ------------------------------OnStopAudioSpeechStatusCallBack------------------------------//
    public static native void OnStopAudioSpeechStatusCallBack(String data);

    // ------------------------------CheckPermissionCallBack------------------------------//
    public static native void CheckPermissionCallBack(String data);

    // ------------------------------AskPermissionCallBack------------------------------//
    public static native void AskPermissionCallBack(String data);

    // ------------------------------getScreenShotPathCallBack------------------------------//
    public static native void getScreenShotPathCallBack(String data);

    // ------------------------------getExInfo用于获取exInfo------------------------------//
    public static native void exInfoCallback(String data);

    // ------------------------------isOpenSound开关------------------------------//
    public static native void isOpenSound(String data);
}
