package com.renlara.internal.interfaces;

/**
 * Result of the channel's init.
 */
public interface InitCallBack {
    void success();

    void fail();
}
