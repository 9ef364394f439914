/*
 * Submits a floor plan edit behind a login step. The view's showUserLoginUiAction observable
 * supplies a user, which flatMap attaches to the edit argument before the model's modify
 * observable is subscribed. The loading dialog is shown before the chain starts and dismissed at
 * the start of both the success and error callbacks. A result type of 1 counts as success, and any
 * other type or any error becomes a message plus view UI calls. detachView cancels the one stored
 * subscription.
 */
package com.welbelia.basic.fun.floorplan.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.floorplan.model.FloorPlanDataManager;
import com.welbelia.basic.fun.floorplan.model.FloorPlanServerInterface;
import com.welbelia.basic.fun.floorplan.model.bean.ResultBean;
import com.welbelia.basic.fun.floorplan.view.inter.FloorPlanOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 楼盘操作类
 *
 */
public class FloorPlanOperationPresenter extends BasePresenter<FloorPlanOperationsView> {

    /**
     * Holds only the most recent edit request, and that is the one detachView cancels.
     */
    private Subscription mSubscription;


    /**
     * 修改
     */
    public void editFloorPlan(final String floorPlanId) {
        // The public entry point wraps the id in an argument object, which then flows through to
        // the success or failure UI.
        FloorPlanServerInterface.EditFloorPlanArg editFloorPlanarg=new FloorPlanServerInterface.EditFloorPlanArg(floorPlanId);
        editFloorPlan(editFloorPlanarg);
    }

    /**
     * 修改
     */
    private void editFloorPlan(final FloorPlanServerInterface.EditFloorPlanArg editFloorPlanArg) {
        // With no view attached, no dialog is shown and no login is requested.
        if(!isViewAttached()){
            return;
        }
        showLoadingDialog();

        // Nothing is sent until the login action emits a user, and if it emits none, no request is
        // made.
        mSubscription= getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface userInterface) {
                        // The same argument object is mutated here, so the UI callbacks later
                        // receive it with the user already set.
                        editFloorPlanArg.setUser(userInterface);
                        return FloorPlanDataManager.sFloorPlanDataModel.modifyBuzObjResultObservable(editFloorPlanArg).Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // The dialog is dismissed before the attach check, so that call runs even
                        // when the view has gone.
                        dismissLoadingDialog();
                        if(!isViewAttached()){
                            return;
                        }
                        String resultMessage=resultBean.getResultMessage();
                        // Any result type other than 1 is a failure: the server's message is shown
                        // if present, otherwise the local "Submission Failed" string.
                        if(resultBean.getResultType()!=1){
                            //提交未成功
                            if(SysRes.isNotNAstring(resultMessage)){
                                getView().showInfo(resultMessage);
                            }else {
                                showInfo(com.welbelia.basic.staffutils.R.string.utils_text_Submission_Failed);
                            }
                            // The failure UI gets back the argument that was submitted, user
                            // included.
                            getView().showEditFloorPlanFailUi(editFloorPlanArg);
                            /**
                             * 结束操作事件
                             * 无论成功还是失败，至少取消提交那个按钮的UI，
                             */
                            dismissLoadingDialog();
                            return;
                        }
                        // On success the server message is likewise preferred over the local
                        // "Submission successfully" string.
                        if(SysRes.isNotNAstring(resultMessage)){
                            getView().showInfo(resultMessage);
                        }else {
                            showInfo(com.welbelia.basic.staffutils.R.string.utils_text_Submission_successfully);
                        }
                        // The success UI receives both the submitted argument and the server's
                        // result bean.
                        getView().showEditFloorPlanSuccUi(editFloorPlanArg,resultBean);
                        /**
                         * 结束操作事件
                         * 无论成功还是失败，至少取消提交那个按钮的UI，
                         */
                        dismissLoadingDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if(!isViewAttached()){
                            return;
                        }
                        // The shared utility gets the first chance to handle common exceptions,
                        // and if it does, nothing else is shown.
                        if(ModelSourceExceptionUtils.dealCommonException(throwable,getView())){
                            //通过了通用的过滤。
                            dismissLoadingDialog();
                            return;
                        }
                        // This case ends quietly, with no message and no failure UI.
                        if(throwable instanceof NoSuchElementException){
                            //未选择用户
                            dismissLoadingDialog();
                            return;
                        }
                        dismissLoadingDialog();
                        // For error-code exceptions, authority and security codes may be taken
                        // over by the shared utility; any other code just shows the server's state
                        // message as a toast.
                        if(throwable instanceof ErrorCodeException){
                            //通用异常
                            RequestStatus requestStatus=((ErrorCodeException) throwable).getRequestStatus();

                            //统一控制无权限和安全错误
                            if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(),requestStatus))
                                return;

                            int stateCode=requestStatus.getStateCode();
                            String meesage=requestStatus.getStateMsg();

                            //弹出错误Toast
                            showInfo(meesage);
                            return;
                        }

                        // Any other throwable gets the generic "failed to get data" string and a
                        // printed stack trace.
                        showInfo(com.welbelia.basic.staffutils.R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                        return;
                    }
                });

    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops the callbacks from touching the view after it detaches, though they
        // also check isViewAttached themselves.
        if(mSubscription!=null&&!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
