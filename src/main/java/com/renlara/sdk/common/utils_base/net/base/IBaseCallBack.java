package com.renlara.sdk.common.utils_base.net.base;

/**
 * Result of a BaseNetTask: onSuccess with the parsed answer, onFailure with the server's code and
 * message (or BaseNetTask.CODE_NET_ERROR / CODE_DATA_ERROR when no usable answer came back).
 */
public interface IBaseCallBack<T> {

    void onSuccess(T data);

    void onFailure(int code, String message);
}
