/*
 * Loads the detail of one work tray, chosen by the id given at construction, from
 * WorkTrayDataManager's shared data model and reports the result to an attached WorkTrayDetailView
 * and an optional listener. updateWorkTrayDetail shows the loading state, cancels any pending
 * request and subscribes. On success the bean is stored for getWorkTrayBean before the view is
 * told, so a view reading it inside showWorkTrayDetailUi sees the new value. On failure the error
 * is routed to the fail or empty states. detachView cancels the request so no callback arrives
 * after detach.
 */
package com.welbelia.fun.handover.workTrayIssue.workTray.presenter;

import com.welbelia.fun.handover.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.fun.handover.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.fun.handover.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.handover.workTrayIssue.workTray.view.inter.WorkTrayDetailView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkTrayDetailPresenter extends BasePresenter<WorkTrayDetailView> {
    private OnWorkTrayDetailListener mListener;
    private Subscription mSubscription;
    private String mWorkTrayId;
    /**
     * Null until the first success that arrives while a view is attached; a later load that fails
     * leaves the previous bean in place.
     */
    WorkTrayBean mWorkTrayBean;

    public WorkTrayDetailPresenter(String workTrayId) {
        mWorkTrayId = workTrayId;
    }

    public void updateWorkTrayDetail() {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingWorkTrayDetailUi();
        WorkTrayServerInterface.GetWorkTrayDetailArg arg = new WorkTrayServerInterface.GetWorkTrayDetailArg(mWorkTrayId);
        // Cancels the previous request so only the latest response can reach the view or the
        // listener.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = WorkTrayDataManager.sWorkTrayDataModel.getBuzObjDetailObservable(arg)
                .Observable()
                .subscribe(new Action1<WorkTrayBean>() {
                    @Override
                    public void call(WorkTrayBean workTrayBean) {
                        // The listener is told before the attached check, so it hears the result
                        // even when the view is gone.
                        if (mListener != null) {
                            mListener.onGetWorkTrayDetailSucc(workTrayBean);
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        // Must be set before showWorkTrayDetailUi, because a view may call
                        // getWorkTrayBean from inside that callback.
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

                        // Errors the shared utility recognises end in the fail state, and no toast
                        // is shown here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailWorkTrayDetailUi();
                            return;
                        }

                        // A NoSuchElementException means no detail came back and is shown as the
                        // empty state, not as a failure.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyWorkTrayDetailUi();
                            return;
                        }

                        getView().showFailWorkTrayDetailUi();
                        // Server error codes show the server's own message; any other error shows
                        // a generic failure toast and prints its stack trace.
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException exception = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = exception.getRequestStatus();
                            int code = requestStatus.getStateCode();
                            String msg = requestStatus.getStateMsg();
                            showInfo(msg);
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The view is detached first, then the request is cancelled so neither callback runs
        // afterwards.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public WorkTrayBean getWorkTrayBean() {
        return mWorkTrayBean;
    }

    public interface OnWorkTrayDetailListener {
        void onGetWorkTrayDetailSucc(WorkTrayBean workTrayBean);

        void onGetWorkTrayDetailFail(Throwable throwable);
    }

    /**
     * Returns this, so it can be chained right after the constructor.
     */
    public WorkTrayDetailPresenter setListener(OnWorkTrayDetailListener listener) {
        mListener = listener;
        return this;
    }
}
