/*
 * A page that holds its own page stack inside its view, reusing FragmentTask. Pushes go to the
 * inner container. back pops inside until one page is left, then falls through to the owning
 * content's stack. Titles from the inner stack are passed to the owning content.
 */
package com.renlara.sdk.ui.base.fragmemt;

import com.renlara.sdk.ui.base.SDKFragmentDialogContent;

/**
 * 自带页面栈的页面，子页面放在 fragmentLayout() 指定的容器中
 */
public abstract class SDKInnerFragment extends SDKFragment {

    private final SDKFragmentDialogContent.FragmentTask task;

    public SDKInnerFragment(SDKFragmentDialogContent content) {
        super(content);
        task = new SDKFragmentDialogContent.FragmentTask(content);
    }

    /**
     * 容器控件id（在本页视图内）
     */
    protected abstract int fragmentLayout();

    protected abstract SDKFragment createFragment(int index);

    @Override
    public void proceeFragment(int index) {
        task.process(findViewById(fragmentLayout()), index, createFragment(index));
    }

    @Override
    public void backFragment() {
        if (task.size() > 1) {
            task.back();
        } else {
            super.backFragment();
        }
    }

    public int getTaskSize() {
        return task.size();
    }

    public SDKFragment getCurrentFragment() {
        return task.current();
    }

    @Override
    public String getTitle() {
        // Reports the inner top page's title, or null while the inner stack is empty.
        SDKFragment current = task.current();
        return current == null ? null : current.getTitle();
    }
}
