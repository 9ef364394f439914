/*
 * Loads one locker cabinet's details from the server for AccessLockerDetailView and keeps the
 * parsed cabinet. The view reads that cabinet back through getAccessLockerBean once
 * showAccessLockerDetailUi is called. For each load the view is told it is loading, then shown,
 * empty or failed. The request subscription is cancelled when the view detaches.
 */
package com.welbelia.access_acx.fun.accesslocker.presenter;

import com.welbelia.access_acx.fun.accesscredentials.AccessCredentialsModule;
import com.welbelia.access_acx.fun.accesslocker.model.AccessLockerServerInterface;
import com.welbelia.access_acx.fun.accesslocker.model.bean.AccessLockerBean;
import com.welbelia.access_acx.fun.accesslocker.view.inter.AccessLockerDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.google.gson.Gson;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 储物柜详情：柜内各柜门，先用缓存再取网络
 */
public class AccessLockerDetailPresenter extends BasePresenter<AccessLockerDetailView> {

    private final String mAccessLockerId;
    /**
     * Null until the first successful load; each later load replaces it.
     */
    private AccessLockerBean mAccessLockerBean;
    private Subscription mSubscription;

    public AccessLockerDetailPresenter(String accessLockerId) {
        mAccessLockerId = accessLockerId;
    }

    public AccessLockerBean getAccessLockerBean() {
        return mAccessLockerBean;
    }

    public void updateAccessLockerDetail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingAccessLockerDetailUi();
        AccessCredentialsModule module = AccessCredentialsModule.getInstance();
        // The reply text is parsed with Gson straight into AccessLockerBean, so the JSON keys must
        // match its field names.
        mSubscription = new ModelSource<>(module.getContext(), module.getGoShopBgServerOption(),
                new AccessLockerServerInterface.GetAccessLockerDetail(mAccessLockerId),
                new Func1<String, AccessLockerBean>() {
                    @Override
                    public AccessLockerBean call(String s) {
                        return new Gson().fromJson(s, AccessLockerBean.class);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<AccessLockerBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(4)
                .Observable()
                .subscribe(new Action1<AccessLockerBean>() {
                    @Override
                    public void call(AccessLockerBean accessLockerBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Stored before showAccessLockerDetailUi because that callback carries no
                        // data and the view reads the cabinet back from this presenter.
                        mAccessLockerBean = accessLockerBean;
                        getView().showAccessLockerDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only a NoSuchElementException that dealCommonException did not handle
                        // shows the empty state. When dealCommonException returns true, the
                        // failure state is still shown, as it is for every other error.
                        if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())
                                && throwable instanceof NoSuchElementException) {
                            getView().showEmptyAccessLockerDetailUi();
                        } else {
                            getView().showFailAccessLockerDetailUi();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
