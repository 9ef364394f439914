/*
 * Decides whether the logged-in user may book a handover. It takes the user emitted by the view's
 * login action and reads that user's booking permission. It then either opens the booking page, or
 * shows a message and closes the page. The result is delivered on the main thread, and the
 * subscription is kept so detachView can cancel it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaStateHandleView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 按登录用户的收楼预约权限决定（同 AppBaseActivity：CanHandoverHouseBook 1 未开放，3 单位不可预约）：
 * 可以预约时显示预约，否则提示并关闭页面
 */
public class HoaStateHandlePresenter extends BasePresenter<HoaStateHandleView> {

    /**
     * Subscription of the pending permission check; detachView cancels it so a late user emission
     * cannot reach a detached view.
     */
    private Subscription mSubscription;

    public void handleHoaState() {
        if (!isViewAttached()) {
            return;
        }
        // 下一轮才处理：页面在 onViewCreated（Fragment 事务进行中）调用，关闭页面不能在事务中进行
        mSubscription = getView().showUserLoginUiAction()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface user) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A user that is not a HoaUserInterface counts as 3, so it always ends in
                        // the second message and closePage. Example: a value of 2 opens the
                        // booking page, while 1 shows home_fragment_subscribe and closes.
                        int canBook = user instanceof HoaUserInterface ? ((HoaUserInterface) user).getCanHandoverHouseBook() : 3;
                        if (canBook != 1 && canBook != 3) {
                            getView().showHoaUiAction();
                        } else {
                            showInfo(canBook == 1 ? R.string.home_fragment_subscribe : R.string.home_fragment_subscribe2);
                            getView().closePage();
                        }
                    }
                }, new Action1<Throwable>() {
                    // Any error from the user stream also closes the page, with no message shown.
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().closePage();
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
