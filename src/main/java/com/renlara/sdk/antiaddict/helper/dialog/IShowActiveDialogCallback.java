/*
 * Action run when the confirm button of an AntiDialog is pressed.
 */
package com.renlara.sdk.antiaddict.helper.dialog;

public interface IShowActiveDialogCallback {

    void confirm();
}
