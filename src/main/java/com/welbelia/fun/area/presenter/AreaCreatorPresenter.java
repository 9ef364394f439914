/*
 * Drives editing and uploading of one area. The constructor wraps the area id in an UploadAreaArg
 * that lives as long as the presenter, and updateAreaEditor, uploadEditedArea and
 * getUploadBuzObjArg all use that same object, so the view and the upload share it.
 * uploadEditedArea shows a loading dialog, subscribes to the data model's upload observable, and
 * turns the ResultBean or error into messages plus a success or fail screen. detachView cancels
 * any upload still running.
 */
package com.welbelia.fun.area.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.R;
import com.welbelia.fun.area.model.AreaDataManager;
import com.welbelia.fun.area.model.AreaServerInterface;
import com.welbelia.fun.area.model.bean.ResultBean;
import com.welbelia.fun.area.view.inter.AreaCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class AreaCreatorPresenter extends BasePresenter<AreaCreatorView> {

    private AreaServerInterface.UploadAreaArg mUploadBuzObjArg;
    private Subscription mSubscription;

    /**
     * 初始化
     */
    public AreaCreatorPresenter(String areaId) {
        mUploadBuzObjArg = new AreaServerInterface.UploadAreaArg(areaId);
    }

    @Override
    public void attachView(final AreaCreatorView mvpView) {
        super.attachView(mvpView);
    }

    /**
     * Shows the editor UI for the area being edited.
     */
    public void updateAreaEditor() {
        // Without an attached view nothing is shown, so the editor request is dropped.
        if (!isViewAttached()) {
            return;
        }
        getView().showAreaEditorUI(mUploadBuzObjArg);

    }

    /**
     * Uploads the edited area and reports the result to the view.
     */
    public void uploadEditedArea() {
        if (!isViewAttached()) {
            return;
        }

        // Shown before subscribing; both callbacks dismiss it first, even when the view has since
        // detached.
        showLoadingDialog();

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        // Kept only so detachView can unsubscribe; a second upload unsubscribes the first one
        // before replacing this reference.
        mSubscription = AreaDataManager.sAreaDataModel
                .uploadBuzObjResultObservable(mUploadBuzObjArg)
                .Observable()
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(final ResultBean data) {
                        dismissLoadingDialog();

                        if (!isViewAttached()) {
                            return;
                        }
                        String msg = data.getResultMessage();
                        // Only result type 1 counts as success; any other value, including the
                        // default 0, takes the failure branch. Example: type 2 with an empty
                        // message shows the built-in Submission_Failed text and then the fail UI.
                        if (data.getResultType() != 1) {
                            // A non-empty server message is preferred over the built-in text in
                            // both branches.
                            if (SysRes.isNotNAstring(msg)) {
                                getView().showInfo(msg);
                            } else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                            getView().showUploadEditedAreaFailUi(mUploadBuzObjArg);
                        } else {
                            if (SysRes.isNotNAstring(msg)) {
                                getView().showInfo(msg);
                            } else {
                                showInfo(R.string.utils_text_Submission_successfully);
                            }
                            getView().showUploadEditedAreaSuccUi(mUploadBuzObjArg,data);
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable t) {
                        dismissLoadingDialog();

                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors the common handler takes care of end here, with no fail UI shown.
                        if (ModelSourceExceptionUtils.dealCommonException(t, getView())) {
                            return;
                        }
                        // A NoSuchElementException ends with only the dialog dismissed and no UI
                        // change.
                        if (t instanceof NoSuchElementException) {
                        } else {

                            // Shown before the authority check, so the fail UI appears even when
                            // the authority handler then takes over.
                            getView().showUploadEditedAreaFailUi(mUploadBuzObjArg);

                            if (t instanceof ErrorCodeException) {
                                RequestStatus status = ((ErrorCodeException) t).getRequestStatus();

                                // The cast requires the view to also implement
                                // UserBadAuthorityView, otherwise it throws ClassCastException.
                                if (CommonBadAuthorityErrorCodeViewUtils
                                        .dealErrorCodeNeedView((UserBadAuthorityView) getView(), status)) {
                                    return;
                                }

                                int code = status.getStateCode();
                                String msg = status.getStateMsg();

                                // The server's state message is shown as is; the state code is not
                                // used here.
                                showInfo(msg);
                            }else {
                                // Any other throwable is only printed; the user sees just the fail
                                // UI.
                                t.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(final boolean retainInstance) {
        super.detachView(retainInstance);

        // Cancels an upload still in flight so neither callback runs after the view leaves.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns the same object the view and the upload use, not a copy.
     */
    public AreaServerInterface.UploadAreaArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

}
