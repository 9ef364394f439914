/*
 * Loads one booking record by its work order code and pushes it to the detail view. updateDetail
 * shows loading, asks the view for a logged-in user, then calls the data manager with that user
 * and the code. The result is kept in mBean for getBean and shown, while a failure switches the
 * view to its fail state with a message. A new call cancels a request still running, and detaching
 * the view cancels it too.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 按工单编号取得一条执修待办预约记录（GetMalfunctionToDoBookDetails）
 */
public class MalfunctionToDoBookDetailPresenter extends BasePresenter<MalfunctionToDoBookDetailView> {

    /**
     * Fixed at construction; every request uses it.
     */
    private final String mWorkOrderCode;
    /**
     * Stays null until the first load succeeds, and keeps the last loaded record after later
     * failures.
     */
    private MalfunctionToDoBookBean mBean;
    private Subscription mSubscription;

    public MalfunctionToDoBookDetailPresenter(String workOrderCode) {
        mWorkOrderCode = workOrderCode;
    }

    public MalfunctionToDoBookBean getBean() {
        return mBean;
    }

    public void updateDetail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingDetailUi();
        // Cancels a request still in flight, so a retry does not let two results race to the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<MalfunctionToDoBookBean>>() {
                    @Override
                    public Observable<MalfunctionToDoBookBean> call(UserInterface user) {
                        return MalfunctionToDoBookDataManager.getDetailObservable(user, mWorkOrderCode);
                    }
                })
                .subscribe(new Action1<MalfunctionToDoBookBean>() {
                    @Override
                    public void call(MalfunctionToDoBookBean bean) {
                        // Stored even when the view is gone, so getBean still has the record if
                        // the view comes back.
                        mBean = bean;
                        if (isViewAttached()) {
                            getView().showDetailUi(bean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The fail state is set before the shared handler runs, so it is shown
                        // whichever branch produces the message.
                        getView().showFailDetailUi();
                        // A true return ends handling here, so no second message is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        // Server error codes show the server's own message; any other error shows
                        // a generic failure text and prints the stack trace.
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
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
