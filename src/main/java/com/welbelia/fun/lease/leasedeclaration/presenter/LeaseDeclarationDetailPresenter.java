/*
 * Loads one GetOtherInfo entry and keeps the parsed bean for the view to read.
 * updateLeaseDeclarationDetail shows loading and runs the request through ModelSource. On success
 * it stores the bean before telling the view; on failure it maps the error to an empty or failed
 * state. detachView cancels the stored subscription.
 */
package com.welbelia.fun.lease.leasedeclaration.presenter;

import com.welbelia.fun.lease.LeaseModule;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationServerInterface;
import com.welbelia.fun.lease.leasedeclaration.model.bean.LeaseDeclarationBean;
import com.welbelia.fun.lease.leasedeclaration.view.inter.LeaseDeclarationDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.google.gson.Gson;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取借用及归还规则（GetOtherInfo 的某个 Type，不需登录），结果留给页面读取
 */
public class LeaseDeclarationDetailPresenter extends BasePresenter<LeaseDeclarationDetailView> {
    private final String mType;
    /**
     * Null until the first successful load; the view reads it through getLeaseDeclarationBean
     * after showLeaseDeclarationDetailUi.
     */
    private LeaseDeclarationBean mLeaseDeclarationBean;
    /**
     * Holds the subscription from the latest updateLeaseDeclarationDetail call so that detachView
     * can cancel it.
     */
    private Subscription mSubscription;

    /**
     * @param type GetOtherInfo 的 Type（租借规则为 "34"）
     */
    public LeaseDeclarationDetailPresenter(String type) {
        mType = type;
    }

    public LeaseDeclarationBean getLeaseDeclarationBean() {
        return mLeaseDeclarationBean;
    }

    public void updateLeaseDeclarationDetail() {
        // Without an attached view there is no UI to update, so nothing is requested.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingLeaseDeclarationDetailUi();
        LeaseModule module = LeaseModule.getInstance();
        mSubscription = new ModelSource<>(module.getContext(), module.getBgServerOption(),
                new LeaseDeclarationServerInterface.GetLeaseDeclarationDetail(
                        new LeaseDeclarationServerInterface.GetLeaseDeclarationDetailArg(mType)),
                new Func1<String, LeaseDeclarationBean>() {
                    @Override
                    public LeaseDeclarationBean call(String result) {
                        // Gson returns null for an empty or JSON-null body, and the validity check
                        // below returns false for a null bean.
                        return new Gson().fromJson(result, LeaseDeclarationBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<LeaseDeclarationBean, Boolean>() {
                    @Override
                    public Boolean call(LeaseDeclarationBean bean) {
                        return bean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<LeaseDeclarationBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable()
                .subscribe(new Action1<LeaseDeclarationBean>() {
                    @Override
                    public void call(LeaseDeclarationBean bean) {
                        // The response can arrive after the view detaches, so each callback checks
                        // again before touching it.
                        if (!isViewAttached()) {
                            return;
                        }
                        // Stored before the view is told, so the view sees the new bean when it
                        // reads it.
                        mLeaseDeclarationBean = bean;
                        getView().showLeaseDeclarationDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the shared utility returns true for this throwable, only the failed
                        // state is shown here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailLeaseDeclarationDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyLeaseDeclarationDetailUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            getView().showFailLeaseDeclarationDetailUi();
                            // The server's own state message is shown to the user.
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            getView().showFailLeaseDeclarationDetailUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            // Any other failure shows the generic failed-to-get-data message and
                            // prints its stack trace.
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing keeps the callbacks above from running for this detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
