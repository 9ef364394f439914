/*
 * Fluent title bar contract. Each call returns V, the concrete bar type, so calls chain without
 * casts, for example bar.showSubmitTv(true).clickSubmitTv(listener). Every button has a visibility
 * toggle and a click setter; only submit also has an enable switch.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.inter;

import android.view.View;

import com.welbelia.fun.malfunction.state.view.inter.MalfunctionStateTitleBarView;

/**
 * 报修表单页面的标题栏：在基本的标题栏上加确认、历史、提交、下一步与“我的记录”按钮。V 为具体的标题栏类型，链式调用时保留
 */
public interface MalfunctionTitleBarView<V extends MalfunctionTitleBarView> extends MalfunctionStateTitleBarView<V> {

    V showConfirmTv(boolean show);

    V clickConfirmTv(View.OnClickListener listener);

    V showHistory(boolean show);

    V clickHistory(View.OnClickListener listener);

    V showSubmitTv(boolean show);

    V clickSubmitTv(View.OnClickListener listener);

    V enableSubmit(boolean enable);

    V showNext(boolean show);

    V clickNext(View.OnClickListener listener);

    V showMyList(boolean show);

    V clickMyList(View.OnClickListener listener);
}
