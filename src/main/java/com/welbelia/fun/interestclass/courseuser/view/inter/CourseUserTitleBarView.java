/*
 * Title bar contract. CourseUserTitleBarManager's init calls renew, so renew brings back the state
 * that init sets up, apart from the title colour.
 */
package com.welbelia.fun.interestclass.courseuser.view.inter;

import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * 常用报名人模块的顶部标题栏：标题与“管理”按钮，设置方法返回标题栏本身以便连写
 */
public interface CourseUserTitleBarView {
    CourseUserTitleBarView init();

    void renew();

    Toolbar getToolbar();

    CourseUserTitleBarView setTitle(int titleResId);

    CourseUserTitleBarView setTitle(String title);

    CourseUserTitleBarView showManagerTv(boolean isShow);

    CourseUserTitleBarView clickManagerTv(View.OnClickListener listener);
}
