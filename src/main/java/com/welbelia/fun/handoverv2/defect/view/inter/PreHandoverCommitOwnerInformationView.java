/*
 * View contract for submitting owner contact details, with a callback for leaving after success, a
 * date setter and an empty state.
 */
package com.welbelia.fun.handoverv2.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 提交业主联络资料（跟进维修）的界面
 */
public interface PreHandoverCommitOwnerInformationView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * 提交成功后离开
     */
    void go2FoaResultRecordUi();

    void updateSpeUI1();

    void setFoaDateTimeUi(String foaDate);

    void showEmptyUI();
}
