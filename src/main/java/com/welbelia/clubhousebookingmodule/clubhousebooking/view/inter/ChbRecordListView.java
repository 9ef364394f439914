/*
 * View for the paged booking record list: the first page, a reloaded page, an appended page, the
 * end of the list, or no records at all, plus the cancel-booking confirmation and its result.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ChbRecordListPresenter;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

import java.util.ArrayList;

/**
 * 预订记录列表
 */
public interface ChbRecordListView extends HkBadAuthorityHandlerView {
    /** 第一页 */
    void updateRv4LoadFirst(ArrayList<RecordListItem> dataList);

    /** 已加载的某页被重新取得 */
    void updateList(long page);

    /** 加在末尾的一页 */
    void updateRv4More(long page, ArrayList<RecordListItem> dataList);

    /** 没有更多记录 */
    void updateRv4ReachEnd();

    /** 暂无记录 */
    void showNonRecordUi();

    /**
     * The view shows the dialog with the given texts and calls back the presenter's listener when
     * the user confirms.
     */
    void showCancelDialogUi(String title, String confirmCancelBtText, String cancelText,
                            ChbRecordListPresenter.CancelDialogListener cancelDialogSure);

    void showCancelSuccUi();
}
