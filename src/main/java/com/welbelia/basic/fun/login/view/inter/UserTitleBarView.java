/*
 * Title-bar contract for the login module, where each setter returns UserTitleBarView so calls can
 * be chained, and the save overrides narrow the base return type to this interface.
 */
package com.welbelia.basic.fun.login.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * 登录模块内部titleBarView接口
 */

public interface UserTitleBarView
        extends CaBaseTitleBarView<UserTitleBarView> {

    UserTitleBarView setTransparentTitleBar();

    UserTitleBarView clickPass(View.OnClickListener listener);

    UserTitleBarView showPass(boolean show);

    @Override
    UserTitleBarView showSave(boolean show);

    @Override
    UserTitleBarView clickSave(View.OnClickListener onDebouncedClickListener);

}
