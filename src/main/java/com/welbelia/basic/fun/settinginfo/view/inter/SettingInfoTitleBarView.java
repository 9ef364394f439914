/*
 * Narrows the base title bar's clickSave and showSave to return this interface, so save-button
 * calls can be chained.
 */
package com.welbelia.basic.fun.settinginfo.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface SettingInfoTitleBarView extends CaBaseTitleBarView<SettingInfoTitleBarView> {

    @Override
    SettingInfoTitleBarView clickSave(View.OnClickListener onClickListener);

    @Override
    SettingInfoTitleBarView showSave(boolean hasSave);

}
