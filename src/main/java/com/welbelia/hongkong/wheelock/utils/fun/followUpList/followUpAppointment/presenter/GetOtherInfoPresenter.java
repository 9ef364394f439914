/*
 * Fetches one kind of other info by type and keeps the latest result for the view to read back.
 * getOtherInfo shows loading, subscribes to HoaDataManager, and on success stores the bean before
 * telling the view; on error it maps the failure to a fail or empty state. Each view call carries
 * the type, so one view can track several types. detachView cancels a request still pending.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.GetOtherInfoView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 取得一项其他资讯（GetOtherInfo），保存最后一次的结果
 */
public class GetOtherInfoPresenter extends BasePresenter<GetOtherInfoView> {

    /**
     * Holds only the most recent request, which detachView unsubscribes.
     */
    private Subscription mSubscription;
    private OtherInfoBean mOtherInfoBean;

    /**
     * @param otherInfoType 见 HandoverAppointmentServerInterface.GetOtherInfoArg 的 TYPE_*
     */
    public void getOtherInfo(final int otherInfoType) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingOtherInfoUi(otherInfoType);
        mSubscription = HoaDataManager.getOtherInfoObservable(new HandoverAppointmentServerInterface.GetOtherInfoArg(otherInfoType))
                .subscribe(new Action1<OtherInfoBean>() {
                    @Override
                    public void call(OtherInfoBean otherInfoBean) {
                        // The view may detach before the response arrives; the result is then
                        // dropped.
                        if (!isViewAttached()) {
                            return;
                        }
                        // Stored before showOtherInfoUi so the view can read it through
                        // getOtherInfoBean inside that callback.
                        mOtherInfoBean = otherInfoBean;
                        getView().showOtherInfoUi(otherInfoType);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Shared handling goes first; when it reports the error as dealt with,
                        // only the fail state is shown, with no extra message.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailOtherInfoUi(otherInfoType);
                            return;
                        }
                        // A NoSuchElementException means no data came back and is shown as the
                        // empty state, not as a failure.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyOtherInfoUi(otherInfoType);
                            return;
                        }
                        getView().showFailOtherInfoUi(otherInfoType);
                        // Server errors show the server's state message; anything else shows a
                        // generic failure toast and prints the stack trace.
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
     * @return 最后一次取得的资讯；还没取得时为 null
     */
    public OtherInfoBean getOtherInfoBean() {
        return mOtherInfoBean;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing after detach stops callbacks from a request still in flight.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
