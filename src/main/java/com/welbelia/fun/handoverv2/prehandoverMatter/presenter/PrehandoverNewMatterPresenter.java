/*
 * Decides what the add-matter action opens. With no unsubmitted matter in HandoverV2DataManager's
 * cache, it goes straight to the add page. Otherwise it asks the view for a three-choice prompt
 * and reacts through a RecordOperationSelectListener. Edit opens the same add page, delete clears
 * the cached matter first and then reports the deletion, and cancel does nothing.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.presenter;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverNewMatterView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 新增事项：本地还有未提交的事项时，先让用户选择继续编辑、删除或取消
 */
public class PrehandoverNewMatterPresenter extends BasePresenter<PrehandoverNewMatterView> {

    /**
     * 对本地未提交事项的选择
     */
    public interface RecordOperationSelectListener {

        /**
         * Each of the three methods is called by the view once the user picks that option;
         * addNewRecord builds a new listener for each prompt.
         */
        void selectEdit();

        void selectDelete();

        void selectCancel();
    }

    public void addNewRecord() {
        if (!isViewAttached()) {
            return;
        }
        // A null local matter means nothing unsubmitted is cached, so no prompt is needed.
        if (HandoverV2DataManager.getCache().getLocalMalfunctionClass() == null) {
            getView().showAddNewRecordUi();
            return;
        }
        PrehandoverNewMatterView view = getView();
        view.showRecordOperationSelectUi(
                view.getResourceString(R.string.prehandover_There_have_not_been_submitted),
                view.getResourceString(R.string.prehandover_Edit),
                view.getResourceString(R.string.prehandover_Delete),
                view.getResourceString(R.string.prehandover_Cancel),
                new RecordOperationSelectListener() {
                    @Override
                    public void selectEdit() {
                        if (isViewAttached()) {
                            getView().showAddNewRecordUi();
                        }
                    }

                    @Override
                    public void selectDelete() {
                        // The cache is cleared even when the view has gone, so the deletion is not
                        // lost along with the page.
                        HandoverV2DataManager.getCache().clearLocalPrehandoverMatter();
                        if (isViewAttached()) {
                            getView().showDeleteNewRecordUi();
                        }
                    }

                    @Override
                    public void selectCancel() {
                    }
                });
    }
}
