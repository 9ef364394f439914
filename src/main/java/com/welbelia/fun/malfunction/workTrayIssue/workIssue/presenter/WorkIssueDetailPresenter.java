/*
 * Loads a single work issue by its id and drives the detail view through loading, shown, empty and
 * failed states. The id is fixed at construction. updateWorkIssueDetail shows the loading UI,
 * subscribes to the data model's detail observable and keeps the Subscription so that detachView
 * can cancel it. Each result goes first to the optional listener, even when no view is attached,
 * and only then to the view, which is also when the loaded bean is cached for getWorkIssueBean.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workIssue.presenter;

import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.model.WorkIssueDataManager;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.model.WorkIssueServerInterface;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.view.inter.WorkIssueDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkIssueDetailPresenter extends BasePresenter<WorkIssueDetailView> {

    /**
     * Optional callback set through setListener; while it is null, results reach only the view.
     */
    private OnWorkIssueDetailListener mListener;
    private Subscription mSubscription;

    private String mWorkIssueId;
    /**
     * Cached only when a success arrives while a view is attached, so it stays null, or keeps the
     * previous bean, if the view was gone at that moment.
     */
    WorkIssueBean mWorkIssueBean;

    public interface OnWorkIssueDetailListener {
        void onGetWorkIssueDetailSucc(WorkIssueBean mWorkIssueBean);

        void onGetWorkIssueDetailFail(Throwable e);
    }

    public WorkIssueDetailPresenter(String mWorkIssueId) {
        this.mWorkIssueId = mWorkIssueId;
    }

    public void updateWorkIssueDetail() {
        // Without an attached view nothing is requested, so a listener set on its own gets no
        // callback.
        if (!isViewAttached())
            return;

        getView().showLoadingWorkIssueDetailUi();

        WorkIssueServerInterface.GetWorkIssueDetailArg arg = new WorkIssueServerInterface.GetWorkIssueDetailArg(mWorkIssueId);

        mSubscription = WorkIssueDataManager.sWorkIssueDataModel.getBuzObjDetailObservable(arg).Observable()
                .subscribe(new Action1<WorkIssueBean>() {
                    @Override
                    public void call(WorkIssueBean mWorkIssueBean) {

                        // The listener is notified before the attachment check, so it still sees
                        // results that arrive after the view detached.
                        if (mListener != null)
                            mListener.onGetWorkIssueDetailSucc(mWorkIssueBean);

                        if (!isViewAttached())
                            return;

                        WorkIssueDetailPresenter.this.mWorkIssueBean = mWorkIssueBean;
                        getView().showWorkIssueDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {

                        if (mListener != null)
                            mListener.onGetWorkIssueDetailFail(e);

                        if (!isViewAttached())
                            return;

                        // Errors are handled in order: an exception the common utility handles
                        // shows the fail UI and stops. A NoSuchElementException means there is no
                        // detail and shows the empty UI. Anything else shows the fail UI plus a
                        // message, which is the server's state message for an ErrorCodeException
                        // and a generic failure string otherwise.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailWorkIssueDetailUi();
                            return;
                        }

                        if (e instanceof NoSuchElementException) {
                            getView().showEmptyWorkIssueDetailUi();
                            return;
                        }

                        getView().showFailWorkIssueDetailUi();

                        if (e instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                            requestStatus.getStateCode();
                            String errMsg = requestStatus.getStateMsg();
                            showInfo(errMsg);
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Cancelling here stops the callbacks from running against a view that has left; a
        // subscription that has already finished is skipped.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public WorkIssueBean getWorkIssueBean() {
        return mWorkIssueBean;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public WorkIssueDetailPresenter setListener(OnWorkIssueDetailListener mListener) {
        this.mListener = mListener;
        return this;
    }
}
