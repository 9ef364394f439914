/*
 * Loads one credential's detail by id with mode 1 and stores the bean. The view is not given the
 * bean directly; after showAccessCredentialsDetailUi it reads it through getAccessCredentialsBean.
 * Each load walks the view through loading, then loaded, empty or failed UI, and detachView
 * unsubscribes the pending request.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsDetailView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 通行证详情
 */
public class AccessCredentialsDetailPresenter extends BasePresenter<AccessCredentialsDetailView> {

    private final String mAccessCredentialsId;
    /**
     * This is null until the first successful load, and it keeps the previous bean when a later
     * load fails.
     */
    private AccessCredentialsBean mAccessCredentialsBean;
    private Subscription mSubscription;

    public AccessCredentialsDetailPresenter(String accessCredentialsId) {
        mAccessCredentialsId = accessCredentialsId;
    }

    public AccessCredentialsBean getAccessCredentialsBean() {
        return mAccessCredentialsBean;
    }

    public void updateAccessCredentialsDetail() {
        if (!isViewAttached()) {
            return;
        }
        // The loading state is shown before the request, so every path below replaces it with
        // loaded, empty or failed UI.
        getView().showLoadingAccessCredentialsDetailUi();
        AccessCredentialsServerInterface.GetAccessCredentialsDetailArg arg =
                new AccessCredentialsServerInterface.GetAccessCredentialsDetailArg(mAccessCredentialsId);
        mSubscription = AccessCredentialsDataManager.sAccessCredentialsDataModel.getBuzObjDetailObservable(arg)
                .setMode(1)
                .Observable()
                .subscribe(new Action1<AccessCredentialsBean>() {
                    @Override
                    public void call(AccessCredentialsBean bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The bean is stored before the view is told, so the getter already
                        // returns the new bean when showAccessCredentialsDetailUi runs.
                        mAccessCredentialsBean = bean;
                        getView().showAccessCredentialsDetailUi();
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
                            getView().showFailAccessCredentialsDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            // A NoSuchElementException shows the empty state and no toast.
                            getView().showEmptyAccessCredentialsDetailUi();
                        } else {
                            getView().showFailAccessCredentialsDetailUi();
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
            mSubscription.unsubscribe();
        }
    }
}
