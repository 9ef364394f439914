/*
 * Contract for a job sheet's matter list: it refreshes or empties the list, opens a matter's
 * detail or editor, starts a new record under a matter id, and offers an edit/delete/cancel
 * choice.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterListPresenter;

/**
 * 执修单的事项列表
 */
public interface FulMatterListView extends UserBadAuthorityView<UserInterface> {

    void updateMatterList();

    void showEmptyUI();

    void show2RecordDetailUi(FulMatter record);

    void showMatterEditUi(FulMatter record);

    void showAddNewRecordUi(String matterId);

    /**
     * The four strings are the choice's title and option labels; the outcome is reported through
     * the presenter's listener.
     */
    void showRecordOperationSelectUi(String title, String editText, String deleteText, String cancelText,
                                     FulMatterListPresenter.RecordOperationSelectListener selectListener);
}
