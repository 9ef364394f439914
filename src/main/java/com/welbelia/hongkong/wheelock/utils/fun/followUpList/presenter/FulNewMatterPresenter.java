/*
 * Decides how to begin a new follow-up record. When FulDataManager.sCache still holds an
 * unsubmitted local matter, the view asks the user to edit it, delete it or cancel. Otherwise the
 * add-record screen opens at once. The view supplies the prompt texts and gets back a listener
 * whose callbacks run the chosen branch.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulNewMatterView;
import com.welbelia.utils.mvp.BasePresenter;

public class FulNewMatterPresenter extends BasePresenter<FulNewMatterView> {

	public void addNewRecord(final boolean isOfflineMatter) {
		// 有本地维修记录
		if(FulDataManager.sCache.getLocalFulMatter() != null) {
			String message = this.getView().getResourceString(R.string.ful_There_have_not_been_submitted);
			String textEdit   = getView().getResourceString(R.string.ful_Edit);
			String textDelete = getView().getResourceString(R.string.ful_Delete);
			String textCancel = getView().getResourceString(R.string.ful_Cancel);
			RecordOperationSelectListener listener = new RecordOperationSelectListener() {
				@Override
				public void selectEdit() {
					// Edit opens the same add screen with the same offline flag and leaves the
					// cached matter in place.
					showAddNewRecordUi(isOfflineMatter);
				}
				@Override
				public void selectDelete() {
					// The cached matter is cleared before the view is told about the deletion.
					FulDataManager.sCache.clearLocalFulMatter();
					getView().showDeleteNewRecordUi();
				}
				@Override
				public void selectCancel() {

				}
			};
			this.getView().showRecordOperationSelectUi(
					message,
					textEdit,
					textDelete,
					textCancel,
					listener
			);
		}
		else {
			showAddNewRecordUi(isOfflineMatter);
		}
	}

	private void showAddNewRecordUi(boolean isOfflineMatter) {
		getView().showAddNewRecordUi(isOfflineMatter);
	}

	public interface RecordOperationSelectListener {
		void selectEdit();
		void selectDelete();
		void selectCancel();
	}
}
