package com.renlara.sdk.common.utils_base.interfaces;

/**
 * Result of an SDK operation handed back to a screen or manager.
 */
public interface CallBackListener<T> {

    void onSuccess(T data);

    void onFailure(int code, String message);
}
