/*
 * Narrows CaBaseTitleBarView to itself, so showSave and clickSave return SampleTitleBarView and
 * calls can be chained.
 */
package com.welbelia.fun.l_register_activity.sample.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * 这个interface为Sample页面的标题栏视图
 */
public interface SampleTitleBarView extends CaBaseTitleBarView<SampleTitleBarView> {

    @Override
    SampleTitleBarView showSave(boolean isShow);

    @Override
    SampleTitleBarView clickSave(View.OnClickListener listener);
}
