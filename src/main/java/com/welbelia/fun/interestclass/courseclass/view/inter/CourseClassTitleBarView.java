/*
 * Title bar of the course class module; the self-referencing type T lets setters return the
 * implementing type, so calls such as setTitle(...).showSave(true) can be chained.
 */
package com.welbelia.fun.interestclass.courseclass.view.inter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * 课程类别模块的顶部标题栏，设置方法返回标题栏本身以便连写
 */
public interface CourseClassTitleBarView<T extends CourseClassTitleBarView> {
    T init();

    void renew();

    Toolbar getToolbar();

    TextView getTitleView();

    /**
     * Show and dismiss switch the whole bar, while showSave and showRecord switch single buttons.
     */
    void showToolBarView();

    void dismissToolBarView();

    T setTitle(int titleResId);

    T setTitle(String title);

    T clickTitle(View.OnClickListener listener);

    T showSave(boolean isShow);

    T clickSave(View.OnClickListener listener);

    T showRecord(boolean isShow);

    T clickRecord(View.OnClickListener listener);
}
