/*
 * Fetches the sign-in QR codes the current user can show and passes them to the view. attachView
 * starts a fetch right away, and updateAnnounceQrCodeList can be called again to refresh. Each
 * call cancels the earlier request, so only the newest reply updates the view. Replies are parsed
 * into AnnounceClassListBean, using its name, code and unit list fields.
 */
package com.welbelia.AnnounceModule.presenter;

import com.welbelia.AnnounceModule.model.AnnounceServerInterfaceV2;
import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.view.inter.AnnounceQrCodeView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 用户可出示的签到二维码（GetOCSignQRCodeList），页面绑定时即取得；2003 表示没有二维码
 */
public class AnnounceQrCodePresenter extends BasePresenter<AnnounceQrCodeView> {

    private Subscription mSubscription;

    @Override
    public void attachView(AnnounceQrCodeView view) {
        // super.attachView must run first, because updateAnnounceQrCodeList returns at once when
        // no view is attached.
        super.attachView(view);
        updateAnnounceQrCodeList();
    }

    public void updateAnnounceQrCodeList() {
        if (!isViewAttached()) {
            return;
        }
        // Cancelling first stops an older, slower reply from overwriting a newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = ((AnnounceQrCodeView<UserInterface>) getView()).showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<AnnounceClassListBean>>>() {
                    @Override
                    public Observable<ArrayList<AnnounceClassListBean>> call(UserInterface user) {
                        // The token goes to the argument's constructor, and the whole user is also
                        // set on it.
                        AnnounceServerInterfaceV2.GetOCSignQRCodeListArg arg = new AnnounceServerInterfaceV2.GetOCSignQRCodeListArg(user.getUserToken());
                        arg.setUser(user);
                        return AnnounceModelSources.request(new AnnounceServerInterfaceV2.GetOCSignQRCodeList(arg),
                                new TypeToken<ArrayList<AnnounceClassListBean>>() {
                                }.getType(), 2);
                    }
                })
                .subscribe(new Action1<ArrayList<AnnounceClassListBean>>() {
                    @Override
                    public void call(ArrayList<AnnounceClassListBean> list) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null or empty list shows the empty page, the same as code 2003.
                        if (list == null || list.isEmpty()) {
                            getView().showEmptyAnnounceQrCodeUi();
                        } else {
                            getView().showAnnounceQrCodeUi(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // 2003 means the user has no QR code, so the empty page is shown instead
                        // of the failure page. Unlike the other presenters, no message goes
                        // through dealException here.
                        if (throwable instanceof ErrorCodeException
                                && ((ErrorCodeException) throwable).getRequestStatus().getStateCode() == 2003) {
                            getView().showEmptyAnnounceQrCodeUi();
                        } else {
                            getView().showFailAnnounceQrCodeUi();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling on detach stops a reply from arriving after the view is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
