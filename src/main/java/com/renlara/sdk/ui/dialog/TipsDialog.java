/*
 * Builds a modal tip dialog from TipsDialogBuilder settings: an optional title, a message, an
 * optional cancel button and a confirm button. Both buttons go through close, which dismisses the
 * dialog, calls that button's listener, and does nothing once the dialog is no longer showing.
 * With a positive showTime, the confirm text counts down once per second and the dialog confirms
 * itself when the count reaches zero.
 */
package com.renlara.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlara.sdk.common.utils_ui.ResourceIdUtils;
import com.renlara.sdk.utils.OnMultiTouchListener;

/**
 * 提示弹框：标题、内容、取消与确认按钮
 */
public class TipsDialog extends Dialog {

    public interface DialogConfirmListener {
        void btnConfirm();
    }

    private final TextView btnConfirm;
    private final String confirmText;
    private int showTime;

    private TipsDialog(TipsDialogBuilder builder) {
        super(builder.context, ResourceIdUtils.getStyleByName("cg_dialog_style"));
        setContentView(ResourceIdUtils.getLayoutId("cg_dialog_tips"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView titleView = findViewById(ResourceIdUtils.getId("tv_tips_title"));
        // A null title or a null cancel text removes that view; the confirm button is always
        // shown.
        if (builder.title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(builder.title);
        }
        ((TextView) findViewById(ResourceIdUtils.getId("tv_tips_message"))).setText(builder.message);
        TextView btnCancel = findViewById(ResourceIdUtils.getId("btn_tips_cancel"));
        if (builder.cancelText == null) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(builder.cancelText);
            btnCancel.setOnTouchListener(clickListener(builder.cancelListener));
        }
        btnConfirm = findViewById(ResourceIdUtils.getId("btn_tips_confirm"));
        confirmText = builder.confirmText;
        btnConfirm.setText(confirmText);
        btnConfirm.setOnTouchListener(clickListener(builder.confirmListener));
        // Zero or a negative value means no countdown; the builder's default is 0.
        showTime = builder.showTime;
        if (showTime > 0) {
            // The countdown starts here in the constructor, before show is called.
            countDown(builder.confirmListener);
        }
    }

    private OnMultiTouchListener clickListener(final DialogConfirmListener listener) {
        return new OnMultiTouchListener() {
            @Override
            public void onTouchClick(View view) {
                close(listener);
            }
        };
    }

    private void close(DialogConfirmListener listener) {
        // This guard turns a second close into a no-op, so a countdown that ends after the user
        // has already tapped does not call the listener again.
        if (!isShowing()) {
            return;
        }
        dismiss();
        if (listener != null) {
            listener.btnConfirm();
        }
    }

    /**
     * 显示 showTime 秒后自动确认
     */
    private void countDown(final DialogConfirmListener listener) {
        // Example with showTime 3 and confirmText "OK": it shows "OK(3)", then "OK(2)" after one
        // second and "OK(1)" after two; at three seconds showTime reaches 0, the plain text
        // returns and the confirm listener runs.
        btnConfirm.setText(confirmText + "(" + showTime + ")");
        // Each tick is posted on the confirm button and schedules the next one, and ticks keep
        // firing after a manual dismiss until showTime reaches 0.
        btnConfirm.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTime--;
                if (showTime > 0) {
                    countDown(listener);
                } else {
                    btnConfirm.setText(confirmText);
                    close(listener);
                }
            }
        }, 1000);
    }

    /**
     * Each setter returns the builder for chaining; fields left unset stay null or 0.
     */
    public static class TipsDialogBuilder {
        private final Context context;
        private String title;
        private String message;
        private String confirmText;
        private String cancelText;
        private DialogConfirmListener confirmListener;
        private DialogConfirmListener cancelListener;
        private int showTime;

        public TipsDialogBuilder(Context context) {
            this.context = context;
        }

        public TipsDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TipsDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public TipsDialogBuilder setConfirm(String text, DialogConfirmListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        public TipsDialogBuilder setCancel(String text, DialogConfirmListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public TipsDialogBuilder setShowTime(int seconds) {
            this.showTime = seconds;
            return this;
        }

        public TipsDialog builder() {
            return new TipsDialog(this);
        }
    }
}
