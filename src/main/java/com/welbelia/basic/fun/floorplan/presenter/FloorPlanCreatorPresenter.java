/*
 * Drives the upload of an edited floor plan for one house-floor record. The constructor builds one
 * UploadFloorPlanArg that all methods share. updateFloorPlanEditor hands it to the view for
 * editing, and uploadEditedFloorPlan later submits that same object, so whatever the view changed
 * on it is what gets sent. The upload shows a loading dialog and routes the ResultBean or the
 * error to the view's success or fail UI. detachView cancels an upload that is still running.
 */
package com.welbelia.basic.fun.floorplan.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.floorplan.model.FloorPlanDataManager;
import com.welbelia.basic.fun.floorplan.model.FloorPlanServerInterface;
import com.welbelia.basic.fun.floorplan.model.bean.ResultBean;
import com.welbelia.basic.fun.floorplan.view.inter.FloorPlanCreatorView;
import com.welbelia.basic.staffutils.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FloorPlanCreatorPresenter extends BasePresenter<FloorPlanCreatorView> {
    /**
     * Tracks only the most recent upload; a second uploadEditedFloorPlan call overwrites it
     * without cancelling the first.
     */
    private Subscription mSubscription;

    private FloorPlanServerInterface.UploadFloorPlanArg mUploadBuzObjArg;

    /**
     * The house-floor id is fixed for the presenter's lifetime and is stored only inside the
     * upload argument.
     */
    public FloorPlanCreatorPresenter(String houseFloorInfoId) {
        mUploadBuzObjArg = new FloorPlanServerInterface.UploadFloorPlanArg(houseFloorInfoId);
    }

    @Override
    public void attachView(FloorPlanCreatorView view) {
        super.attachView(view);
    }

    /**
     * Does nothing without an attached view; otherwise gives the view the shared upload argument
     * to fill in.
     */
    public void updateFloorPlanEditor() {
        if (!isViewAttached()) return;

        getView().showFloorPlanEditorUI(mUploadBuzObjArg);
    }

    public void uploadEditedFloorPlan() {
        if (!isViewAttached()) return;

        // The dialog is shown before subscribing and is dismissed first in both callbacks, ahead
        // of the attached check, so it is closed even if the view has detached.
        showLoadingDialog();
        mSubscription = FloorPlanDataManager.sFloorPlanDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg)
                .Observable()
                .subscribe(
                        new Action1<ResultBean>() {
                            @Override
                            public void call(ResultBean res) {
                                dismissLoadingDialog();
                                if (!isViewAttached()) return;

                                String msg = res.getResultMessage();
                                // Only result type 1 counts as success. Any other value, for
                                // example 0 or 2, shows the server message if it is a usable
                                // string, otherwise the generic failure text, and then the fail
                                // UI.
                                if (res.getResultType() != 1) {
                                    if (SysRes.isNotNAstring(msg)) {
                                        getView().showInfo(msg);
                                    } else {
                                        showInfo(R.string.utils_text_Submission_Failed);
                                    }
                                    getView().showUploadEditedFloorPlanFailUi(mUploadBuzObjArg);
                                } else {
                                    if (SysRes.isNotNAstring(msg)) {
                                        getView().showInfo(msg);
                                    } else {
                                        showInfo(R.string.utils_text_Submission_successfully);
                                    }
                                    // The success UI receives both the argument that was sent and
                                    // the server's reply.
                                    getView().showUploadEditedFloorPlanSuccUi(mUploadBuzObjArg, res);

                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoadingDialog();
                                if (!isViewAttached()) return;

                                // Errors that the shared helper handles stop here without the fail
                                // UI, and a NoSuchElementException also ends without any UI
                                // change.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    return;
                                }
                                if (throwable instanceof NoSuchElementException) {
                                    return;
                                }

                                // Every other error shows the fail UI first. Error-code failures
                                // then show the status message unless the bad-authority helper
                                // handled them; other throwables are only printed.
                                getView().showUploadEditedFloorPlanFailUi(mUploadBuzObjArg);
                                if (throwable instanceof ErrorCodeException) {
                                    RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();

                                    // The cast requires the view to also implement
                                    // UserBadAuthorityView; otherwise a ClassCastException is
                                    // thrown here.
                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), status)) {


                                        status.getStateCode();
                                        final String msg = status.getStateMsg();
                                        showInfo(msg);
                                    }
                                } else {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                );

    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a pending upload so its callbacks no longer reach a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns the same instance that the upload sends, so changes made through it affect the next
     * upload.
     */
    public FloorPlanServerInterface.UploadFloorPlanArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

}
