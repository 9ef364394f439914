/*
 * Loads one work tray's detail by id from WorkTrayDataManager's shared model. The result goes
 * first to an optional listener and then, if a view is attached, to the WorkTrayDetailView.
 * attachView must run before updateWorkTrayDetail, or the call returns without loading. The loaded
 * bean is kept for getWorkTrayBean, and detachView cancels a pending request.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workTray.presenter;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.view.inter.WorkTrayDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkTrayDetailPresenter extends BasePresenter<WorkTrayDetailView> {

    private Subscription mSubscription;
    private String mWorkTrayId;
    /**
     * Stays null until a load succeeds while a view is attached.
     */
    WorkTrayBean mWorkTrayBean;
    private OnWorkTrayDetailListener mListener;

    public WorkTrayDetailPresenter(String workTrayId) {
        mWorkTrayId = workTrayId;
    }

    /**
     * With no view attached, nothing is fetched and the listener is not called either.
     */
    public void updateWorkTrayDetail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingWorkTrayDetailUi();

        WorkTrayServerInterface.GetWorkTrayDetailArg arg =
                new WorkTrayServerInterface.GetWorkTrayDetailArg(mWorkTrayId);
        mSubscription = WorkTrayDataManager.sWorkTrayDataModel.getBuzObjDetailObservable(arg)
                .Observable()
                .subscribe(new Action1<WorkTrayBean>() {
                    @Override
                    public void call(WorkTrayBean workTrayBean) {
                        // The listener is told before the view check, so it still gets the result
                        // after the view has gone, as long as the subscription is still live.
                        if (mListener != null) {
                            mListener.onGetWorkTrayDetailSucc(workTrayBean);
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        mWorkTrayBean = workTrayBean;
                        getView().showWorkTrayDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mListener != null) {
                            mListener.onGetWorkTrayDetailFail(throwable);
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        // If the common handler takes the error, only the failure UI is shown and
                        // no message is added here.
                        if (ModelSourceExceptionUtils.dealCommonException(
                                throwable, getView())) {
                            getView().showFailWorkTrayDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyWorkTrayDetailUi();
                        } else {
                            getView().showFailWorkTrayDetailUi();

                            // For an error code, the server's state message is shown; any other
                            // error gets a generic failure text and a printed stack trace.
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException errorCodeException =
                                        (ErrorCodeException) throwable;
                                RequestStatus requestStatus =
                                        errorCodeException.getRequestStatus();
                                requestStatus.getStateCode();
                                String msg = requestStatus.getStateMsg();
                                showInfo(msg);
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops callbacks from reaching a view that has been detached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public WorkTrayBean getWorkTrayBean() {
        return mWorkTrayBean;
    }

    /**
     * Returns this so it can be chained, as in new WorkTrayDetailPresenter(id).setListener(l).
     */
    public WorkTrayDetailPresenter setListener(
            OnWorkTrayDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnWorkTrayDetailListener {
        void onGetWorkTrayDetailSucc(WorkTrayBean workTrayBean);

        void onGetWorkTrayDetailFail(Throwable throwable);
    }
}
