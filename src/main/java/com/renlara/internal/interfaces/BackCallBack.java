package com.renlara.internal.interfaces;

/**
 * Answer to a back press; LifeCycleHelper.exit always gives 1.
 */
public interface BackCallBack {
    void onResult(int code);
}
