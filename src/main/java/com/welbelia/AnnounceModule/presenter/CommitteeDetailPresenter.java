/*
 * Loads the record of the person behind a scanned sign-in QR code and tells the attached view
 * whether to show it, an empty state or a failure. updateCommitteeDetail first waits for the
 * view's login action to supply a user. It then sends the request with the token given to the
 * constructor, that user and the code, and keeps the result for getSignerInfoBean. The
 * subscription is kept so that detachView can cancel a request still in flight.
 */
package com.welbelia.AnnounceModule.presenter;

import com.welbelia.AnnounceModule.model.AnnounceServerInterfaceV2;
import com.welbelia.AnnounceModule.model.bean.AnnounceSignerInfoBean;
import com.welbelia.AnnounceModule.view.inter.CommitteeDetailView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 扫描到的签到二维码的签到人资料（GetOCSignRecordDetails）
 */
public class CommitteeDetailPresenter extends BasePresenter<CommitteeDetailView> {

    private final String mToken;
    /**
     * Null until a request answers, and set back to null when the server returns no record; the
     * view reads it through getSignerInfoBean after showCommitteeDetailUi.
     */
    private AnnounceSignerInfoBean mSignerInfoBean;
    private Subscription mSubscription;

    /**
     * @param token 用户凭证；为空时由页面登录取得
     */
    public CommitteeDetailPresenter(String token) {
        mToken = token;
    }

    public AnnounceSignerInfoBean getSignerInfoBean() {
        return mSignerInfoBean;
    }

    /**
     * 页面在找到其 View 之前调用（读取中的画面由页面自己先显示）
     */
    public void updateCommitteeDetail(final String qrCode) {
        if (!isViewAttached()) {
            return;
        }
        // Nothing is sent until the view's login action emits a user, and this method does not
        // show the loading screen itself.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<AnnounceSignerInfoBean>>() {
                    @Override
                    public Observable<AnnounceSignerInfoBean> call(UserInterface user) {
                        AnnounceServerInterfaceV2.GetOCSignRecordDetailsArg arg = new AnnounceServerInterfaceV2.GetOCSignRecordDetailsArg(mToken);
                        arg.setUser(user);
                        arg.setQRCode(qrCode);
                        return AnnounceModelSources.request(new AnnounceServerInterfaceV2.GetOCSignRecordDetails(arg), AnnounceSignerInfoBean.class, 2);
                    }
                })
                .subscribe(new Action1<AnnounceSignerInfoBean>() {
                    @Override
                    public void call(AnnounceSignerInfoBean bean) {
                        // The view may have detached while the request ran, so each callback
                        // checks again before touching it.
                        if (!isViewAttached()) {
                            return;
                        }
                        mSignerInfoBean = bean;
                        if (bean == null) {
                            getView().showEmptyCommitteeDetailUi();
                        } else {
                            getView().showCommitteeDetailUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A NoSuchElementException that dealException does not handle counts as
                        // finding no record; every other error, and any error dealException
                        // handles, shows the failure screen.
                        if (!AnnounceModelSources.dealException(throwable, getView())
                                && throwable instanceof NoSuchElementException) {
                            getView().showEmptyCommitteeDetailUi();
                        } else {
                            getView().showFailCommitteeDetailUi();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing here stops a late result from reaching a view that has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
