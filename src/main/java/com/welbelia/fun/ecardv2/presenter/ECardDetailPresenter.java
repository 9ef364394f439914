/*
 * Loads the resident card's number and QR code for one card id and moves the view through the
 * loading, content, empty and fail states. updateECardDetail first waits for a logged-in user from
 * the view, then sends GetECardDetail in network mode 2. It parses the reply with Gson and stores
 * it for getECardBean. The subscription is kept so that detachView can cancel a pending request.
 */
package com.welbelia.fun.ecardv2.presenter;


import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.ecardv2.ECardModule;
import com.welbelia.fun.ecardv2.model.ECardServerInterface;
import com.welbelia.fun.ecardv2.model.bean.ECardBean;
import com.welbelia.fun.ecardv2.view.inter.ECardDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.google.gson.Gson;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 住户卡的资料（卡号及会员二维码），每次都向网络取得
 */
public class ECardDetailPresenter extends BasePresenter<ECardDetailView> {

    private final String mECardId;
    /**
     * Last parsed card; null until a reply arrives, and also null when the reply parsed to null.
     */
    private ECardBean mResult;
    private Subscription mSubscription;

    public ECardDetailPresenter(String eCardId) {
        mECardId = eCardId;
    }

    public ECardBean getECardBean() {
        return mResult;
    }

    public void updateECardDetail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingECardDetailUi();
        // The request is built inside flatMap, so it runs only after the login step emits a user,
        // whose credentials go into the JSON.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ECardBean>>() {
                    @Override
                    public Observable<ECardBean> call(UserInterface user) {
                        ECardModule module = ECardModule.getInstance();
                        return ECardModelSources.request(new ECardServerInterface.GetECardDetail(module.getBgServerOption().getMasterSecret(),
                                module.getEstate(), ECardModelSources.getLanguageMode(), user, mECardId), new Func1<String, ECardBean>() {
                            @Override
                            public ECardBean call(String s) {
                                // Gson returns null for an empty reply, which the success branch
                                // then shows as the empty state.
                                return new Gson().fromJson(s, ECardBean.class);
                            }
                        }, 2);
                    }
                })
                .subscribe(new Action1<ECardBean>() {
                    @Override
                    public void call(ECardBean result) {
                        // The reply may arrive after the view has detached; returning here avoids
                        // calling a view that is gone.
                        if (!isViewAttached()) {
                            return;
                        }
                        mResult = result;
                        if (result == null) {
                            getView().showEmptyECardDetailUi();
                        } else {
                            getView().showECardDetailUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The empty state is shown only when dealCommonException returns false and
                        // the error is a NoSuchElementException. Every other case shows the fail
                        // state, including errors that method reported as handled.
                        if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())
                                && throwable instanceof NoSuchElementException) {
                            getView().showEmptyECardDetailUi();
                        } else {
                            getView().showFailECardDetailUi();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling here stops a late reply from reaching the callbacks; the isViewAttached
        // checks cover any reply already being delivered.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
