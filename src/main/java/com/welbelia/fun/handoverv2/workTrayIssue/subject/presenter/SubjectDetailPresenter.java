/*
 * Loads one subject's detail by id through the shared subject data model and keeps the result for
 * the view to read through getSubjectBean. updateSubjectDetail shows a loading UI. On success it
 * stores the bean and shows the detail UI; on an error it picks a failure or empty UI and a
 * message. An optional listener is told of each outcome before the view checks run, so it hears
 * results even after the view is detached. detachView cancels a request that is still in flight.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectDataManager;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter.SubjectDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class SubjectDetailPresenter extends BasePresenter<SubjectDetailView> {

    /**
     * Null until the first success. The bean is set only while a view is attached, so a result
     * that arrives after detach reaches the listener but is not stored.
     */
    SubjectBean mSubjectBean;
    private String mSubjectId;
    private Subscription mSubscription;
    private OnSubjectDetailListener mListener;

    public SubjectDetailPresenter(String SubjectId) {
        mSubjectId = SubjectId;
    }

    public void updateSubjectDetail() {
        if (!isViewAttached())
            return;

        getView().showLoadingSubjectDetailUi();

        // A new argument is built on each call from the id fixed at construction.
        SubjectServerInterface.GetSubjectDetailArg arg = new SubjectServerInterface.GetSubjectDetailArg(mSubjectId);
        // Each call replaces mSubscription, and detachView cancels only the latest one.
        mSubscription = SubjectDataManager.sSubjectDataModel
                .getBuzObjDetailObservable(arg)
                .Observable()
                .subscribe(new Action1<SubjectBean>() {
                    @Override
                    public void call(SubjectBean subjectBean) {
                        // The listener runs before the attachment check, so it is notified even
                        // when no view is attached.
                        if (mListener != null)
                            mListener.onGetSubjectDetailSucc(subjectBean);
                        if (!isViewAttached())
                            return;

                        mSubjectBean = subjectBean;
                        getView().showSubjectDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mListener != null)
                            mListener.onGetSubjectDetailFail(throwable);
                        if (!isViewAttached())
                            return;

                        // An error that the common helper handles still switches the view to the
                        // failure UI here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailSubjectDetailUi();
                            return;
                        }

                        // A NoSuchElementException is shown as the empty state rather than as a
                        // failure.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptySubjectDetailUi();
                            return;
                        }

                        // All other errors show the failure UI first; the message that follows
                        // depends on the error type.
                        getView().showFailSubjectDetailUi();

                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = errorCodeException.getRequestStatus();
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus))
                                return;


                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();

                            showInfo(stateMsg);

                        } else {
                            // Errors that carry no request status fall back to the generic
                            // failed-to-get-data text.
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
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

    public SubjectBean getSubjectBean() {
        return mSubjectBean;
    }

    /**
     * Returns this so the call can be chained after the constructor; passing null removes the
     * listener.
     */
    public SubjectDetailPresenter setListener(OnSubjectDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnSubjectDetailListener {
        void onGetSubjectDetailSucc(SubjectBean subjectBean);

        void onGetSubjectDetailFail(Throwable throwable);
    }
}
