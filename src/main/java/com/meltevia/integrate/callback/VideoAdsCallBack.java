/*
 * Relays video ad events; BridgeActivity forwards each one unchanged to a matching SDKJNI native.
 */
package com.meltevia.integrate.callback;

/**
 * Video ad events.
 */
public interface VideoAdsCallBack {
    void VideoAdClicked();

    void onVideoAdClosed();

    void onVideoAdDisplayed();

    void onVideoAdReward();

    void onVideoAdDontReward(String errorMsg);
}
