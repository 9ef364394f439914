/*
 * init and both setTitle overloads return the bar so set-up calls can be chained. In
 * CourseRegisterOtherInfoTitleBarManager, renew resets the back icon.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter;

import android.support.v7.widget.Toolbar;

/**
 * 报名说明页面的顶部标题栏
 */
public interface CourseRegisterOtherInfoTitleBarView {
    CourseRegisterOtherInfoTitleBarView init();

    void renew();

    Toolbar getToolbar();

    CourseRegisterOtherInfoTitleBarView setTitle(int titleResId);

    CourseRegisterOtherInfoTitleBarView setTitle(String title);
}
