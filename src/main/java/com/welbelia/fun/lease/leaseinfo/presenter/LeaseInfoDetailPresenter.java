/*
 * Drives one lease-rules screen. updateLeaseInfoDetail shows the loading state, waits for the
 * view's login action to give a user, then requests the rules for the fixed product class through
 * the shared LeaseInfoDataModel. On success it keeps the bean and tells the view to show it; on
 * error it puts the view in the fail or empty state and shows a toast where needed. The
 * subscription is kept so that detachView can cancel a request still under way.
 */
package com.welbelia.fun.lease.leaseinfo.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoDataManager;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoServerInterface;
import com.welbelia.fun.lease.leaseinfo.model.bean.LeaseInfoBean;
import com.welbelia.fun.lease.leaseinfo.view.inter.LeaseInfoDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取某类物品的租借规则（登录后请求），结果留给页面读取
 */
public class LeaseInfoDetailPresenter extends BasePresenter<LeaseInfoDetailView> {
    private final String mProductClassId;
    /**
     * Null until the first successful load; each later success replaces it.
     */
    private LeaseInfoBean mLeaseInfoBean;
    private Subscription mSubscription;

    public LeaseInfoDetailPresenter(String productClassId) {
        mProductClassId = productClassId;
    }

    public LeaseInfoBean getLeaseInfoBean() {
        return mLeaseInfoBean;
    }

    public void updateLeaseInfoDetail() {
        // With no view attached there is nothing to update, so no request starts.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingLeaseInfoDetailUi();
        final LeaseInfoServerInterface.GetLeaseInfoDetailArg arg = new LeaseInfoServerInterface.GetLeaseInfoDetailArg(mProductClassId);
        // The request is made only after the login action gives a user, and each user it gives
        // starts one request.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<LeaseInfoBean>>() {
                    @Override
                    public Observable<LeaseInfoBean> call(UserInterface user) {
                        // The same arg serves every emission; setting the user here supplies the
                        // token and id that the serializer reads later.
                        arg.setUser(user);
                        return LeaseInfoDataManager.sLeaseInfoDataModel.getLeaseInfoDetailObservable(arg);
                    }
                })
                .subscribe(new Action1<LeaseInfoBean>() {
                    @Override
                    public void call(LeaseInfoBean leaseInfoBean) {
                        // The result can arrive after the view has detached, and this check keeps
                        // it from touching a missing view.
                        if (!isViewAttached()) {
                            return;
                        }
                        mLeaseInfoBean = leaseInfoBean;
                        getView().showLeaseInfoDetailUi();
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
                            getView().showFailLeaseInfoDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyLeaseInfoDetailUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            getView().showFailLeaseInfoDetailUi();
                            ErrorCodeException e = (ErrorCodeException) throwable;
                            // The view helper gets the first chance to handle bad-authority codes.
                            // Only when it does not handle the code is the server's state message
                            // shown as a toast.
                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), e.getRequestStatus())) {
                                showInfo(e.getRequestStatus().getStateMsg());
                            }
                        } else {
                            // Any other error gets the generic failed-to-get-data toast and a
                            // printed stack trace.
                            getView().showFailLeaseInfoDetailUi();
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
