/*
 * Defines the title bar used by resident card pages, where every setter returns the bar so that
 * calls can be chained.
 */
package com.welbelia.fun.ecardv2.view.inter;

import android.view.View;

import android.support.v7.widget.Toolbar;

/**
 * 住户卡页面的标题栏：标题及住户卡说明按钮
 */
public interface ECardTitleBarView {
    Toolbar getToolbar();

    ECardTitleBarView setTitle(int titleResId);

    ECardTitleBarView showECard(boolean visible);

    ECardTitleBarView clickECard(View.OnClickListener listener);
}
