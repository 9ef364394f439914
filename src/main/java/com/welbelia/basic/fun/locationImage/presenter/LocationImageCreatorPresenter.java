/*
 * Drives the upload of an edited location image. The constructor builds one UploadLocationImageArg
 * from an id. The view gets that same object through updateLocationImageEditor or
 * getUploadBuzObjArg, and uploadEditedLocationImage later sends it. A loading dialog stays up
 * until a ResultBean or an error arrives; the result type then picks the success or failure UI.
 * detachView cancels an upload still in flight.
 */
package com.welbelia.basic.fun.locationImage.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.locationImage.model.LocationImageDataManager;
import com.welbelia.basic.fun.locationImage.model.LocationImageServerInterface;
import com.welbelia.basic.fun.locationImage.model.bean.ResultBean;
import com.welbelia.basic.fun.locationImage.view.inter.LocationImageCreatorView;
import com.welbelia.basic.staffutils.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class LocationImageCreatorPresenter extends BasePresenter<LocationImageCreatorView> {

    /**
     * One instance is both shown to the view and sent by the upload, so whatever state it holds at
     * upload time is what goes to the server.
     */
    private LocationImageServerInterface.UploadLocationImageArg mUploadBuzObjArg;
    /**
     * Kept so detachView can cancel the running upload.
     */
    private Subscription mSubscription;

    public LocationImageCreatorPresenter(String id){
        mUploadBuzObjArg = new LocationImageServerInterface.UploadLocationImageArg(id);
    }

    @Override
    public void attachView(LocationImageCreatorView mvpView){
        super.attachView(mvpView);
    }

    /**
     * Does nothing while no view is attached.
     */
    public void updateLocationImageEditor(){
        if(!isViewAttached()) return;
        getView().showLocationImageEditorUI(mUploadBuzObjArg);
    }

    public void uploadEditedLocationImage(){
        if(!isViewAttached()) return;

        // Both callbacks dismiss this dialog before their attached check, so it closes even if the
        // view detached while the request ran.
        showLoadingDialog();
        mSubscription = LocationImageDataManager.sLocationImageDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg).Observable()
                .subscribe(new Action1<ResultBean>(){
                    @Override
                    public void call(ResultBean resultTag){
                        dismissLoadingDialog();
                        if(!isViewAttached()) return;
                        // Any result type other than 1 counts as failure; for example, 0 and 2
                        // both lead to the fail UI. In both branches a non-empty server message is
                        // shown in place of the default text.
                        if(resultTag.getResultType() != 1){
                            String resultMessage = resultTag.getResultMessage();
                            if(SysRes.isNotNAstring(resultMessage)){
                                getView().showInfo(resultMessage);
                            }else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                            getView().showUploadEditedLocationImageFailUi(mUploadBuzObjArg);
                        }else {
                            String resultMessage = resultTag.getResultMessage();
                            if(SysRes.isNotNAstring(resultMessage)){
                                getView().showInfo(resultMessage);
                            }else {
                                showInfo(R.string.utils_text_Submission_successfully);
                            }

                            // Success passes both the argument that was sent and the full result
                            // to the view.
                            getView().showUploadEditedLocationImageSuccUi(mUploadBuzObjArg, resultTag);
                        }

                    }
                }, new Action1<Throwable>(){
                    @Override
                    public void call(Throwable e){
                        dismissLoadingDialog();
                        if(!isViewAttached()) return;
                        // If the shared handler consumed the exception, the method stops here and
                        // shows no fail UI.
                        if(ModelSourceExceptionUtils.dealCommonException(e, getView())) return;
                        // NoSuchElementException ends the upload silently, with no fail UI or
                        // message.
                        if(e instanceof NoSuchElementException){
                            return;
                        }
                        // Shown before the error is classified, so both error-code failures and
                        // other throwables reach the fail UI.
                        getView().showUploadEditedLocationImageFailUi(mUploadBuzObjArg);

                        if(e instanceof ErrorCodeException){
                            RequestStatus requestStatus = ((ErrorCodeException)e).getRequestStatus();
                            // The cast requires the view to implement UserBadAuthorityView. If the
                            // authority handler dealt with the status, no message is shown.
                            if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(), requestStatus)) return;
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            showInfo(stateMsg);
                        }else {
                            // Other throwables are only printed; this presenter shows no toast for
                            // them.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance){
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public LocationImageServerInterface.UploadLocationImageArg getUploadBuzObjArg(){
        return mUploadBuzObjArg;
    }
}
