package com.meltevia.integrate.callback;

/**
 * Result of the real-name verification.
 */
public interface VerifyCallBack {
    void finish(int code, String message);
}
