/*
 * Stand-in for the game's native library "qianqisdk" (not the real game engine).
 * It defines the natives of com.meltevia.sdk.SDKJNI that the SDK calls (start and the callbacks
 * the bridge activity reports through); each one prints its name and its argument on one line to
 * stdout and returns. Built with gcc against the JDK's JNI headers (see pom.xml) and loaded by
 * SDKJNI.startJNI through System.loadLibrary.
 */
#include <jni.h>
#include <stdio.h>

#define FN(name) JNIEXPORT void JNICALL Java_com_meltevia_sdk_SDKJNI_##name

static void print_str(JNIEnv *env, const char *name, jstring data) {
    const char *s = data ? (*env)->GetStringUTFChars(env, data, NULL) : NULL;
    printf("%s %s\n", name, s ? s : "null");
    fflush(stdout);
    if (s) (*env)->ReleaseStringUTFChars(env, data, s);
}

static void print_none(const char *name) {
    printf("%s\n", name);
    fflush(stdout);
}

#define STR(name) FN(name)(JNIEnv *env, jclass cls, jstring data) { print_str(env, #name, data); }
#define NONE(name) FN(name)(JNIEnv *env, jclass cls) { print_none(#name); }

STR(dataCallBack)
NONE(logoutCallback)
STR(openPersonalCenterCallback)
STR(savePhotoCallback)
STR(openCustomerServiceCallback)
STR(openEvaluationSystemCallback)
STR(openAchievementSystemCallback)
STR(bindAccFail)
STR(bindAccSuccess)
STR(unBindAccFail)
STR(unBindAccSuccess)
NONE(start)
STR(initFinish)
STR(initFail)
STR(loginSuccess)
STR(loginFail)
STR(payFinish)
STR(payFail)
STR(payCancel)
STR(socialSuccess)
STR(socialFail)
STR(openVerifyCallback)
NONE(VideoAdClicked)
NONE(onVideoAdDisplayed)
NONE(onVideoAdClosed)
NONE(onVideoAdReward)
STR(onVideoAdDontReward)
STR(localGoodsCallback)
STR(registerPushFailCallback)
STR(CheckPermissionCallBack)
STR(AskPermissionCallBack)
STR(getScreenShotPathCallBack)
STR(exInfoCallback)

FN(switchListener)(JNIEnv *env, jclass cls, jboolean data) {
    printf("switchListener %s\n", data ? "true" : "false");
    fflush(stdout);
}

FN(backPressedCallback)(JNIEnv *env, jclass cls, jint data) {
    printf("backPressedCallback %d\n", (int) data);
    fflush(stdout);
}
