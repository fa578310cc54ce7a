package com.meltevia.integrate.callback;

/**
 * Result of a role data report.
 */
public interface SubmitDataCallBack {
    void submitDataSuccess();

    void submitDataFail();

    void submitDataCancel();
}
