package com.meltevia.integrate.callback;

/**
 * Answer to the game's back press.
 */
public interface BackPressedCallBack {
    void backPressedCallback(int data);
}
