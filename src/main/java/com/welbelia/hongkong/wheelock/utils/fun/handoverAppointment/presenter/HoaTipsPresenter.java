/*
 * Loads the text of one handover tip and hands it to the view. It shows a loading dialog and takes
 * the current user from the view. It then builds a GetHandoverHouseTips request from that user's
 * id and token, the chosen tip type and the module's language. A failure goes first to the shared
 * exception handler, then to a server message or a generic failure toast. The subscription is kept
 * for detachView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTipsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 收楼须知（GetHandoverHouseTips）：选了一项须知后取得其内容交给视图显示
 */
public class HoaTipsPresenter extends BasePresenter<HoaTipsView> {

    /**
     * Subscription of the tip request, cancelled in detachView.
     */
    private Subscription mSubscription;

    /**
     * @param tipType 须知的类型 1、2、3
     */
    public void selectTips(final int tipType) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        // The request starts only after getHoaUser emits, so the user's id and token are read at
        // that moment, not when selectTips was called.
        mSubscription = getView().getHoaUser()
                .flatMap(new Func1<HoaUserInterface, Observable<HandoverAppointmentTips>>() {
                    @Override
                    public Observable<HandoverAppointmentTips> call(HoaUserInterface user) {
                        return HoaDataManager.getHoaTipsObservable(new HandoverAppointmentServerInterface.GetHandoverHouseTips(
                                user.getUserId(), tipType, user.getUserToken(), HoaModule.getInstance().getLanguageId()));
                    }
                })
                .subscribe(new Action1<HandoverAppointmentTips>() {
                    @Override
                    public void call(HandoverAppointmentTips tips) {
                        // Dismissed before the attach check, so this runs whether or not the view
                        // is still attached.
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            getView().showTipUi(tips);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // A true result means the shared handler has dealt with the error, so no
                        // second message is shown here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        // A server error code carries its own status message, which is shown as
                        // is; any other error falls back to the generic failure text and its stack
                        // trace is printed.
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
