/*
 * Base for SDK screens that each live in their own Dialog on the host activity; the dialog cannot
 * be cancelled by back or by an outside touch. show builds the dialog, sets the layout from
 * createView, calls initView and then onCreate, and only then displays it. findViewById works only
 * after show has set the content view. If the activity implements the dialog show and dismiss
 * listeners, it is registered on each dialog.
 */
package com.renlara.sdk.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renlara.sdk.common.utils_ui.ResourceIdUtils;
import com.renlara.sdk.utils.OnMultiTouchListener;

/**
 * 弹框内容基类：每个内容是 activity 上的一个 Dialog。
 * activity 实现 OnShowListener/OnDismissListener 时（SDKActivity）由它计数，计数归零即关闭。
 */
public abstract class SDKDialogContent implements View.OnTouchListener {

    private final Activity activity;
    private Dialog dialog;
    private View contentView;
    // 跳转后代替本内容显示的内容；dismiss/jumpToDialog 总作用于链上最新的一个
    private SDKDialogContent replacedBy;

    /**
     * Touches are routed through OnMultiTouchListener, which calls onTouchClick with the touched
     * view. Subclasses register this content as the touch listener on their controls.
     */
    private final OnMultiTouchListener touchListener = new OnMultiTouchListener() {
        @Override
        public void onTouchClick(View view) {
            SDKDialogContent.this.onTouchClick(view);
        }
    };

    public SDKDialogContent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 布局id
     */
    protected abstract int createView();

    /**
     * 布局设置后调用，用于查找控件
     */
    protected abstract void initView();

    /**
     * initView 之后调用，view 为布局根视图
     */
    protected void onCreate(View view) {
    }

    public void onTouchClick(View view) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchListener.onTouch(v, event);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) contentView.findViewById(id);
    }

    public void show() {
        dialog = new Dialog(activity, ResourceIdUtils.getStyleByName("cg_dialog_style"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (activity instanceof DialogInterface.OnShowListener) {
            dialog.setOnShowListener((DialogInterface.OnShowListener) activity);
        }
        if (activity instanceof DialogInterface.OnDismissListener) {
            dialog.setOnDismissListener((DialogInterface.OnDismissListener) activity);
        }
        dialog.setContentView(createView());
        // The layout root is taken as the first child of the window's content frame, so
        // findViewById searches only this content's views.
        contentView = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        initView();
        onCreate(contentView);
        dialog.show();
    }

    /**
     * Follows replacedBy to the end of the chain. If A jumped to B and B jumped to C, calling
     * dismiss on A closes C.
     */
    private SDKDialogContent current() {
        SDKDialogContent content = this;
        while (content.replacedBy != null) {
            content = content.replacedBy;
        }
        return content;
    }

    public void dismiss() {
        current().dialog.dismiss();
    }

    /**
     * 先显示新内容再关闭当前内容，计数不会中途归零
     */
    public void jumpToDialog(SDKDialogContent next) {
        SDKDialogContent content = current();
        next.show();
        // replacedBy is set before the old dialog is dismissed, so a later dismiss or jump on a
        // stale reference reaches next.
        content.replacedBy = next;
        content.dialog.dismiss();
    }
}
