package com.meltevia.integrate.callback;

import com.meltevia.integrate.bean.BindAccResult;

/**
 * Result of binding an account.
 */
public interface BindAccCallBack {
    void bindSuccess(BindAccResult result);

    void bindFail(int code, int subcode, String message);
}
