/*
 * Queries how many items of one product class can be borrowed. The page sets times on the arg from
 * getNumDetailArg and then calls updateNumDetail. That method cancels any running query, waits for
 * the login observable, and runs a ModelSource around GetNumDetail that parses the response with
 * Gson. A successful result is stored in mBean, and the view only switches state and reads it
 * through getNumBean. A new call replaces the running one, so the latest time range wins.
 */
package com.welbelia.fun.lease.num.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.LeaseModule;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.num.model.NumServerInterface;
import com.welbelia.fun.lease.num.model.bean.NumBean;
import com.welbelia.fun.lease.num.view.inter.NumDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.google.gson.Gson;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 以 getNumDetailArg() 中设定的时段向后台查询（登录后请求），结果留给页面读取
 */
public class NumDetailPresenter extends BasePresenter<NumDetailView> {
    /**
     * A single arg is reused for every query. Setter calls on it between queries change what the
     * next query sends.
     */
    private final NumServerInterface.GetNumDetailArg mNumDetailArg;
    /**
     * Null until the first success. It is not cleared on failure, so it keeps the previous result.
     */
    private NumBean mBean;
    private Subscription mSubscription;

    public NumDetailPresenter(String productClassId) {
        mNumDetailArg = new NumServerInterface.GetNumDetailArg(productClassId);
    }

    /**
     * @return 查询参数，页面在 updateNumDetail 前设定时段
     */
    public NumServerInterface.GetNumDetailArg getNumDetailArg() {
        return mNumDetailArg;
    }

    public NumBean getNumBean() {
        return mBean;
    }

    public void updateNumDetail() {
        if (!isViewAttached()) {
            return;
        }
        // The old request is cancelled so a stale response cannot overwrite mBean after a newer
        // query starts.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingNumDetailUi();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<NumBean>>() {
                    @Override
                    public Observable<NumBean> call(UserInterface user) {
                        // The user is attached inside flatMap, after login and before GetNumDetail
                        // serializes the arg.
                        mNumDetailArg.setUser(user);
                        LeaseModule module = LeaseModule.getInstance();
                        return new ModelSource<>(module.getContext(), module.getBgServerOption(),
                                new NumServerInterface.GetNumDetail(mNumDetailArg),
                                new Func1<String, NumBean>() {
                                    @Override
                                    public NumBean call(String result) {
                                        return new Gson().fromJson(result, NumBean.class);
                                    }
                                })
                                .setIsDataValidFun(new Func1<NumBean, Boolean>() {
                                    @Override
                                    public Boolean call(NumBean bean) {
                                        // Only a null bean is rejected. A bean with no Quantity
                                        // passes, and getQuantity then returns "0".
                                        return bean != null;
                                    }
                                })
                                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<NumBean>createPreHandleErrorcodeFunc())
                                .setLogMode(true, true)
                                .setMode(2)
                                .Observable();
                    }
                })
                .subscribe(new Action1<NumBean>() {
                    @Override
                    public void call(NumBean bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The bean is stored before notifying, so the view reads the new result in
                        // showNumDetailUi.
                        mBean = bean;
                        getView().showNumDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Even when the common handler takes the exception, the failure screen is
                        // shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailNumDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyNumDetailUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            getView().showFailNumDetailUi();
                            ErrorCodeException e = (ErrorCodeException) throwable;
                            // Bad-authority statuses are left to the helper; any other status
                            // shows the server's state message.
                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), e.getRequestStatus())) {
                                showInfo(e.getRequestStatus().getStateMsg());
                            }
                        } else {
                            getView().showFailNumDetailUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling on detach stops a late response from updating mBean for a view that is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
