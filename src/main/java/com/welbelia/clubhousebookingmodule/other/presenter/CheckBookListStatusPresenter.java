/*
 * Asks the backend, once a user is logged in, to check that user's booking records, and reports
 * success or failure to the attached view. The view supplies the login step as an Observable of
 * the user. flatMap writes that user into the request argument and switches to the check request.
 * The same argument object is handed back to whichever callback runs. The subscription is kept so
 * that detaching the view can cancel a request still in flight.
 */
package com.welbelia.clubhousebookingmodule.other.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ResultBean;
import com.welbelia.clubhousebookingmodule.other.model.OtherDataModel;
import com.welbelia.clubhousebookingmodule.other.model.OtherServerInterface;
import com.welbelia.clubhousebookingmodule.other.view.inter.CheckBookListStatusView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 请后台检查当前用户预订记录的状态（登录后请求）
 */
public class CheckBookListStatusPresenter extends BasePresenter<CheckBookListStatusView> {
    /**
     * Holds the subscription of the latest request, which detachView cancels if it is still
     * running.
     */
    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * The login Observable comes from the view, so nothing starts without one.
     */
    public void checkBookListStatus() {
        if (!isViewAttached()) return;
        final OtherServerInterface.CheckBookListStatusArg arg = new OtherServerInterface.CheckBookListStatusArg();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        arg.setUser(user);
                        return OtherDataModel.checkBookListStatusObservable(arg);
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // The view may have detached while the request ran, so the UI is skipped
                        // then.
                        if (!isViewAttached()) return;
                        // Only result type 1 counts as success; any other value shows the failure
                        // UI.
                        if (resultBean.getResultType() == 1) {
                            getView().showCheckBookListStatusSuccUi(arg);
                        } else {
                            getView().showCheckBookListStatusFailUi(arg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // An error in the login step or the request ends here, and is shown the
                        // same way as a result other than 1.
                        getView().showCheckBookListStatusFailUi(arg);
                        throwable.printStackTrace();
                    }
                });
    }
}
