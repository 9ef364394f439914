/*
 * Contract for title bars. T is the implementing type, so init and the setters return the concrete
 * bar for chaining, for example bar.init().setTitle(id).showSave(true).
 */
package com.welbelia.Module.moduleImpl.view.inter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * 所有 title 都应该实现这个
 */

public interface CaBaseTitleBarView<T extends CaBaseTitleBarView> {

    //init
    public T init();
    public void renew();

    public View getToolbar();
    public TextView getTitleView();
    public T setTitle(int titleResId);
    public T setTitle(String title);

    public void showToolBarView();
    public void dismissToolBarView();

    public T showSave(boolean isHasSave);
    public T clickSave(View.OnClickListener onClickListener);

    public T clickTitle(View.OnClickListener onClickListener);
}
