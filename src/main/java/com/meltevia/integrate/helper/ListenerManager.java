/*
 * Keeps one game callback per kind of SDK result in plain fields, which callers reach through
 * SDKMeltevia's shared instance. BridgeActivity.onCreate fills twenty of the twenty-two fields
 * through the setters. Helpers such as LoginHelper later fetch a callback through its getter and
 * invoke it. Each setter overwrites the earlier value, so the latest registration wins, and a
 * getter returns null until its setter has run. Nothing here checks for null, copies a callback or
 * synchronises access.
 */
package com.meltevia.integrate.helper;

import com.meltevia.integrate.callback.AskPermissionCallBack;
import com.meltevia.integrate.callback.BackPressedCallBack;
import com.meltevia.integrate.callback.BindAccCallBack;
import com.meltevia.integrate.callback.CheckPermissionCallBack;
import com.meltevia.integrate.callback.ExitCallBack;
import com.meltevia.integrate.callback.InitCallBack;
import com.meltevia.integrate.callback.LoginCallBack;
import com.meltevia.integrate.callback.LogoutCallBack;
import com.meltevia.integrate.callback.OpenAchievementSystemCallBack;
import com.meltevia.integrate.callback.OpenCustomerServiceCallBack;
import com.meltevia.integrate.callback.OpenEvaluationSystemCallBack;
import com.meltevia.integrate.callback.OpenPersonalCenterCallBack;
import com.meltevia.integrate.callback.PayCallBack;
import com.meltevia.integrate.callback.RegisterPushCallBack;
import com.meltevia.integrate.callback.SavePhotoCallBack;
import com.meltevia.integrate.callback.ScreenShotCallBack;
import com.meltevia.integrate.callback.SocialCallBack;
import com.meltevia.integrate.callback.SubmitDataCallBack;
import com.meltevia.integrate.callback.SwitchCallBack;
import com.meltevia.integrate.callback.UnBindAccCallBack;
import com.meltevia.integrate.callback.VerifyCallBack;
import com.meltevia.integrate.callback.VideoAdsCallBack;

/**
 * Holds the game's callbacks (the bridge activity sets them; nothing sets a submit-data or exit
 * callback, so SDKHelper finds none); SDKHelper reads them through SDKMeltevia.getListenerManager().
 */
public class ListenerManager {
    /**
     * BridgeActivity routes this to SDKJNI.switchListener and passes the boolean through
     * unchanged.
     */
    private SwitchCallBack switchCallBack;
    /**
     * LoginHelper reads this only after the channel plug-in has returned its result. When it is
     * null, LoginHelper logs and sends neither the game's success call nor the code 1 login
     * report.
     */
    private LoginCallBack loginCallBack;
    /**
     * paySuccess and payCancel(String) take the order as ready JSON text, while payFail takes the
     * order id alone.
     */
    private PayCallBack payCallBack;
    /**
     * BridgeActivity turns initSuccess into SDKJNI.initFinish with code 0, and passes the
     * exInfoBack and localGoodsCallback text through unchanged.
     */
    private InitCallBack initCallBack;
    /**
     * The interface has a method only for failures; BridgeActivity sends them as code and msg
     * JSON.
     */
    private RegisterPushCallBack registerPushCallBack;
    private ScreenShotCallBack screenShotCallBack;
    private SavePhotoCallBack savePhotoCallBack;
    /**
     * Unlike the fields around it, this field and exitCallBack have no setter in this class, so
     * their getters can only return the initial null.
     */
    private SubmitDataCallBack submitDataCallBack;
    private ExitCallBack exitCallBack;
    /**
     * Bind and unbind results use separate slots. BridgeActivity forwards a success as
     * result.getData() and a failure as code, subcode and msg JSON.
     */
    private BindAccCallBack bindAccCallBack;
    private UnBindAccCallBack unBindAccCallBack;
    private SocialCallBack socialCallBack;
    /**
     * The int reaches SDKJNI.backPressedCallback as it is.
     */
    private BackPressedCallBack backPressedCallBack;
    private OpenPersonalCenterCallBack openPersonalCenterCallBack;
    private OpenAchievementSystemCallBack openAchievementSystemCallBack;
    private OpenCustomerServiceCallBack openCustomerServiceCallBack;
    /**
     * BridgeActivity wraps the code and message as JSON for SDKJNI.openVerifyCallback, which
     * answers openVerify.
     */
    private VerifyCallBack verifyCallBack;
    private OpenEvaluationSystemCallBack openEvaluationSystemCallBack;
    /**
     * BridgeActivity maps each of the five events one-to-one to an SDKJNI native of the same name.
     */
    private VideoAdsCallBack videoAdsCallBack;
    private AskPermissionCallBack askPermissionCallBack;
    /**
     * Read through checkPermissionCallback(), the one getter here without the get prefix.
     */
    private CheckPermissionCallBack checkPermissionCallBack;
    /**
     * BridgeActivity registers SDKJNI.logoutCallback, which takes no arguments.
     */
    private LogoutCallBack logoutCallBack;

    public SwitchCallBack getSwitchCallBack() {
        return switchCallBack;
    }

    public void setSwitchCallBack(SwitchCallBack switchCallBack) {
        this.switchCallBack = switchCallBack;
    }

    /**
     * Null until BridgeActivity.onCreate has registered its listeners, so LoginHelper only logs a
     * login that finishes earlier.
     */
    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    /**
     * Passing null clears the slot; after that, LoginHelper drops login successes and writes a log
     * line.
     */
    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public InitCallBack getInitCallBack() {
        return initCallBack;
    }

    public void setInitCallBack(InitCallBack initCallBack) {
        this.initCallBack = initCallBack;
    }

    public RegisterPushCallBack getRegisterPushCallBack() {
        return registerPushCallBack;
    }

    public void setRegisterPushCallBack(RegisterPushCallBack registerPushCallBack) {
        this.registerPushCallBack = registerPushCallBack;
    }

    public ScreenShotCallBack getScreenShotCallBack() {
        return screenShotCallBack;
    }

    public void setScreenShotCallBack(ScreenShotCallBack screenShotCallBack) {
        this.screenShotCallBack = screenShotCallBack;
    }

    public SavePhotoCallBack getSavePhotoCallBack() {
        return savePhotoCallBack;
    }

    public void setSavePhotoCallBack(SavePhotoCallBack savePhotoCallBack) {
        this.savePhotoCallBack = savePhotoCallBack;
    }

    /**
     * Returns null in every case, since this class never assigns submitDataCallBack; a caller must
     * check the result before invoking it.
     */
    public SubmitDataCallBack getSubmitDataCallBack() {
        return submitDataCallBack;
    }

    /**
     * Like the submit-data getter, this field is never assigned here, so the result is null.
     */
    public ExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public BindAccCallBack getBindAccCallBack() {
        return bindAccCallBack;
    }

    public void setBindAccCallBack(BindAccCallBack bindAccCallBack) {
        this.bindAccCallBack = bindAccCallBack;
    }

    public UnBindAccCallBack getUnBindAccCallBack() {
        return unBindAccCallBack;
    }

    public void setUnBindAccCallBack(UnBindAccCallBack unBindAccCallBack) {
        this.unBindAccCallBack = unBindAccCallBack;
    }

    public SocialCallBack getSocialCallBack() {
        return socialCallBack;
    }

    public void setSocialCallBack(SocialCallBack socialCallBack) {
        this.socialCallBack = socialCallBack;
    }

    public BackPressedCallBack getBackPressedCallBack() {
        return backPressedCallBack;
    }

    public void setBackPressedCallBack(BackPressedCallBack backPressedCallBack) {
        this.backPressedCallBack = backPressedCallBack;
    }

    public OpenPersonalCenterCallBack getOpenPersonalCenterCallBack() {
        return openPersonalCenterCallBack;
    }

    public void setOpenPersonalCenterCallBack(OpenPersonalCenterCallBack openPersonalCenterCallBack) {
        this.openPersonalCenterCallBack = openPersonalCenterCallBack;
    }

    public OpenAchievementSystemCallBack getOpenAchievementSystemCallBack() {
        return openAchievementSystemCallBack;
    }

    public void setOpenAchievementSystemCallBack(OpenAchievementSystemCallBack openAchievementSystemCallBack) {
        this.openAchievementSystemCallBack = openAchievementSystemCallBack;
    }

    public OpenCustomerServiceCallBack getOpenCustomerServiceCallBack() {
        return openCustomerServiceCallBack;
    }

    public void setOpenCustomerServiceCallBack(OpenCustomerServiceCallBack openCustomerServiceCallBack) {
        this.openCustomerServiceCallBack = openCustomerServiceCallBack;
    }

    public VerifyCallBack getVerifyCallBack() {
        return verifyCallBack;
    }

    public void setVerifyCallBack(VerifyCallBack verifyCallBack) {
        this.verifyCallBack = verifyCallBack;
    }

    public OpenEvaluationSystemCallBack getOpenEvaluationSystemCallBack() {
        return openEvaluationSystemCallBack;
    }

    public void setOpenEvaluationSystemCallBack(OpenEvaluationSystemCallBack openEvaluationSystemCallBack) {
        this.openEvaluationSystemCallBack = openEvaluationSystemCallBack;
    }

    public VideoAdsCallBack getVideoAdsCallBack() {
        return videoAdsCallBack;
    }

    public void setVideoAdsCallBack(VideoAdsCallBack videoAdsCallBack) {
        this.videoAdsCallBack = videoAdsCallBack;
    }

    public AskPermissionCallBack getAskPermissionCallBack() {
        return askPermissionCallBack;
    }

    public void setAskPermissionCallBack(AskPermissionCallBack askPermissionCallBack) {
        this.askPermissionCallBack = askPermissionCallBack;
    }

    /**
     * The name breaks the pattern of the other getters; callers use this exact name, and a rename
     * must change them too.
     */
    public CheckPermissionCallBack checkPermissionCallback() {
        return checkPermissionCallBack;
    }

    /**
     * Paired with checkPermissionCallback() above rather than with a get-prefixed getter.
     */
    public void setCheckPermissionCallBack(CheckPermissionCallBack checkPermissionCallBack) {
        this.checkPermissionCallBack = checkPermissionCallBack;
    }

    public LogoutCallBack getLogoutCallBack() {
        return logoutCallBack;
    }

    public void setLogoutCallBack(LogoutCallBack logoutCallBack) {
        this.logoutCallBack = logoutCallBack;
    }
}
