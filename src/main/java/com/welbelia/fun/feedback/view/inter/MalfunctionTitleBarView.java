/*
 * Declares title bar actions for the malfunction screens on top of CaBaseTitleBarView: showing,
 * enabling and click handlers for submit, confirm, history, next and my-list. Methods typed as V
 * return the implementing type, so calls can be chained. The others return the raw
 * MalfunctionTitleBarView, so chaining after them loses the concrete type.
 */
package com.welbelia.fun.feedback.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface MalfunctionTitleBarView<V extends MalfunctionTitleBarView> extends CaBaseTitleBarView<V> {

    MalfunctionTitleBarView clickSubmitTv(View.OnClickListener onClickListener);

    /**
     * Redeclared so that it returns V and keeps the chain on the implementing type.
     */
    @Override
    V showSave(boolean save);

    MalfunctionTitleBarView showSubmitTv(boolean show);

    MalfunctionTitleBarView enableSubmit(boolean enable);

    MalfunctionTitleBarView clickConfirmTv(View.OnClickListener onClickListener);

    MalfunctionTitleBarView showConfirmTv(boolean show);

    V showHistory(boolean show);

    V clickHistory(View.OnClickListener onClickListener);

    MalfunctionTitleBarView clickNext(View.OnClickListener onClickListener);
    MalfunctionTitleBarView showNext(boolean show);

    @Override
    V clickSave(View.OnClickListener onClickListener);

    MalfunctionTitleBarView showMyList(boolean show);

    MalfunctionTitleBarView clickMyList(View.OnClickListener onClickListener);
}
