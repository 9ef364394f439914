/*
 * Sends a network request to open one locker door, tells the view how it went and uploads an
 * open-door record for the attempt. networkOpenLockerDoor builds the request argument with an
 * MD5-hashed operation key and waits for the view's login observable to supply a user. It then
 * flatMaps into the data model's open-door call. Both outcomes hand an AccessDoOpenDoorRecordArg
 * to a lazily created child upload presenter, and this presenter acts as that child's view by
 * forwarding user and authority callbacks to its own view. detachView cancels the pending request
 * and drops the child presenter.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsNetworkOpenLockerDoorView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsUploadOpenDoorRecordView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessUploadCacheDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.utils.helper.Helper_MD5;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class AccessCredentialsNetworkOpenLockerDoorPresenter extends BasePresenter<AccessCredentialsNetworkOpenLockerDoorView> implements AccessCredentialsUploadOpenDoorRecordView {

    /**
     * Operation code sent with every open-door request built here.
     */
    public static final String NeedOperationCode = "OpenDoor";
    /**
     * Holds the latest open-door request so detachView can cancel it.
     */
    private Subscription mSubscription;
    /**
     * Created on first use by the getter below and set back to null in detachView.
     */
    private AccessCredentialsUploadDoOpenDoorRecordPresenter mAccessCredentialsUploadDoOpenDoorRecordPresenter;

    @Override
    public void attachView(AccessCredentialsNetworkOpenLockerDoorView view) {
        super.attachView(view);
    }

    public void networkOpenLockerDoor(AccessControlBean pAccessControlBean) {
        // The key is the fixed prefix joined to the access control id before hashing, so id 12
        // hashes the text "CardApp12".
        String lNeedOperationKey = "CardApp" + pAccessControlBean.getAccessControlId();//取得 操作密碼
        lNeedOperationKey = Helper_MD5.encryptToMD5(lNeedOperationKey);//取得 需求操作密碼
        // Built before the attach check; the user is filled in later inside flatMap, once the
        // login observable emits.
        final AccessCredentialsServerInterface.AccessLockersOpenDoorArg lOpenDoorArg = new AccessCredentialsServerInterface.AccessLockersOpenDoorArg(pAccessControlBean, NeedOperationCode, lNeedOperationKey);//取得 開門Arg

        // Returning here means no loading dialog is shown and no request is started.
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        // Each user emitted by the login observable starts one open-door call, and its ResultBean
        // reaches the success action below.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface pUserInterface) {
                        // The same argument object is captured by both callbacks, so the UI
                        // callbacks and the uploaded records name the same door and user.
                        lOpenDoorArg.setUser(pUserInterface);
                        return AccessCredentialsDataManager.sAccessCredentialsDataModel.networkOpenLockerDoorObservable(lOpenDoorArg);
                    }
                }).subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean pOpenDoorResultBean) {

                        // Dismissed before the attach check, so this call runs even when the view
                        // has gone.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        String lResultMessage = pOpenDoorResultBean.getResultMessage();
                        // Any ResultType other than 1 counts as failure, for example 0 or 2.
                        if (pOpenDoorResultBean.getResultType() != 1/*回傳狀態1：成功*/) {
                            // A usable server message is shown as is; otherwise the generic
                            // submission string resource is shown.
                            if (SysRes.isNotNAstring(lResultMessage)) {
                                getView().showInfo(lResultMessage);//顯示失敗訊息
                            } else {
                                showInfo(com.welbelia.access_acx.R.string.utils_text_Submission_Failed);//顯示提交失敗
                            }
                            // ResultType 0 with message "x" gives "ResultType = 0,ResultMessage =
                            // x" as the failure info in the record.
                            String lFailJsonInfo = "ResultType = " + pOpenDoorResultBean.getResultType() + ",ResultMessage = " + lResultMessage;
                            getView().networkOpenLockerDoorFailUi(lOpenDoorArg);//開門失敗提示界面展示
                            uploadAccessDoOpenDoorFailRecord(lFailJsonInfo, lOpenDoorArg);
                        } else {
                            if (SysRes.isNotNAstring(lResultMessage)) {
                                getView().showInfo(lResultMessage);//顯示成功訊息
                            } else {
                                showInfo(com.welbelia.access_acx.R.string.utils_text_Submission_successfully);//顯示提交成功
                            }
                            getView().networkOpenLockerDoorSuccUi(lOpenDoorArg, pOpenDoorResultBean);//開門成功提示界面展示
                            // A success record is built with the flag true and empty fail info,
                            // and goes through the same child presenter as failure records.
                            AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lUploadBuzObjArg = AccessCredentialsUploadDoOpenDoorRecordPresenter.createUploadBuzObjArg(lOpenDoorArg, true);
                            lUploadBuzObjArg.setFailInfo("");

                            getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(lUploadBuzObjArg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable pThrowable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // On a network error no failure UI is shown; cached open-door records are
                        // queued for upload, and a failure record is added for this attempt.
                        if (pThrowable instanceof ModelSource.NetworkException) {
                            dismissLoadingDialog();
                            //--------------------需要 操作的 上傳
                            AccessUploadCacheDataManager.startUploadAccessDoOpenDoorRecord();
                            String lFailJsonInfo = "報錯：ModelSource.NetworkException";
                            uploadAccessDoOpenDoorFailRecord(lFailJsonInfo, lOpenDoorArg);

                        } else if (ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())) {
                            String lFailJsonInfo = "報錯：ModelSourceExceptionUtils.dealCommonException : " + pThrowable.getMessage();
                            uploadAccessDoOpenDoorFailRecord(lFailJsonInfo, lOpenDoorArg);

                        } else if (pThrowable instanceof NoSuchElementException) {
                            String lFailJsonInfo = "報錯：NoSuchElementException : " + pThrowable.getMessage();
                            uploadAccessDoOpenDoorFailRecord(lFailJsonInfo, lOpenDoorArg);

                        } else {
                            // Every remaining error shows the failure UI. Only an
                            // ErrorCodeException that the authority utility does not handle also
                            // shows a message and uploads a record; any other throwable just
                            // prints its stack trace.
                            getView().networkOpenLockerDoorFailUi(lOpenDoorArg);
                            if (pThrowable instanceof ErrorCodeException) {
                                final RequestStatus lRStatus = ((ErrorCodeException) pThrowable).getRequestStatus();
                                // The cast requires the attached view to also implement
                                // UserBadAuthorityView.
                                if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRStatus)) {
                                } else {
                                    int lStateCode = lRStatus.getStateCode();
                                    String lStateMsg = lRStatus.getStateMsg();
                                    showInfo(lStateMsg);
                                    String lFailJsonInfo = "報錯：ErrorCodeException[ lStateCode = " + lStateCode + ",lStateMsg = " + lStateMsg;
                                    uploadAccessDoOpenDoorFailRecord(lFailJsonInfo, lOpenDoorArg);

                                }
                            } else {
                                pThrowable.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Failure records carry the flag false and the supplied text, and go to the same lazily
     * created child presenter.
     */
    private void uploadAccessDoOpenDoorFailRecord(String pFailInfo, AccessCredentialsServerInterface.AccessLockersOpenDoorArg pOpenDoorArg) {
        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lUploadBuzObjArg = AccessCredentialsUploadDoOpenDoorRecordPresenter.createUploadBuzObjArg(pOpenDoorArg, false);
        lUploadBuzObjArg.setFailInfo(pFailInfo);
        getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(lUploadBuzObjArg);
    }

    @Override
    public void detachView(boolean pRetainInstance) {
        super.detachView(pRetainInstance);
        // Cancelling after super.detachView means a late response is not delivered to this
        // presenter.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // The child is detached and then dropped, so the next getter call creates and attaches a
        // fresh one.
        detachAccessCredentialsUploadDoOpenDoorRecordPresenter();
        mAccessCredentialsUploadDoOpenDoorRecordPresenter = null;
    }

    private AccessCredentialsUploadDoOpenDoorRecordPresenter getAccessCredentialsUploadDoOpenDoorRecordPresenter() {
        if (mAccessCredentialsUploadDoOpenDoorRecordPresenter == null) {
            mAccessCredentialsUploadDoOpenDoorRecordPresenter = new AccessCredentialsUploadDoOpenDoorRecordPresenter();
            // This presenter attaches itself as the child's view, so the child's callbacks land in
            // the forwarding methods below.
            mAccessCredentialsUploadDoOpenDoorRecordPresenter.attachView(this);
        }
        return mAccessCredentialsUploadDoOpenDoorRecordPresenter;
    }

    private void detachAccessCredentialsUploadDoOpenDoorRecordPresenter() {
        if (mAccessCredentialsUploadDoOpenDoorRecordPresenter != null) {
            mAccessCredentialsUploadDoOpenDoorRecordPresenter.detachView(false);
        }
    }

    /**
     * 顯示新的訊息
     *
     * @param pS 訊息資訊
     */
    @Override
    public void showLog(final String pS) {
        // Prefixes the class name so that logs from the child presenter can be told apart in the
        // host view's log.
        getView().showLog("AccessCredentialsNetworkOpenLockerDoorPresenter:" + pS);
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Uses getView directly, so the view must still be attached when the child asks for the
        // user.
        return getView().getUser_2();
    }

    @Override
    public void showKickOutUiAction(String message) {
        getView().showKickOutUiAction(message);
    }

    @Override
    public void showPermissionRejectUiAction(String message) {
        getView().showPermissionRejectUiAction(message);
    }

    @Override
    public void showIdentityInvalidationUiAction(String message) {
        getView().showIdentityInvalidationUiAction(message);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // The child uses this login observable, so its uploads wait for the same login flow as the
        // open-door request.
        return getView().showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        getView().showUserNoExistUiAction();
    }

    @Override
    public void showUploadAccessDoOpenDoorRecordFailUi(AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg pOpenDoorArg) {

    }

    @Override
    public void showUploadAccessDoOpenDoorRecordSuccUi(AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg pOpenDoorArg, ResultBean pOpenDoorResultBean) {

    }
}
