/*
 * Contract for the booking module's top title bar: init and setters return T so calls can be
 * chained on the implementing type.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * 会所预订模块的顶部TitleBar接口。T 为实现类自身，方便链式调用。
 */
public interface ChbTitleBarView<T extends ChbTitleBarView> {

    T init();

    void renew();

    Toolbar getToolbar();

    TextView getTitleView();

    void showToolBarView();

    void dismissToolBarView();

    T setTitle(int resId);

    T setTitle(String title);

    T clickTitle(View.OnClickListener onClickListener);

    /**
     * showInfo and clickInfo return the raw interface rather than T, so a chain that passes
     * through them loses the implementing type.
     */
    ChbTitleBarView showInfo(boolean visible);

    ChbTitleBarView clickInfo(View.OnClickListener onClickListener);

    T showBookingRuleImg(boolean visible);

    T clickBookingRuleImg(View.OnClickListener onClickListener);

    T showSave(boolean visible);

    T clickSave(View.OnClickListener onClickListener);
}
