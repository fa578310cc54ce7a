/*
 * Base for a page inside an SDKFragmentDialogContent. It is a plain view controller: when the page
 * stack calls attach, onCreateView builds the view, which is added to the container at full width
 * and wrapped height and then handed to onCreate. Navigation calls go to the owning content, or to
 * the SDKInnerFragment given at construction for nested pages. Touches route through
 * OnMultiTouchListener to onTouchClick.
 */
package com.renlara.sdk.ui.base.fragmemt;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renlara.sdk.ui.base.SDKFragmentDialogContent;
import com.renlara.sdk.utils.OnMultiTouchListener;

/**
 * 弹框内的一页（视图控制器，不是 Android Fragment）
 */
public abstract class SDKFragment implements View.OnTouchListener {

    private final SDKFragmentDialogContent content;
    private final SDKInnerFragment innerFragment;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread creates
     * the page.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;

    private final OnMultiTouchListener touchListener = new OnMultiTouchListener() {
        @Override
        public void onTouchClick(View view) {
            SDKFragment.this.onTouchClick(view);
        }
    };

    public SDKFragment(SDKFragmentDialogContent content) {
        this(content, null);
    }

    public SDKFragment(SDKFragmentDialogContent content, SDKInnerFragment innerFragment) {
        this.content = content;
        this.innerFragment = innerFragment;
    }

    protected abstract View onCreateView(LayoutInflater inflater);

    /**
     * 视图加入容器后调用
     */
    protected void onCreate(View view) {
    }

    /**
     * 返回后重新显示时调用
     */
    public void onRefresh() {
    }

    public void onTouchClick(View view) {
    }

    /**
     * 标题，null 时不改标题
     */
    public String getTitle() {
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchListener.onTouch(v, event);
    }

    /**
     * 创建视图、加入容器并调用 onCreate，由页面栈调用
     */
    public final void attach(ViewGroup container) {
        view = onCreateView(LayoutInflater.from(getContext()));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        onCreate(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // view is null until attach runs, so findViewById and getView are usable only after the
        // page has been pushed.
        return (T) view.findViewById(id);
    }

    public View getView() {
        return view;
    }

    public SDKFragmentDialogContent getContent() {
        return content;
    }

    public SDKInnerFragment getInnerFragment() {
        return innerFragment;
    }

    public Context getContext() {
        return content.getActivity();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public Handler getHandler() {
        return handler;
    }

    public void proceeFragment(int index) {
        content.proceeFragment(index);
    }

    public void backFragment() {
        content.backFragment();
    }

    /**
     * innerFragment is null after the one-argument constructor, so these two calls need a page
     * built with an SDKInnerFragment.
     */
    public void processInnerFragment(int index) {
        innerFragment.proceeFragment(index);
    }

    public void backInnerFragment() {
        innerFragment.backFragment();
    }
}
