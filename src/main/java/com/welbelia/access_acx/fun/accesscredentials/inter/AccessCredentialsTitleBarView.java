/*
 * Fluent title bar contract in which every method returns the title bar itself, so calls chain,
 * e.g. showSave(true).clickSave(listener).
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Passes its own type to CaBaseTitleBarView, so the base chain methods return this interface as
 * well.
 */
public interface AccessCredentialsTitleBarView extends CaBaseTitleBarView<AccessCredentialsTitleBarView> {
    /**
     * Each button has a show and a click method. The boolean only toggles visibility, and the
     * listener is set separately.
     */
    AccessCredentialsTitleBarView showSave(boolean isNeededShowSaveBtn);
    AccessCredentialsTitleBarView clickSave(View.OnClickListener saveBtnClickListener);

    AccessCredentialsTitleBarView showLog(boolean isNeededShowLog);
    AccessCredentialsTitleBarView clickLog(View.OnClickListener logSettingClickListener);

    AccessCredentialsTitleBarView showSetting(boolean isNeededShowAccessCredentialsSettingBtn);
    AccessCredentialsTitleBarView clickSetting(View.OnClickListener accessSettingClickListener);

    AccessCredentialsTitleBarView showInfo(boolean isNeededShowOpenLockerInfo);
    AccessCredentialsTitleBarView clickInfo(View.OnClickListener openLockerInfoClickListener);

}
