/*
 * Sends a delete request for one malfunction id through OtherDataModel and reports the outcome to
 * the attached DeleteMalfunctionView. A loading dialog covers the request. A result whose type is
 * 1 counts as success. Any other type shows the server message and the fail UI, and a thrown error
 * shows a toast before the fail UI. detachView cancels the pending request.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.presenter;

import com.welbelia.basic.staffutils.R;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.OtherDataModel;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.OtherServerInterface;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.ResultBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.view.inter.DeleteMalfunctionView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class DeleteMalfunctionPresenter extends BasePresenter<DeleteMalfunctionView> {
    /**
     * Subscription of the latest delete request, kept so detachView can cancel it.
     */
    private Subscription mSubscription;

    public DeleteMalfunctionPresenter() {
    }


    public void DeleteMalfunction(String malfunctionId) {

        // Without an attached view nothing is sent and no dialog is shown.
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        OtherServerInterface.DeleteMalfunctionArg lArg = new OtherServerInterface.DeleteMalfunctionArg(malfunctionId);
        mSubscription = OtherDataModel.DeleteMalfunction(lArg).subscribe(new Action1<ResultBean>() {
            @Override
            public void call(ResultBean otherLoseInfoBeans) {
                // Dismissed before the attach check, so the dialog closes even if the view
                // detached while waiting.
                dismissLoadingDialog();
                if (!isViewAttached()) {
                    return;
                }
                // Only result type 1 is success; a type such as 0 or -1 goes to the message dialog
                // and the fail UI.
                if (otherLoseInfoBeans.getResultType() == 1) {
                    getView().showDeleteMalfunctionSuccUi(otherLoseInfoBeans);
                } else {
                    showDialog(otherLoseInfoBeans.getResultMessage());
                    getView().showDeleteMalfunctionFailUi();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoadingDialog();
                // The toast is shown before the attach check, so it appears even when the view is
                // gone.
                showInfo(R.string.util_toast_failed_get_data);
                if (!isViewAttached()) {
                    return;
                }
                getView().showDeleteMalfunctionFailUi();
                throwable.printStackTrace();
            }
        });

    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

    }
}
