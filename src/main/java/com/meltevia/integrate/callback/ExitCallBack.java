package com.meltevia.integrate.callback;

/**
 * Result of an exit request.
 */
public interface ExitCallBack {
    void didExit();

    void cancelExit();
}
