/*
 * Fetches one kind of supplementary info from HoaDataManager and moves a GetOtherInfoView through
 * loading, shown, empty or failed states for that type. getOtherInfo starts the request. Its
 * success callback stores the bean, so getOtherInfoBean can return it once showOtherInfoUi runs.
 * detachView cancels the pending request. The type argument is passed back with each view
 * callback, so a view showing several kinds can tell which one finished.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class GetOtherInfoPresenter extends BasePresenter<GetOtherInfoView> {
    /**
     * Holds only the most recently started request, because each getOtherInfo call overwrites it;
     * detachView can cancel only that one.
     */
    private Subscription mSubscription;
    /**
     * Package-private; null until the first successful response while a view is attached, and
     * replaced by each later success.
     */
    OtherInfoBean mOtherInfoBean;

    /**
     * Returns without making a request when no view is attached, so nothing loads before
     * attachView.
     */
    public void getOtherInfo(final int otherInfoType) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingOtherInfoUi(otherInfoType);
        mSubscription = HoaDataManager
                .getOtherInfoObservable(new HandoverAppointmentServerInterface.GetOtherInfoArg(otherInfoType))
                .subscribe(new Action1<OtherInfoBean>() {
                    @Override
                    public void call(OtherInfoBean otherInfoBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Stored before showOtherInfoUi so the view can read it through
                        // getOtherInfoBean inside that callback.
                        GetOtherInfoPresenter.this.mOtherInfoBean = otherInfoBean;
                        getView().showOtherInfoUi(otherInfoType);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the shared handler reports it dealt with the error, the view only
                        // gets the failed state and no message is shown here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailOtherInfoUi(otherInfoType);
                            return;
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyOtherInfoUi(otherInfoType);
                            return;
                        }
                        getView().showFailOtherInfoUi(otherInfoType);
                        // Server error codes show the server's own message; any other error falls
                        // back to the generic failed-data text and prints the stack trace.
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
                            /**
                             * 判断错误码，按照接口文档进行处理，错误统一显示 和 特定错误显示效果
                             */
                            switch (status.getStateCode()) {
                                default:
                            }
                            showInfo(status.getStateMsg());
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
        // Cancelling after super.detachView stops later results; the attach checks in the
        // callbacks cover results already being delivered.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    public OtherInfoBean getOtherInfoBean() {
        return mOtherInfoBean;
    }

}
