/*
 * Title bar contract for the activity-registration pages. Besides the title and toolbar access, it
 * shows, hides and wires save, submit, next, my-order-list and message-history buttons; each show
 * or click call returns the bar for chaining.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * 易活动（活动报名）页面的标题栏：保存、提交、下一步、我的报名及消息记录
 */
public interface NaTitleBarView {
    NaTitleBarView init();

    void renew();

    Toolbar getToolbar();

    TextView getTitleView();

    void showToolBarView();

    void dismissToolBarView();

    NaTitleBarView setTitle(int titleResource);

    NaTitleBarView setTitle(String title);

    NaTitleBarView clickTitle(View.OnClickListener onClickListener);

    NaTitleBarView showSave(boolean isShow);

    NaTitleBarView clickSave(View.OnClickListener onClickListener);

    NaTitleBarView showSubmit(boolean isShow);

    NaTitleBarView clickSubmit(View.OnClickListener onClickListener);

    NaTitleBarView showNext(boolean isShow);

    NaTitleBarView clickNext(View.OnClickListener onClickListener);

    NaTitleBarView showMyOrderList(boolean isShow);

    NaTitleBarView clickMyOrderList(View.OnClickListener onClickListener);

    NaTitleBarView showMessageHistory(boolean isShow);

    NaTitleBarView clickMessageHistory(View.OnClickListener onClickListener);

    /**
     * The count is passed as text; whether its layout shows is set separately through
     * setMessageHistoryCntLyVisible.
     */
    NaTitleBarView setMessageHistoryCnt(String cnt);

    NaTitleBarView setMessageHistoryCntLyVisible(boolean isShow);
}
