/*
 * Forwards the results of SDK operations (init, login, pay, data submit, exit, account binding,
 * social, ads, permissions and several in-game screens) to the callbacks the game registered. Each
 * forward reads the callback anew from the listener manager of the SDKMeltevia singleton. Most
 * methods first check that the manager and the one callback they need are non-null; if either is
 * missing, the event is logged through SdkLogger and dropped. Some methods do more than forward:
 * payment results and login failures are reported to EventReporter, a submit-data success sends a
 * broadcast, and init success marks SdkInitializer finished and opens SplashActivity. The payment
 * paths read the order id and pay params stored on SDKMeltevia, so those must be set before a pay
 * result arrives.
 */
package com.meltevia.integrate.helper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.meltevia.integrate.SplashActivity;
import com.meltevia.integrate.SdkInitializer;
import com.meltevia.integrate.core.SDKMeltevia;
import com.meltevia.integrate.bean.BindAccResult;
import com.meltevia.integrate.bean.LoginResult;
import com.meltevia.integrate.bean.PayParams;
import com.meltevia.integrate.bean.SubmitExtraDataParams;
import com.meltevia.integrate.util.SdkLogger;

import org.json.JSONObject;

/**
 * SDK返回值帮助类
 */
public class SDKHelper {

	/**
	 * Unlike the other forwarders, a missing manager or switch callback makes this return
	 * silently, with nothing logged.
	 */
	public static void doSwitch(boolean more){
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getSwitchCallBack()== null)
			return;
		SDKMeltevia.getInstance().getListenerManager().getSwitchCallBack()
				.doSwitch(more);
	}
	/**
	 * No null checks are done here; the result and the context last stored on SDKMeltevia (for
	 * example by initSuccess(Activity)) are handed to LoginHelper, which does the rest.
	 */
	public static void loginSuccess(LoginResult userInfo) {
		LoginHelper.handleLoginSuccess(SDKMeltevia.getInstance().getContext(),
				userInfo);
	}
	/**
	 * Code, subcode and message go to the callback unchanged, but only the code is reported.
	 */
	public static void loginFail(int code,int subcode,String message) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getLoginCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getLoginCallBack() == null");
		 
		} else {
			SDKMeltevia.getInstance().getListenerManager().getLoginCallBack()
					.loginFail(code,subcode,message);
		    // The report sits inside the else branch, so a login failure with no registered login
		    // callback is never reported.
		    EventReporter
				.reportLoginResult(code);
		}

	}

	public static void loginCancel() {
			 
	}

	/**
	 * The callback gets payWay and orderId from the state stored in SDKMeltevia, not from payParams.
	 * The payParams argument is used only for the report.
	 */
	public static void paySuccess(PayParams payParams) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getPayCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getPayCallBack() == null");
		} else {

			SDKMeltevia.getInstance().getListenerManager().getPayCallBack()
					.paySuccess(orderIdJsonString());
		}
		// The report with value 1 goes out whether or not a pay callback is registered.
		EventReporter.reportPayResult(payParams, 1);
	}

	public static void payFail(int code,int subcode,String message) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getPayCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getPayCallBack() == null");
		} else {

			// The order id comes from SDKMeltevia, so it is whatever order was last stored there.
			SDKMeltevia.getInstance().getListenerManager().getPayCallBack()
					.payFail(code, subcode, message, SDKMeltevia.getInstance().getOrderId());
		}
		// Unlike paySuccess, this report uses the pay params stored on SDKMeltevia rather than an
		// argument, and value 0 is sent even when no pay callback exists.
		EventReporter.reportPayResult(
				SDKMeltevia.getInstance().getPayParams(),
				0);
	}

	public static void payCancel() {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getPayCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getPayCallBack() == null");
		} else {
			// Both payCancel overloads are called in turn, first with no arguments and then with
			// the order JSON built by orderIdJsonString.
			SDKMeltevia.getInstance().getListenerManager().getPayCallBack().payCancel();
			SDKMeltevia.getInstance().getListenerManager().getPayCallBack().payCancel(orderIdJsonString());
		}

		// Value 5 is reported with the stored pay params even when the cancel callback was never
		// reached.
		EventReporter.reportPayResult(
				SDKMeltevia.getInstance().getPayParams(),
				5);
	}

	/**
	 * Builds the JSON string passed to paySuccess and payCancel purely from SDKMeltevia state:
	 * payWay from the stored pay params and orderId from the stored order id.
	 */
	private static String orderIdJsonString() {
		JSONObject object = new JSONObject();
		// Any exception, including the NullPointerException thrown when no pay params are stored,
		// is printed and the method falls through to return null, so a callback can receive null
		// instead of JSON.
		try {
			object.put("payWay",SDKMeltevia.getInstance().getPayParams().getPayWay());
			// org.json removes a key whose value is put as null, so with a null order id the
			// result holds only payWay; with order id "A7" it would read
			// {"payWay":…,"orderId":"A7"}.
			object.put("orderId", SDKMeltevia.getInstance().getOrderId());
			return object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public static void initSuccess() {
		// Success does not call the registered init callback: it marks SdkInitializer finished and
		// opens SplashActivity from the context already stored on SDKMeltevia, which must be
		// non-null here.
		SdkInitializer.getInstance().finishInit();
		Intent intent = new Intent(SDKMeltevia.getInstance().getContext(),
				SplashActivity.class);
		SDKMeltevia.getInstance().getContext().startActivity(intent);
		
		Log.e("SDKHelper", "初始化====");
		EventReporter.reportInitSuccess();
	}
	public static void initSuccess(Activity context) {
		// finishInit runs before the null check, so a null activity still marks init finished but
		// starts no splash and sends no init report.
		SdkInitializer.getInstance().finishInit();
		if(context==null  ){
			SdkLogger.log("context is null ");
			return ;
		}
		// Storing the activity makes it the SDK context that later calls read, such as
		// loginSuccess and the submit-data broadcast; the splash is then started from it.
		SDKMeltevia.getInstance().setContext(context);
		Intent intent = new Intent(context,
				SplashActivity.class);
		SDKMeltevia.getInstance().getContext().startActivity(intent);
		
		Log.e("SDKHelper", "初始化====");
		EventReporter.reportInitSuccess();
	}

	/**
	 * A failure only reaches the init callback; unlike success it neither calls finishInit nor
	 * sends a report.
	 */
	public static void initFail(int code,String message) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getInitCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getInitCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getInitCallBack().initFail(code,message);
		}
	}

	public static void initCancel() {
	}
	
	public static void registerPushFail(int errorcode, String errorInfo) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getRegisterPushCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getRegisterPushCallBack == null");
		} else {
			 
			SDKMeltevia.getInstance().getListenerManager().getRegisterPushCallBack().onFail(errorcode, errorInfo);
		}
	}
	
	public static void getScreenShotPath(String path) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getScreenShotCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getScreenShotCallBack == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getScreenShotCallBack().getScreenShotPath(path);
		}
	}
	public static void getSavePhotoCallBack(boolean isSaveSuccess,String photoFilePath) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getSavePhotoCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getSavePhotoCallBack == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getSavePhotoCallBack().savePhotoResult(isSaveSuccess,photoFilePath);
		}
	}

	public static void submitDataSuccess(SubmitExtraDataParams params) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getSubmitDataCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getSubmitDataCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getSubmitDataCallBack().submitDataSuccess();
		}
		// The log broadcast with type 4 goes out even when no submit-data callback is registered.
		// It uses the context stored in SDKMeltevia.
		Intent intent = new Intent("com.meltevia.log.logbroad");
		intent.putExtra("type", 4);
		SDKMeltevia.getInstance().getContext().sendBroadcast(intent);
	}

	/**
	 * Failure and cancel of a data submit only reach the callback; neither sends the log broadcast
	 * that a success sends.
	 */
	public static void submitDataFail() {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getSubmitDataCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getSubmitDataCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager()
					.getSubmitDataCallBack().submitDataFail();
		}
	}

	public static void submitDataCancel() {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getSubmitDataCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getSubmitDataCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager()
					.getSubmitDataCallBack().submitDataCancel();
		}
	}

	/**
	 * exitSuccess maps to didExit and exitFail to cancelExit on the same exit callback.
	 */
	public static void exitSuccess() {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager()
						.getExitCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getExitCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getExitCallBack()
					.didExit();
		}
	}

	public static void exitFail() {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager()
						.getExitCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getExitCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getExitCallBack()
					.cancelExit();
		}
	}

	/**
	 * Binding success and failure share the bind callback; unbinding below uses a separate unbind
	 * callback, so each must be registered on its own.
	 */
	public static void bindAccSuccess(BindAccResult ret) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager()
						.getBindAccCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getBindAccCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getBindAccCallBack()
					.bindSuccess(ret);
		}
	}

	public static void bindAccFail(int code,int subcode,String message) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager()
						.getBindAccCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getBindAccCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getBindAccCallBack().bindFail(code,subcode,message);
		}
	}

	public static void unBindAccSuccess(BindAccResult ret) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getUnBindAccCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getUnBindAccCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getUnBindAccCallBack()
					.unBindSuccess(ret);
		}
	}

	public static void unBindAccFail(int code,int subcode,String message) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getUnBindAccCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getUnBindAccCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getUnBindAccCallBack()
					.unBindFail(code,subcode,message);
		}
	}

	public static void socialSuccess(int code) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getSocialCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getSocialCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getSocialCallBack()
					.socialSuccess(code);
		}
	}

	public static void socialFail(int code, String msg) {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getSocialCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getSocialCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getSocialCallBack()
					.socialFail(code, msg);
		}
	}

	/**
	 * The back-pressed callback always receives 1 from this method.
	 */
	public static void gameExit() {
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager()
						.getBackPressedCallBack() == null) {
			SdkLogger
					.log("SDKMeltevia.getInstance().getBackPressedCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager()
					.getBackPressedCallBack().backPressedCallback(1);
		}
	}
	
	/**
	 * Extra info travels through the init callback rather than a dedicated one, so it is dropped
	 * unless an init callback is registered.
	 */
	public static void exInfoBack(String extraData) {
		Log.e("PocketSDK", "exInfoBack");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getInitCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getInitCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getInitCallBack().exInfoBack(extraData);
		}
	}
	
	/**
	 * Local goods JSON also goes through the init callback, with the same dependence on its
	 * registration.
	 */
	public static void localGoodsCallback(String goodsJsonStr) {
		Log.e("PocketSDK", "localGoodsCallBack");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getInitCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getInitCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getInitCallBack().localGoodsCallback(goodsJsonStr);
		}
	}
	
	public static void openPersonalCenterCallback(int code,String message) {
		Log.e("PocketSDK", "openPersonalCenterCallback");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getOpenPersonalCenterCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getOpenPersonalCenterCallback() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getOpenPersonalCenterCallBack().openPersonalCenterBack(code,message);
		}
	}
	
	public static void openAchievementSystemCallback(int code,int subcode,String message) {
		Log.e("PocketSDK", "openAchievementSystemCallback");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getOpenAchievementSystemCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getOpenAchievementSystemCallback() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getOpenAchievementSystemCallBack().openAchievementSystemBack(code,subcode,message);
		}
	}

	public static void openCustomerServiceCallback(int code,int subcode,String message) {
		Log.e("PocketSDK", "openCustomerServiceCallback");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getOpenCustomerServiceCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getOpenCustomerServiceCallback() == null");
		} else {
			 SDKMeltevia.getInstance().getListenerManager().getOpenCustomerServiceCallBack().openCustomerServiceBack(code,subcode,message);
			 }
	}
 

	/**
	 * Verify results are delivered through the verify callback's finish method.
	 */
	public static void openVerifyCallback(int code, String message) {
		Log.e("PocketSDK", "openVerifyCallback");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager()
						.getVerifyCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getVerifyCallback() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getVerifyCallBack()
					.finish(code, message);
		}
	}

	public static void openEvaluationSystemCallback(int code, String message) {
		Log.e("PocketSDK", "openEvaluationSystemCallback");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager()
						.getOpenEvaluationSystemCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getOpenEvaluationSystemCallback() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getOpenEvaluationSystemCallBack()
					.openEvaluationSystemBack(code, message);
		}
	}

	/**
	 * All five video ad methods below share one video ads callback; if it is missing, clicks,
	 * displays, closes and reward results are all dropped alike.
	 */
	public static void VideoAdClicked() {
		Log.e("PocketSDK", "VideoAdClickedCallback");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getVideoAdsCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getVideoAdsCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getVideoAdsCallBack()
					.VideoAdClicked();
		}
	}

	public static void onVideoAdClosed() {
		Log.e("PocketSDK", "onVideoAdClosedCallback");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getVideoAdsCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getVideoAdsCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getVideoAdsCallBack().onVideoAdClosed();
		}
	}

	public static void onVideoAdDisplayed() {
		Log.e("PocketSDK", "onVideoAdDisplayedCallback");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getVideoAdsCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getVideoAdsCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getVideoAdsCallBack().onVideoAdDisplayed();
		}
	}

	public static void onVideoAdReward() {
		Log.e("PocketSDK", "onVideoAdRewardCallback");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getVideoAdsCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getVideoAdsCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getVideoAdsCallBack().onVideoAdReward();
		}
	}
	
	public static void onVideoAdDontReward(String errorMsg) {
		Log.e("PocketSDK", "onVideoAdDontReward");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getVideoAdsCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getVideoAdsCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getVideoAdsCallBack().onVideoAdDontReward(errorMsg);
		}
	}
	
	public static void askPermissionCallback(String result) {
		Log.e("PocketSDK", "askPermissionCallback");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getAskPermissionCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getListenerManager().getAskPermissionCallBack() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getAskPermissionCallBack().result(result);
		}
	}

	/**
	 * Permission checks use the manager's checkPermissionCallback() getter, which is separate from
	 * the ask-permission callback used above.
	 */
	public static void checkPermissionCallback(String permission) {
		Log.e("PocketSDK", "checkPermissionCallback");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().checkPermissionCallback() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getListenerManager().checkPermissionCallback() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().checkPermissionCallback().result(permission);
		}
	}
	
	/**
	 * Logout success carries no data and goes to the logout callback.
	 */
	public static void logoutSuccessCallback() {
		Log.e("PocketSDK", "checkPermissionCallback");
		if (SDKMeltevia.getInstance().getListenerManager() == null
				|| SDKMeltevia.getInstance().getListenerManager().getLogoutCallBack() == null) {
			SdkLogger.log("SDKMeltevia.getInstance().getListenerManager().checkPermissionCallback() == null");
		} else {
			SDKMeltevia.getInstance().getListenerManager().getLogoutCallBack().logoutSuccessCallback();
		}
	}
 
}
