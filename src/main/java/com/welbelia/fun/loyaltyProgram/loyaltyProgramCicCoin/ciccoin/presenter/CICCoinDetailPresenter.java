/*
 * Loads the user's CIC coin rule text for one coin id. updateCICCoinDetail waits for a logged-in
 * user and sends GetUserIntergralScaleVJ to the GoShop background server through ModelSource. It
 * keeps the raw response text and shows the loaded, empty or failed state. detachView cancels any
 * request still in flight.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.view.inter.CICCoinDetailView;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.OtherModule;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.model.OtherServerInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * CIC 积分的详情：用户的积分规则（GetUserIntergralScaleVJ 的文字）
 */
public class CICCoinDetailPresenter extends BasePresenter<CICCoinDetailView> {

    /**
     * Fixed at construction and sent in every request for this presenter.
     */
    private final String mCICCoinId;
    /**
     * The raw response string, kept for the view to read through getDetail after
     * showCICCoinDetailUi runs.
     */
    private String mDetail;
    private Subscription mSubscription;

    public CICCoinDetailPresenter(String cicCoinId) {
        mCICCoinId = cicCoinId;
    }

    public String getDetail() {
        return mDetail;
    }

    public void updateCICCoinDetail() {
        if (!isViewAttached()) {
            return;
        }
        // The loading state is shown before the login step, so it also covers the time spent
        // waiting for the user to log in.
        getView().showLoadingCICCoinDetailUi();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<String>>() {
                    @Override
                    public Observable<String> call(UserInterface user) {
                        // A new argument object is built for each request, with the user that the
                        // login step supplied.
                        OtherServerInterface.GetUserIntergralScaleVJArg arg = new OtherServerInterface.GetUserIntergralScaleVJArg(mCICCoinId);
                        arg.setUser(user);
                        return new ModelSource<>(OtherModule.getInstance().getContext(), OtherModule.getGoShopBackgroundServerOption(),
                                new OtherServerInterface.GetUserIntergralScaleVJ(arg),
                                new Func1<String, String>() {
                                    @Override
                                    public String call(String s) {
                                        return s;
                                    }
                                })
                                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<String>createPreHandleErrorcodeFunc())
                                .setMode(2)
                                .Observable();
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String detail) {
                        if (!isViewAttached()) {
                            return;
                        }
                        mDetail = detail;
                        // null or "" counts as empty. Any other text counts as loaded.
                        if (TextUtils.isEmpty(detail)) {
                            getView().showEmptyCICCoinDetailUi();
                        } else {
                            getView().showCICCoinDetailUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // dealCommonException's result is not used. The failure state is shown for
                        // every error.
                        ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                        getView().showFailCICCoinDetailUi();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Cancels the in-flight request so its callbacks do not run after the view is gone.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
