/*
 * Places a page made by create() into a container of the host activity. display picks the
 * FragmentManager of whichever library's FragmentActivity the context is, then applies at most one
 * back-stack option: clearing the stack first, then going back to an existing entry, then
 * reloading. It then replaces the container's content with a new page tagged with the page tag and
 * records it on the back stack under that name. add2View places the page in a given container
 * without a back-stack entry. The option flags stay set on the builder and apply to every later
 * display.
 */
package com.welbelia.utils.fragment;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 页面（Fragment）的建造者：子类给出页面标签、所在容器与创建方法，display 把页面放入 Context（宿主 Activity）
 * 的容器并加入返回栈（以页面标签为名）。
 * <p>
 * T 为 support 或 androidx 的 Fragment；宿主须是同一库的 FragmentActivity。
 */
public abstract class FragmentBuilder<T> {

    /**
     * Transient, so it is skipped by Java serialization and is null after restore; display throws
     * IllegalStateException until setContext is called.
     */
    private transient Context mContext;
    private boolean mBackIfExistInStack;
    private boolean mClearFragmentStack;
    private boolean mReload;

    /**
     * 供没有 Context 时（如从 Parcel 还原）创建，之后须 setContext
     */
    public FragmentBuilder() {
    }

    public FragmentBuilder(Context context) {
        mContext = context;
    }

    public FragmentBuilder<T> setContext(Context context) {
        mContext = context;
        return this;
    }

    /**
     * @return 页面标签，用作 Fragment 的 tag 与返回栈记录的名字
     */
    public abstract String getPageTag();

    /**
     * @return 宿主中放页面的容器 id
     */
    protected abstract int getContainerResID();

    public abstract T create();

    /**
     * 返回栈中已有本页面时，退回到该页面而不新建
     */
    public FragmentBuilder<T> backIfExistInstack() {
        mBackIfExistInStack = true;
        return this;
    }

    /**
     * 先清空返回栈，本页面成为栈中唯一的页面
     */
    public FragmentBuilder<T> clearFragmentStack() {
        mClearFragmentStack = true;
        return this;
    }

    /**
     * 返回栈中已有本页面时，先移除它（及其上的页面）再新建
     */
    public FragmentBuilder<T> reload() {
        mReload = true;
        return this;
    }

    public void display() {
        if (mContext instanceof android.support.v4.app.FragmentActivity) {
            display(((android.support.v4.app.FragmentActivity) mContext).getSupportFragmentManager());
        } else if (mContext instanceof androidx.fragment.app.FragmentActivity) {
            display(((androidx.fragment.app.FragmentActivity) mContext).getSupportFragmentManager());
        } else {
            throw new IllegalStateException(getPageTag() + ": the context is no FragmentActivity: " + mContext);
        }
    }

    private void display(android.support.v4.app.FragmentManager fm) {
        String tag = getPageTag();
        // When going back finds no entry, the chain falls through to the reload branch, so the two
        // options can be combined.
        if (mClearFragmentStack) {
            fm.popBackStackImmediate(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (mBackIfExistInStack && (isTopEntry(fm, tag) || fm.popBackStackImmediate(tag, 0))) {
            return;
        } else if (mReload) {
            // The inclusive flag removes the tagged entry and every entry above it; with no such
            // entry nothing is popped.
            fm.popBackStackImmediate(tag, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        fm.beginTransaction()
                .replace(getContainerResID(), asSupportFragment(create()), tag)
                .addToBackStack(tag)
                .commit();
    }

    private void display(androidx.fragment.app.FragmentManager fm) {
        String tag = getPageTag();
        if (mClearFragmentStack) {
            fm.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (mBackIfExistInStack && (isTopEntry(fm, tag) || fm.popBackStackImmediate(tag, 0))) {
            return;
        } else if (mReload) {
            fm.popBackStackImmediate(tag, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        fm.beginTransaction()
                .replace(getContainerResID(), asAndroidxFragment(create()), tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * 把页面作为子页面放入 container（不入返回栈）
     */
    public void add2View(ViewGroup container, android.support.v4.app.FragmentManager fm) {
        // Without a back-stack entry, Back does not undo this; the container needs an id for the
        // replace to find it.
        fm.beginTransaction().replace(container.getId(), asSupportFragment(create()), getPageTag()).commit();
    }

    public void add2View(ViewGroup container, androidx.fragment.app.FragmentManager fm) {
        fm.beginTransaction().replace(container.getId(), asAndroidxFragment(create()), getPageTag()).commit();
    }

    private static boolean isTopEntry(android.support.v4.app.FragmentManager fm, String tag) {
        int count = fm.getBackStackEntryCount();
        // TextUtils.equals treats two nulls as equal and does not throw on a null entry name.
        return count > 0 && android.text.TextUtils.equals(tag, fm.getBackStackEntryAt(count - 1).getName());
    }

    private static boolean isTopEntry(androidx.fragment.app.FragmentManager fm, String tag) {
        int count = fm.getBackStackEntryCount();
        return count > 0 && android.text.TextUtils.equals(tag, fm.getBackStackEntryAt(count - 1).getName());
    }

    /**
     * Throws, naming the page, when the page comes from the other fragment library than the host.
     */
    private android.support.v4.app.Fragment asSupportFragment(T fragment) {
        if (!(fragment instanceof android.support.v4.app.Fragment)) {
            throw new IllegalStateException(getPageTag() + " is no support Fragment, its host is a support FragmentActivity");
        }
        return (android.support.v4.app.Fragment) fragment;
    }

    private androidx.fragment.app.Fragment asAndroidxFragment(T fragment) {
        if (!(fragment instanceof androidx.fragment.app.Fragment)) {
            throw new IllegalStateException(getPageTag() + " is no androidx Fragment, its host is an androidx FragmentActivity");
        }
        return (androidx.fragment.app.Fragment) fragment;
    }
}
