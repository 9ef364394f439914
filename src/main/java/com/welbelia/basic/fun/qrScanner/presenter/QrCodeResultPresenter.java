/*
 * Checks a scanned QR code with the server and sends the outcome to the view. scan(String) puts
 * the code and, if someone is logged in, the user into one shared CheckQrCodeArg, builds the
 * request with CheckQrCodeObservable and subscribes to it through scan(Observable). A result of
 * type 1 goes to showCheckQrCodeSuccUi, while other results and most errors go to
 * showCheckQrCodeFailUi. An ErrorCodeException with state 1006 starts a login flow that puts the
 * new user into the same arg and repeats the check. A nested AppPageStarterPresenter is attached
 * and detached along with this presenter.
 */
package com.welbelia.basic.fun.qrScanner.presenter;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.qrScanner.QrCodeModule;
import com.welbelia.basic.fun.qrScanner.model.QrCodeServerInterface;
import com.welbelia.basic.fun.qrScanner.model.bean.ResultBean;
import com.welbelia.basic.fun.qrScanner.view.inter.QrCodeResultView;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class QrCodeResultPresenter extends BasePresenter<QrCodeResultView> {
    /**
     * One instance is reused by every check and passed to the view callbacks, so after a login
     * retry the view receives the arg that holds the user set in go2LoginThenBack.
     */
    private QrCodeServerInterface.CheckQrCodeArg mCheckQrCodeArg = new QrCodeServerInterface.CheckQrCodeArg();
    /**
     * Holds only the latest subscription, because each scan(Observable) call overwrites it; detach
     * can therefore cancel only the most recent check.
     */
    private Subscription mSubscription;
    private AppPageStarterPresenter mAppPageStarterPresenter = new AppPageStarterPresenter();

    @Override
    public void attachView(QrCodeResultView view) {
        super.attachView(view);
        // The nested presenter shares this view so it can open app pages from the success
        // callback.
        mAppPageStarterPresenter.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mAppPageStarterPresenter.detachView(retainInstance);
        // A retained instance keeps its check running across the detach; only a final detach
        // cancels it.
        if (!retainInstance && mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    public AppPageStarterPresenter getAppPageStarterPresenter() {
        return mAppPageStarterPresenter;
    }
    /**
     * Does nothing without an attached view. If getUser_2 throws UserNotLoginException, the check
     * still runs, and the arg keeps whatever user an earlier call stored in it.
     */
    public void scan(String qrCode) {
        if (!isViewAttached()) {
            return;
        }
        mCheckQrCodeArg.setQRCode(qrCode);
        try {
            UserInterface user = getView().getUser_2();
            mCheckQrCodeArg.setUser(user);
        } catch (UserNotLoginException ignored) {
        }
        Observable<ResultBean> checkQrCodeObservable = CheckQrCodeObservable(mCheckQrCodeArg);
        scan(checkQrCodeObservable);
    }

    /**
     * The loading dialog is shown before subscribing. Both callbacks dismiss it before checking
     * whether the view is attached, so it is closed even when no view remains to update.
     */
    public void scan(Observable<ResultBean> observable) {
        showLoadingDialog();
        mSubscription = observable
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only resultType 1 counts as success; any other value, for example 0,
                        // leads to the failure UI. In both branches the server message is shown
                        // only when SysRes.isNotNAstring accepts it.
                        if (resultBean.getResultType() == 1) {
                            String resultMessage = resultBean.getResultMessage();
                            if (SysRes.isNotNAstring(resultMessage)) {
                                getView().showInfo(resultMessage);
                            }
                            getView().showCheckQrCodeSuccUi(mCheckQrCodeArg, resultBean);
                            return;
                        }
                        String resultMessage = resultBean.getResultMessage();
                        if (SysRes.isNotNAstring(resultMessage)) {
                            getView().showInfo(resultMessage);
                        }
                        getView().showCheckQrCodeFailUi(mCheckQrCodeArg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Exceptions handled by the common utility end the flow here. A
                        // NoSuchElementException also ends it, with no message and no failure UI.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = errorCodeException.getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            switch (stateCode) {
                                // server asks the user to log in first
                                case 1006:
                                    go2LoginThenBack();
                                    break;
                                // Any state code other than 1006 shows the invalid-QR text and
                                // then the failure UI.
                                default:
                                    showInfo(com.welbelia.fun.lease.R.string.scanner_Invalid_QR_Code);
                                    getView().showCheckQrCodeFailUi(mCheckQrCodeArg);
                                    break;
                            }
                            return;
                        }
                        // Any other throwable, such as a parse or network error, shows the
                        // data-fetch failure text, shows the failure UI and prints the trace.
                        showInfo(com.welbelia.do_visit.R.string.util_toast_failed_get_data);
                        getView().showCheckQrCodeFailUi(mCheckQrCodeArg);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Chains the view's login UI into a fresh check: the emitted user is stored in the shared arg
     * before the request is built. Passing the chain to scan(Observable) shows the loading dialog
     * again, replaces mSubscription and routes login errors through the same error handler.
     */
    private void go2LoginThenBack() {
        Observable<ResultBean> loginThenCheckQrCodeObservable = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        mCheckQrCodeArg.setUser(user);
                        return CheckQrCodeObservable(mCheckQrCodeArg);
                    }
                });
        scan(loginThenCheckQrCodeObservable);
    }
    /**
     * Builds the check request from the module's background ServerOption and a CheckQrCode
     * wrapping the given arg. The raw response string is parsed into a ResultBean, and a null bean
     * is the invalidity rule given to ModelSource. Server error codes go through
     * ServerResultErrorCodePreHandler before the observable is returned.
     */
    public Observable<ResultBean> CheckQrCodeObservable(QrCodeServerInterface.CheckQrCodeArg arg) {
        Context context = getContext();
        ServerOption bgServerOption = QrCodeModule.getInstance().getBgServerOption();
        QrCodeServerInterface.CheckQrCode checkQrCode = new QrCodeServerInterface.CheckQrCode(arg);
        Func1<String, ResultBean> rawFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                // A new Gson is created for each response string.
                return new Gson().fromJson(s, ResultBean.class);
            }
        };
        return new ModelSource<>(context, bgServerOption, checkQrCode, rawFunc)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean resultBean) {
                        return resultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }
}
