/*
 * Title bar for the open-door-user pages. It overrides showSave and clickSave to return this
 * narrower type, so calls can be chained without casts.
 */
package com.welbelia.access_acx.fun.accessControl.opendooruser.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface OpenDoorUserTitleBarView extends CaBaseTitleBarView<OpenDoorUserTitleBarView> {
    /**
     * 标题栏设置保存按钮
     *
     * @return 当前标题栏
     */
    @Override
    OpenDoorUserTitleBarView showSave(boolean show);

    /**
     * 标题栏设置点击方法
     *
     * @param l 保存按钮的点击监听
     * @return 当前标题栏
     */
    @Override
    OpenDoorUserTitleBarView clickSave(View.OnClickListener l);


}
