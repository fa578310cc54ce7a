/*
 * Reports an unbind outcome, which BridgeActivity passes on to the SDKJNI natives.
 */
package com.meltevia.integrate.callback;

import com.meltevia.integrate.bean.BindAccResult;

/**
 * Result of unbinding an account.
 */
public interface UnBindAccCallBack {
    void unBindSuccess(BindAccResult result);

    void unBindFail(int code, int subcode, String message);
}
