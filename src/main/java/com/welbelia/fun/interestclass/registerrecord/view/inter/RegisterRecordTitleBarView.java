/*
 * Title bar contract for the register-record module; init and the title setters return the bar so
 * calls can be chained.
 */
package com.welbelia.fun.interestclass.registerrecord.view.inter;

import android.support.v7.widget.Toolbar;

/**
 * 兴趣班报名记录模块的顶部标题栏
 */
public interface RegisterRecordTitleBarView {
    RegisterRecordTitleBarView init();

    void renew();

    Toolbar getToolbar();

    RegisterRecordTitleBarView setTitle(int titleResId);

    RegisterRecordTitleBarView setTitle(String title);
}
