/*
 * Title bar contract for handover-appointment pages that adds submit and report actions to the
 * base title bar, with every method returning HoaTitleBarView so calls can be chained.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface HoaTitleBarView extends CaBaseTitleBarView<HoaTitleBarView> {

    HoaTitleBarView showSubmitTv(boolean show);

    HoaTitleBarView clickSubmitTv(View.OnClickListener onClickListener);

    HoaTitleBarView showReport(boolean show);

    HoaTitleBarView clickReport(View.OnClickListener onClickListener);

    HoaTitleBarView setSubmitEnable(boolean enable);

    /**
     * Save methods are redeclared here with the concrete return type, so they chain with the
     * submit and report calls.
     */
    @Override
    HoaTitleBarView showSave(boolean show);

    @Override
    HoaTitleBarView clickSave(View.OnClickListener onClickListener);

}
