/*
 * Extends the dialog content with a stack of SDKFragment pages shown inside one container view.
 * Subclasses supply the container id and a factory from page index to a new page. proceeFragment
 * pushes a page, and the back and clear methods pop through the nested FragmentTask. FragmentTask
 * keeps parallel lists of indexes and pages, hides all but the top page's view, and sends non-null
 * page titles to changeTitleName.
 */
package com.renlara.sdk.ui.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renlara.sdk.ui.base.fragmemt.SDKFragment;

import java.util.ArrayList;

/**
 * 带页面栈的弹框内容：SDKFragment 依次压入 fragmentLayout() 指定的容器
 */
public abstract class SDKFragmentDialogContent extends SDKDialogContent {

    private final FragmentTask task = new FragmentTask(this);

    public SDKFragmentDialogContent(Activity activity) {
        super(activity);
    }

    /**
     * 容器控件id
     */
    protected abstract int fragmentLayout();

    /**
     * 按序号创建页面，null 表示没有此页
     */
    protected abstract SDKFragment createFragment(int index);

    /**
     * 显示页面的标题（不为空时）
     */
    public void changeTitleName(String titleName) {
    }

    public void proceeFragment(int index) {
        // createFragment runs on every call, so each push gets a new page. A null result leaves
        // the stack unchanged.
        task.process(findViewById(fragmentLayout()), index, createFragment(index));
    }

    public void backFragment() {
        task.back();
    }

    public void clearTaskAndProcess(int index) {
        task.clear();
        proceeFragment(index);
    }

    /**
     * Returns to the newest entry with this index, popping the pages above it; if none exists, it
     * empties the stack and pushes a fresh page. For stack [0, 2, 3], index 2 pops page 3, while
     * index 5 clears all and pushes 5.
     */
    public void clearTaskAndBack(int index) {
        if (!task.backTo(index)) {
            clearTaskAndProcess(index);
        }
    }

    public int getTaskSize() {
        return task.size();
    }

    public SDKFragment getCurrentFragment() {
        return task.current();
    }

    /**
     * 页面栈，弹框内容与内嵌页面共用
     */
    public static final class FragmentTask {
        private final SDKFragmentDialogContent content;
        private final ArrayList<Integer> indexes = new ArrayList<>();
        private final ArrayList<SDKFragment> fragments = new ArrayList<>();

        public FragmentTask(SDKFragmentDialogContent content) {
            this.content = content;
        }

        public int size() {
            return fragments.size();
        }

        public SDKFragment current() {
            return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
        }

        /**
         * The old top is only hidden, not removed, so its view and state survive until it is
         * popped.
         */
        public void process(ViewGroup container, int index, SDKFragment fragment) {
            if (fragment == null) {
                return;
            }
            SDKFragment top = current();
            if (top != null) {
                top.getView().setVisibility(View.GONE);
            }
            indexes.add(index);
            fragments.add(fragment);
            fragment.attach(container);
            showTitle(fragment);
        }

        public void back() {
            // back never pops the last page; only clear empties the stack.
            if (fragments.size() > 1) {
                pop();
                resume();
            }
        }

        public boolean backTo(int index) {
            int position = indexes.lastIndexOf(index);
            if (position < 0) {
                return false;
            }
            // Pops until position is the top. Both lists shrink together, so positions in indexes
            // and fragments keep matching.
            while (fragments.size() > position + 1) {
                pop();
            }
            resume();
            return true;
        }

        public void clear() {
            while (!fragments.isEmpty()) {
                pop();
            }
        }

        private void pop() {
            SDKFragment top = fragments.remove(fragments.size() - 1);
            indexes.remove(indexes.size() - 1);
            View view = top.getView();
            ((ViewGroup) view.getParent()).removeView(view);
        }

        private void resume() {
            SDKFragment top = current();
            top.getView().setVisibility(View.VISIBLE);
            top.onRefresh();
            showTitle(top);
        }

        private void showTitle(SDKFragment fragment) {
            String title = fragment.getTitle();
            if (title != null) {
                content.changeTitleName(title);
            }
        }
    }
}
