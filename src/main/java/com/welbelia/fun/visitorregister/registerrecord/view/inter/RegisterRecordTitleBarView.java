/*
 * Declares a chainable title bar for register-record pages: each click method attaches a listener
 * and each show method toggles a button, and both return the bar itself so calls can be strung
 * together. getSubmitBtn hands out the submit button's TextView for direct changes.
 */
package com.welbelia.fun.visitorregister.registerrecord.view.inter;

import android.view.View;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface RegisterRecordTitleBarView extends CaBaseTitleBarView<RegisterRecordTitleBarView> {
    RegisterRecordTitleBarView clickDelete(View.OnClickListener l);

    @Override
    RegisterRecordTitleBarView clickSave(View.OnClickListener l);

    RegisterRecordTitleBarView clickShare(View.OnClickListener l);

    RegisterRecordTitleBarView clickSubmit(View.OnClickListener l);

    RegisterRecordTitleBarView showDelete(boolean show);

    @Override
    RegisterRecordTitleBarView showSave(boolean show);

    RegisterRecordTitleBarView showShare(boolean show);

    RegisterRecordTitleBarView showSubmit(boolean show);

    RegisterRecordTitleBarView showManager(boolean show);

    RegisterRecordTitleBarView clickManager(View.OnClickListener clickManagerListener);

    TextView getSubmitBtn();
}
