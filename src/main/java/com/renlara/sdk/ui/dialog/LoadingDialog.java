/*
 * Builds a modal progress dialog from the cg_dialog_style theme and the cg_dialog_loading layout;
 * neither the back key nor a touch outside can cancel it.
 */
package com.renlara.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.renlara.sdk.common.utils_ui.ResourceIdUtils;

/**
 * 网络请求时的转圈弹框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, ResourceIdUtils.getStyleByName("cg_dialog_style"));
        setContentView(ResourceIdUtils.getLayoutId("cg_dialog_loading"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
