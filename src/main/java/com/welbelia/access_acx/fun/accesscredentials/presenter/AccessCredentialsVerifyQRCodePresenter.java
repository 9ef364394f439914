/*
 * Sends a scanned QR code together with this locker's id to the server for checking.
 * showUserLoginUiAction supplies the user, which is set on the shared argument before the
 * handshake runs. ResultType 1 passes the argument and result to verifyQRCodeSuccUi; any other
 * value shows the server message and the failure UI. Errors always show the failure UI first, then
 * go through common or error-code handling. detachView unsubscribes the pending check.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsVerifyQRCodeView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 储物柜扫描到用户的二维码后交后台核对；成功时结果带要打开的柜门（AccessName）
 */
public class AccessCredentialsVerifyQRCodePresenter extends BasePresenter<AccessCredentialsVerifyQRCodeView> {

    private final String mAccessLockerId;
    private Subscription mSubscription;

    public AccessCredentialsVerifyQRCodePresenter(String accessLockerId) {
        mAccessLockerId = accessLockerId;
    }

    public void verifyQRCode(String qrCode) {
        if (!isViewAttached()) {
            return;
        }
        // This is final so that the flatMap and both callbacks use one argument object, and the
        // view receives the same object that was sent.
        final AccessCredentialsServerInterface.AccessHandshakeAccessQRCodeArg arg =
                new AccessCredentialsServerInterface.AccessHandshakeAccessQRCodeArg(mAccessLockerId, qrCode);
        // The raw code is logged to the view before login, so it shows up even when the login or
        // handshake fails.
        getView().showLog("核對二維碼：" + qrCode);
        // Login comes first, and each user the login action emits leads to one handshake request.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        arg.setUser(user);
                        return AccessCredentialsDataManager.sAccessCredentialsDataModel.accessHandshakeAccessQRCodeObservable(arg);
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (resultBean.getResultType() == 1) {
                            getView().verifyQRCodeSuccUi(arg, resultBean);
                        } else {
                            // The server message is shown as it is before the failure UI.
                            showInfo(resultBean.getResultMessage());
                            getView().verifyQRCodeFailUi(arg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The failure UI is shown before any error handling, so it appears even
                        // when the common handler takes over. A throwable that is neither a common
                        // error nor an ErrorCodeException gets only this UI and no text.
                        getView().verifyQRCodeFailUi(arg);
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                            // The bad-authority helper gets first chance; the server's state
                            // message is shown only if the helper does not handle the code.
                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), errorCodeException.getRequestStatus())) {
                                showInfo(errorCodeException.getRequestStatus().getStateMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // This stops a pending check once the view is gone; the callbacks also check attachment
        // for results that arrive late.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
