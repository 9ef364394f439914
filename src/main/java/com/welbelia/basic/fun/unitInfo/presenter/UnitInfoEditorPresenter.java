/*
 * Edits one unit-info record by filling a single upload argument, built once from the record id,
 * and sending it. Each edit method writes a do-type code and its own fields onto that argument,
 * then starts the upload. The upload first waits for the view's login step to emit a user,
 * attaches that user to the argument, and then asks the shared data model to upload. When the
 * result arrives, the do-type stored on the argument picks which success screen the view shows.
 */
package com.welbelia.basic.fun.unitInfo.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoDataManager;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface;
import com.welbelia.basic.fun.unitInfo.model.bean.ResultTypeBean;
import com.welbelia.basic.fun.unitInfo.searchType.model.bean.SearchTypeBean;
import com.welbelia.basic.fun.unitInfo.view.inter.UnitInfoEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class UnitInfoEditorPresenter extends BasePresenter<UnitInfoEditorView> {

    /**
     * Shared by every edit and by the upload callbacks. Fields set by an earlier edit stay on it
     * unless a later edit overwrites them.
     */
    private UnitInfoServerInterface.UploadUnitInfoArg mUploadBuzObjArg;


    private Subscription mSubscription;


    public UnitInfoEditorPresenter(String unitInfoId) {
        this.mUploadBuzObjArg = UnitInfoServerInterface.UploadUnitInfoArg.newInstance(unitInfoId);
    }

    @Override
    public void attachView(UnitInfoEditorView view) {
        super.attachView(view);
    }

    public void updateUnitInfoEditor() {
        // Without an attached view there is nothing to render, so the call does nothing.
        if (!isViewAttached()) return;
        getView().showUnitInfoEditorUI(mUploadBuzObjArg);
    }

    public void addRemark(String remark) {

        // do type 1: add remark
        mUploadBuzObjArg.setDoType(1)
                .setRemark(remark);

        uploadEditedUnitInfo();
    }

    public boolean changeKeyHoldRole(SearchTypeBean keyHoldRole, String otherRemark) {

        // TextUtils.isEmpty is true for both null and "", so either one shows the prompt, returns
        // false and sends nothing.
        if (TextUtils.isEmpty(otherRemark)) {
            showInfo(com.welbelia.countrygarden.altissimo.R.string.unit_info_Please_enter_content);
            return false;
        }

        // do type 2: change key hold role
        this.mUploadBuzObjArg.setDoType(2)
                .setKeyHoldRole(keyHoldRole)
                .setOtherRemark(otherRemark);

        // The method returns true after this call even when the upload returns early because the
        // view has gone.
        uploadEditedUnitInfo();

        return true;
    }


    public void changeMalfunctionStatus(SearchTypeBean malfunctionStatus) {

        // do type 3: change malfunction status
        this.mUploadBuzObjArg.setDoType(3)
                .setMalfunctionStatus(malfunctionStatus);

        uploadEditedUnitInfo();
    }


    private void uploadEditedUnitInfo() {
        // If the view is detached here, the edit fields stay set on the argument but no request is
        // sent.
        if (!isViewAttached()) return;
        showLoadingDialog();
        // The upload only runs after the login observable emits, so the request always carries the
        // user from that step.
        this.mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(UserInterface user) {
                        mUploadBuzObjArg.setUser(user);
                        return UnitInfoDataManager.sUnitInfoDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg)
                                .Observable();
                    }
                })
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean responseBean) {
                        if (!isViewAttached()) return;
                        dismissLoadingDialog();
                        getView().showInfo(responseBean.getResultMessage());
                        // The server message is shown for every result, but only result type 1
                        // opens a success screen. The screen follows the do-type read now, when
                        // the result arrives: do-type 2 calls showChangeKeyHoldRoleSuccUI, and a
                        // do-type other than 1 to 3 shows nothing more.
                        if (responseBean.getResultType() == 1) {
                            switch (mUploadBuzObjArg.getDoType()) {
                                case 1:
                                    getView().showAddRemarkSuccUI(mUploadBuzObjArg);
                                    break;
                                case 2:
                                    getView().showChangeKeyHoldRoleSuccUI(mUploadBuzObjArg);
                                    break;
                                case 3:
                                    getView().showChangeMalfunctionStatusSuccUI(mUploadBuzObjArg);
                                    break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        dismissLoadingDialog();
                        // When the common handler returns true it has dealt with the error, so
                        // nothing else is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) return;
                        // NoSuchElementException is ignored after the loading dialog closes, so
                        // the user sees no message.
                        if (throwable instanceof NoSuchElementException) return;
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            final int stateCode = requestStatus.getStateCode();
                            final String stateMsg = requestStatus.getStateMsg();
                            showInfo(stateMsg);
                            return;
                        }
                        // Errors of any other type are only printed and never shown to the user.
                        throwable.printStackTrace();
                    }
                });

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The upload is cancelled after the base detach. The callbacks also check isViewAttached,
        // so a late result cannot reach a view that has gone.
        if (this.mSubscription != null && !this.mSubscription.isUnsubscribed())
            this.mSubscription.unsubscribe();
    }

    /**
     * Returns the live argument, not a copy, so any change a caller makes is sent with the next
     * upload.
     */
    public UnitInfoServerInterface.UploadUnitInfoArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
