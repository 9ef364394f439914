/*
 * Loads one subject's detail by its id and feeds it both to an optional listener and to the
 * attached view. The listener hears every success and failure first, even with no view attached,
 * while the bean is stored and the view updated only when a view is attached. A new load cancels
 * the one before, and detaching cancels whatever is pending. Errors lead either to the empty UI
 * for NoSuchElementException or to the failure UI, the latter possibly with a message.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectDataManager;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handover.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.fun.handover.workTrayIssue.subject.view.inter.SubjectDetailView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class SubjectDetailPresenter extends BasePresenter<SubjectDetailView> {
    private String mSubjectId;
    /**
     * Package-private and null until the first success with a view attached; getSubjectBean reads
     * it.
     */
    SubjectBean mSubjectBean;

    private OnSubjectDetailListener mListener;
    private Subscription mSubscription;

    public SubjectDetailPresenter(String mSubjectId) {
        this.mSubjectId = mSubjectId;
    }

    public void updateSubjectDetail() {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingSubjectDetailUi();

        SubjectServerInterface.GetSubjectDetailArg getSubjectDetailArg=new SubjectServerInterface.GetSubjectDetailArg(mSubjectId);

        // Cancelling the previous request keeps a slower, older reply from overwriting the newer
        // one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription=SubjectDataManager.sSubjectDataModel.getBuzObjDetailObservable(getSubjectDetailArg)
                .Observable()
                .subscribe(new Action1<SubjectBean>() {
                    @Override
                    public void call(SubjectBean subjectBean) {
                        // Called before the attached check, so a listener still gets the bean
                        // after the view has detached.
                        if (mListener!=null) {
                            mListener.onGetSubjectDetailSucc(subjectBean);
                        }

                        if (!isViewAttached()) {
                            return;
                        }

                        mSubjectBean=subjectBean;

                        getView().showSubjectDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mListener!=null) {
                            mListener.onGetSubjectDetailFail(throwable);
                        }

                        if (!isViewAttached()) {
                            return;
                        }

                        // A common error handled by the shared utility still shows the failure UI,
                        // but no message.
                        if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailSubjectDetailUi();
                            return;
                        }

                        // NoSuchElementException shows the empty state instead of the failure UI.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptySubjectDetailUi();
                            return;
                        }

                        // Shown before the error-code branch, so the failure UI stays even when a
                        // message is added.
                        getView().showFailSubjectDetailUi();

                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;

                            RequestStatus requestStatus = errorCodeException.getRequestStatus();

                            /*如果处理了错误码 则不会做一般错误处理*/
                            if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),requestStatus)){
                                return;
                            }

                            requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            showInfo(stateMsg);
                        } else {
                            // Any other throwable gets a generic failed-to-get-data message and a
                            // printed stack trace.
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
     * Returns this so the listener can be set in the same expression as the constructor.
     */
    public SubjectDetailPresenter setListener(OnSubjectDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnSubjectDetailListener {
        void onGetSubjectDetailSucc(SubjectBean subject);
        void onGetSubjectDetailFail(Throwable throwable);
    }


}
