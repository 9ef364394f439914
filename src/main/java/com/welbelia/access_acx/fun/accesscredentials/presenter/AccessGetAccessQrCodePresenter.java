/*
 * Fetches the user's access QR code in two ways. preloadingAccessCredentialsQr needs no view: it
 * uses the module's current user with mode 2 and only stores the result. updateAccessCredentialsQr
 * goes through the view's login action, fetches with the caller's mode and then shows the QR,
 * empty or failure UI. Both write mAccessQrBean, which the view reads through getAccessQrBean, so
 * the later result replaces the earlier one. Only the view-driven request is kept for
 * unsubscribing on detach.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accesscredentials.AccessCredentialsModule;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessGetAccessQrCodeView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessQrBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取得用户的通行二维码（AccessQRCode）
 */
public class AccessGetAccessQrCodePresenter extends BasePresenter<AccessGetAccessQrCodeView> {
    private static final String TAG = AccessGetAccessQrCodePresenter.class.getSimpleName();

    private final String mAccessCredentialsId;
    /**
     * This is set by both the preload and the view-driven fetch, whichever finishes last.
     */
    private AccessQrBean mAccessQrBean;
    private Subscription mSubscription;

    /**
     * @param accessCredentialsId 二维码所属的通行证；为空时为用户的通用二维码
     */
    public AccessGetAccessQrCodePresenter(String accessCredentialsId) {
        mAccessCredentialsId = accessCredentialsId;
    }

    public AccessQrBean getAccessQrBean() {
        return mAccessQrBean;
    }

    /**
     * 不需页面：以已登录的用户向网络取得二维码，存入缓存供门禁页使用
     */
    public void preloadingAccessCredentialsQr() {
        // Without a logged-in user the preload stops silently; unlike updateAccessCredentialsQr,
        // it never asks for login.
        UserInterface user = AccessCredentialsModule.getInstance().getUser();
        if (user == null) {
            return;
        }
        AccessCredentialsServerInterface.AccessGetAccessQRCodeArg arg = new AccessCredentialsServerInterface.AccessGetAccessQRCodeArg();
        arg.setUser(user);
        // This uses fixed mode 2, and the subscription is not kept, so detachView does not cancel
        // it and it runs to its end without the view.
        AccessCredentialsDataManager.sAccessCredentialsDataModel.getAccessGetAccessQrCodeObservable(arg, 2)
                .subscribe(new Action1<AccessQrBean>() {
                    @Override
                    public void call(AccessQrBean accessQrBean) {
                        // The bean is stored with no view check and no UI call; a view sees it
                        // only through getAccessQrBean.
                        mAccessQrBean = accessQrBean;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A preload failure is only logged, so the page still loads through
                        // updateAccessCredentialsQr.
                        L.e(TAG, "预加载二维码失败 " + throwable);
                    }
                });
    }

    /**
     * @param mode 取数据的模式（{@link com.welbelia.utils.mvp.model.ModelSource#setMode}），如 3 只用缓存、4 网络优先
     */
    public void updateAccessCredentialsQr(final int mode) {
        if (!isViewAttached()) {
            return;
        }
        // The loading state is shown before login, so the QR, empty or failure UI below replaces
        // it.
        getView().showLoadingAccessGetAccessQrCodeUi();
        final AccessCredentialsServerInterface.AccessGetAccessQRCodeArg arg = new AccessCredentialsServerInterface.AccessGetAccessQRCodeArg();
        // Login comes first, and the user it emits is set on the argument before the fetch with
        // the caller's mode.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<AccessQrBean>>() {
                    @Override
                    public Observable<AccessQrBean> call(UserInterface user) {
                        arg.setUser(user);
                        return AccessCredentialsDataManager.sAccessCredentialsDataModel.getAccessGetAccessQrCodeObservable(arg, mode);
                    }
                })
                .subscribe(new Action1<AccessQrBean>() {
                    @Override
                    public void call(AccessQrBean accessQrBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The bean is stored even when its code is blank, so the getter returns it
                        // in the empty state as well.
                        mAccessQrBean = accessQrBean;
                        // A code accepted by SysRes.isNotNAstring shows the QR UI; any other
                        // value, including null, shows the empty UI.
                        if (SysRes.isNotNAstring(accessQrBean.getAccessQRCode())) {
                            getView().showAccessGetAccessQrCodeUi();
                        } else {
                            getView().showEmptyAccessGetAccessQrCodeUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The common handler runs first, so a common error that is also a
                        // NoSuchElementException gets the failure UI, not the empty UI.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailAccessGetAccessQrCodeUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyAccessGetAccessQrCodeUi();
                        } else {
                            getView().showFailAccessGetAccessQrCodeUi();
                            // For an error code, the bad-authority helper gets first chance and
                            // the state message is the fallback; any other error shows the
                            // failed-to-get-data text.
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), errorCodeException.getRequestStatus())) {
                                    showInfo(errorCodeException.getRequestStatus().getStateMsg());
                                }
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            // Only the view-driven fetch is cancelled here; a preload started earlier keeps
            // running.
            mSubscription.unsubscribe();
        }
    }
}
