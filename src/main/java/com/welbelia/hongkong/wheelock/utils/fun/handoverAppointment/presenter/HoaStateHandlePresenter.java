package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaStateHandleView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 按登录用户的收楼预约权限决定：可以预约（getCanHandoverHouseBook 为 1）时显示预约，否则提示并关闭页面
 */
public class HoaStateHandlePresenter extends BasePresenter<HoaStateHandleView> {

    private Subscription mSubscription;

    public void handleHoaState() {
        if (!isViewAttached()) {
            return;
        }
        mSubscription = getView().showUserLoginUiAction()
                .subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface user) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (user instanceof HoaUserInterface && ((HoaUserInterface) user).getCanHandoverHouseBook() == 1) {
                            getView().showHoaUiAction();
                        } else {
                            showInfo(R.string.hoa_select_hoa_date_time_slot_unavailable);
                            getView().closePage();
                        }
                    }
                }, new Action1<Throwable>() {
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
