/*
 * Contract for starting a new job sheet: it can open the add screen, delete the pending record, or
 * first ask through an edit/delete/cancel choice.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulNewMatterPresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 新增执修单：有未提交的本地事项时先选编辑、删除或取消
 */
public interface FulNewMatterView extends BaseView {

    void showAddNewRecordUi(boolean isOfflineMatter);

    void showDeleteNewRecordUi();

    void showRecordOperationSelectUi(String title, String editText, String deleteText, String cancelText,
                                     FulNewMatterPresenter.RecordOperationSelectListener selectListener);
}
