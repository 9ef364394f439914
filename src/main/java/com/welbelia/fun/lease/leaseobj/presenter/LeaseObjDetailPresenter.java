/*
 * Loads one lease object for its view. updateLeaseObjDetail shows the loading state, waits for a
 * user from the view's login action, then asks the shared LeaseObjDataModel for the object's
 * detail. A success keeps the bean and shows the loaded state; errors put the view in the fail or
 * empty state, with a toast where needed. detachView cancels a request that is still pending.
 */
package com.welbelia.fun.lease.leaseobj.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjDataManager;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjServerInterface;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取一件物品的详情（登录后请求），结果留给页面读取
 */
public class LeaseObjDetailPresenter extends BasePresenter<LeaseObjDetailView> {
    private final String mLeaseObjId;
    /**
     * Null until the first successful load; each later success replaces it.
     */
    private LeaseObjBean mLeaseObjBean;
    private Subscription mSubscription;

    public LeaseObjDetailPresenter(String leaseObjId) {
        mLeaseObjId = leaseObjId;
    }

    public LeaseObjBean getLeaseObjBean() {
        return mLeaseObjBean;
    }

    public void updateLeaseObjDetail() {
        // With no view attached there is nothing to update, so no request starts.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingLeaseObjDetailUi();
        final LeaseObjServerInterface.GetLeaseObjDetailArg arg = new LeaseObjServerInterface.GetLeaseObjDetailArg(mLeaseObjId);
        // The request is made only after the login action gives a user, and each user it gives
        // starts one request.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<LeaseObjBean>>() {
                    @Override
                    public Observable<LeaseObjBean> call(UserInterface user) {
                        // The same arg is reused for every emission; the user set here is what the
                        // detail serializer reads.
                        arg.setUser(user);
                        // Calling Observable() on the returned value gives the stream that flatMap
                        // merges in.
                        return LeaseObjDataManager.sLeaseObjDataModel.getBuzObjDetailObservable(arg).Observable();
                    }
                })
                .subscribe(new Action1<LeaseObjBean>() {
                    @Override
                    public void call(LeaseObjBean leaseObjBean) {
                        // The result can arrive after the view has detached, and this check keeps
                        // it from touching a missing view.
                        if (!isViewAttached()) {
                            return;
                        }
                        mLeaseObjBean = leaseObjBean;
                        getView().showLeaseObjDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The shared utility tries common failures first. When it returns true,
                        // the view only shows the fail state.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailLeaseObjDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyLeaseObjDetailUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            getView().showFailLeaseObjDetailUi();
                            // Unlike the lease-info presenter, no bad-authority helper runs here:
                            // the server's state message is always shown as a toast.
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            // Any other error gets the generic failed-to-get-data toast and a
                            // printed stack trace.
                            getView().showFailLeaseObjDetailUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // super runs first to detach the view. Unsubscribing then stops a pending request, so its
        // callbacks never run.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
