/*
 * Blocking notice dialog with an optional title, a message and one confirm button, drawn from the
 * "anti_dialog" layout that ResourceUtil finds by name. The back key and taps outside cannot close
 * it, so the confirm button is the only way out the dialog itself offers. What that button does is
 * left entirely to the IShowActiveDialogCallback set on it.
 */
package com.renlara.sdk.antiaddict.helper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renlara.sdk.common.utils_ui.ResourceUtil;

/**
 * 防沉迷拦截弹窗：只能点确定，不能关闭
 */
public class AntiDialog extends Dialog {

    private final String title;
    private final String message;
    private IShowActiveDialogCallback showActiveDialogCallback;

    public AntiDialog(Activity activity, String title, String message) {
        super(activity);
        this.title = title;
        this.message = message;
        // Both flags are set in the constructor so they already hold when show() is called.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setShowActiveDialogCallback(IShowActiveDialogCallback callback) {
        this.showActiveDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(ResourceUtil.getLayoutId(getContext(), "anti_dialog"));
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(ResourceUtil.getId(getContext(), "anti_title"))).setText(title);
        }
        ((TextView) findViewById(ResourceUtil.getId(getContext(), "anti_message"))).setText(message);
        findViewById(ResourceUtil.getId(getContext(), "anti_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself, and setShowActiveDialogCallback must have
                // been called before the button is pressed.
                showActiveDialogCallback.confirm();
            }
        });
    }
}
