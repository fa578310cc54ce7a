package com.meltevia.integrate.callback;

/**
 * Result of opening the store rating page: 0 opened, 1 with the reason otherwise.
 */
public interface OpenEvaluationSystemCallBack {
    void openEvaluationSystemBack(int code, String message);
}
