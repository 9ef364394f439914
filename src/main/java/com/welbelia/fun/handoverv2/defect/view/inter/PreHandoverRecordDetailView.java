/*
 * View contract for one owner-contact record, with loading, shown, empty and failed states.
 */
package com.welbelia.fun.handoverv2.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.defect.model.bean.FoaRecord;
import com.welbelia.utils.mvp.BaseView;

/**
 * 业主联络资料（跟进维修的预约）详情的界面
 */
public interface PreHandoverRecordDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingFoaRecordDetailUi();

    /**
     * The only state that carries data: the loaded record.
     */
    void showFoaRecordDetailUi(FoaRecord record);

    void showEmptyFoaRecordDetailUi();

    void showFailFoaRecordDetailUi();
}
