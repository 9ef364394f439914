/*
 * Title bar contract for access-control pages. It extends the base bar with show and click setters
 * for back, info, save, setting and clear items. Most setters return the bar so calls can be
 * chained, but the setting and clear click setters return nothing and so end a chain.
 */
package com.welbelia.access_acx.fun.accessControl.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface AcTitleBarView extends CaBaseTitleBarView<AcTitleBarView> {
    AcTitleBarView clickInfo(View.OnClickListener onClickListener);

    AcTitleBarView setTranBackground();

    AcTitleBarView showBack(boolean shouldShow);

    AcTitleBarView showInfo(boolean shouldShow);

    AcTitleBarView clickSave(View.OnClickListener onClickListener);
    AcTitleBarView showSave(boolean shouldShow);

    void clickSettingTv(View.OnClickListener onClickListener);

    void clickClearTv(View.OnClickListener onClickListener);

    AcTitleBarView showSettingTv(boolean shouldShow);

    AcTitleBarView showClearTv(boolean shouldShow);
}
