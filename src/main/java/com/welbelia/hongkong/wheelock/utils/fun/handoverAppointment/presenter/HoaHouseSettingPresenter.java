/*
 * Loads the handover booking settings for a user and a date, keeps the last bean received, and
 * tells the view to draw it. Errors map to fail, empty or message UI. Unlike the cancel presenter,
 * no loading dialog is shown, only the view's loading state.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaHouseSettingView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 取得收楼预约的设定（GetHandoverHouseSetting）并保存最后一次的结果
 */
public class HoaHouseSettingPresenter extends BasePresenter<HoaHouseSettingView> {

    private Subscription mSubscription;
    /**
     * Replaced on each success; a failed load keeps the previous bean.
     */
    private HandoverHouseSettingBean mHandoverHouseSettingBean;

    /**
     * @param handoverHouseDate 交楼日期
     */
    public void getHouseSetting(UserInterface user, String handoverHouseDate) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingHouseSettingUi();
        // The date is passed as given into the request argument, together with the user's id and
        // token.
        mSubscription = HoaDataManager.getHouseSettingObservable(new HandoverAppointmentServerInterface.GetHandoverHouseSettingArg(
                user.getUserId(), user.getUserToken(), handoverHouseDate))
                .subscribe(new Action1<HandoverHouseSettingBean>() {
                    @Override
                    public void call(HandoverHouseSettingBean bean) {
                        // If the view has detached, the bean is dropped and not stored.
                        if (!isViewAttached()) {
                            return;
                        }
                        // Stored before the view is notified, so getHandoverHouseSettingBean
                        // returns this bean from inside showHouseSettingUi.
                        mHandoverHouseSettingBean = bean;
                        getView().showHouseSettingUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Order matters: the shared utility gets the first chance. After that,
                        // NoSuchElementException means no settings and shows the empty UI,
                        // ErrorCodeException shows its server message, and anything else shows a
                        // generic message plus a stack trace.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailHouseSettingUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyHouseSettingUi();
                            return;
                        }
                        getView().showFailHouseSettingUi();
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @return 最后一次取得的设定；还没取得时为 null
     */
    public HandoverHouseSettingBean getHandoverHouseSettingBean() {
        return mHandoverHouseSettingBean;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Only the latest request's subscription is held and cancelled here.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
