/*
 * Declares what a matter list screen must do for its presenter: refresh or empty the list, open a
 * record for editing, viewing or adding, and show an operation chooser whose choice returns
 * through the presenter's listener.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.inter;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.PrehandoverMatterListPresenter;

public interface PrehandoverMatterListView extends PrehandoverTipDialogView,UserBadAuthorityView<UserInterface>{

    void showAddNewRecordUi(String recordTypeId);
    void updateMatterList();
    Context getContext();
    void showEmptyUI();

    void showMatterEditUi(MalfunctionClassBean item);

    void showRecordOperationSelectUi(String itemNumber, String areaName, String title, String content, PrehandoverMatterListPresenter.RecordOperationSelectListener listener);

    void show2RecordDetailUi(MalfunctionClassBean item);
}
