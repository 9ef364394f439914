/*
 * Narrows the base title bar's save-button methods to return SampleFwTitleBarView, so chained
 * calls keep this type.
 */
package com.welbelia.fun.l_register_activity.sample_model_framework.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Sample 框架页面的标题栏：标题及保存按钮
 */
public interface SampleFwTitleBarView extends CaBaseTitleBarView<SampleFwTitleBarView> {

    @Override
    SampleFwTitleBarView showSave(boolean isShow);

    @Override
    SampleFwTitleBarView clickSave(View.OnClickListener listener);
}
