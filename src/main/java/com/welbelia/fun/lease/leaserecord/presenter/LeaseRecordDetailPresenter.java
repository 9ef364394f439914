/*
 * Loads one lease record for LeaseRecordDetailView: each update cancels any earlier request, shows
 * loading, waits for the view's login observable, then asks the shared LeaseRecordDataModel for
 * the detail. Results and errors are delivered only while a view is attached, and detachView
 * cancels the pending request. The last loaded bean is kept in a field that the page reads through
 * getLeaseRecordBean once the loaded state is shown.
 */
package com.welbelia.fun.lease.leaserecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordDetailView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordDataManager;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.LeaseRecordBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取一条租借记录（登录后请求，每次都向后台取），结果留给页面读取
 */
public class LeaseRecordDetailPresenter extends BasePresenter<LeaseRecordDetailView> {
    private final String mLeaseRecordId;
    /**
     * Not cleared on failure, so it holds the previous record, or null before the first success.
     */
    private LeaseRecordBean mLeaseRecordBean;
    /**
     * Only the latest request is tracked; a new update or detachView unsubscribes it.
     */
    private Subscription mSubscription;

    public LeaseRecordDetailPresenter(String leaseRecordId) {
        mLeaseRecordId = leaseRecordId;
    }

    public LeaseRecordBean getLeaseRecordBean() {
        return mLeaseRecordBean;
    }

    public void updateLeaseRecordDetail() {
        if (!isViewAttached()) {
            return;
        }
        // Cancelling first keeps a slower, older response from overwriting a newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingLeaseRecordDetailUi();
        // Final so that the login callback can set the user on it before the detail request is
        // built.
        final LeaseRecordServerInterface.GetLeaseRecordDetailArg arg = new LeaseRecordServerInterface.GetLeaseRecordDetailArg(mLeaseRecordId);
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<LeaseRecordBean>>() {
                    @Override
                    public Observable<LeaseRecordBean> call(UserInterface user) {
                        arg.setUser(user);
                        // setUser must run before this, because serializing the argument reads the
                        // user's token and id.
                        return LeaseRecordDataManager.sLeaseRecordDataModel.getBuzObjDetailObservable(arg).Observable();
                    }
                })
                .subscribe(new Action1<LeaseRecordBean>() {
                    @Override
                    public void call(LeaseRecordBean leaseRecordBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        mLeaseRecordBean = leaseRecordBean;
                        getView().showLeaseRecordDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Common exceptions are checked first and only get the failed state here;
                        // the later branches never see them.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailLeaseRecordDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyLeaseRecordDetailUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            getView().showFailLeaseRecordDetailUi();
                            ErrorCodeException e = (ErrorCodeException) throwable;
                            // If the error code is not one the bad-authority helper handles, the
                            // server's state message is shown through showInfo.
                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), e.getRequestStatus())) {
                                showInfo(e.getRequestStatus().getStateMsg());
                            }
                        } else {
                            getView().showFailLeaseRecordDetailUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            // Unknown errors show a generic failure message and are printed for
                            // debugging.
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Runs after super.detachView; the attached checks in both callbacks still guard anything
        // delivered before this point.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
