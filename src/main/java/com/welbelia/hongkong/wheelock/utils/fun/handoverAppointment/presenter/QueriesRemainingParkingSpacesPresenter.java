/*
 * Queries how many free parking spaces are left for a given argument and keeps the last argument
 * and count for the view to read back. Each new query cancels the one still running, clears the
 * stored count and shows a loading state. A result stores the count and passes it to the view
 * along with the argument that produced it. An error leaves the count null and shows a message.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.QueriesRemainingParkingSpacesView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 查询一段时间内剩余的免费车位（QueriesRemainingParkingSpaces），保存最后一次的查询与结果
 */
public class QueriesRemainingParkingSpacesPresenter extends BasePresenter<QueriesRemainingParkingSpacesView> {

    private Subscription mSubscription;
    /**
     * Argument of the latest query, stored even if that query later fails.
     */
    private HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg mArg;
    /**
     * Null while a query runs or after it failed; set only by a successful result.
     */
    private Integer mRemainingParkingSpacesCount;

    public void queriesRemainingParkingSpaces(final HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg arg) {
        if (!isViewAttached()) {
            return;
        }
        // Cancelling the previous query first keeps an older, slower reply from overwriting the
        // count of this one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mArg = arg;
        // Reset so getRemainingParkingSpacesCount does not return the previous argument's count
        // while the new one loads.
        mRemainingParkingSpacesCount = null;
        getView().showLoadingQueriesRemainingParkingSpacesUi();
        mSubscription = HoaDataManager.getRemainingParkingSpacesObservable(arg)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        if (!isViewAttached()) {
                            return;
                        }
                        mRemainingParkingSpacesCount = count;
                        // The count is stored before the view is told, so the view can already
                        // read it back through the getter during this call.
                        getView().showQueriesRemainingParkingSpacesUi(arg, count);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The shared handler goes first; a server error code then shows its status
                        // message, and anything else shows the generic text.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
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
     * @return 最后一次查询的参数
     */
    public HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg getArg() {
        return mArg;
    }

    /**
     * @return 剩余车位数；还没有结果时为 null
     */
    public Integer getRemainingParkingSpacesCount() {
        return mRemainingParkingSpacesCount;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
