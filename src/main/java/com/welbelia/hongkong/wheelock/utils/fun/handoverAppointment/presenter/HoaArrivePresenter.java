/*
 * Reports a handover booking as arrived and moves a HoaArriveView through loading, success, empty
 * and failure states. The request uses the user id and token given at construction plus a booking
 * id. Each outcome also goes to an optional OnHoaArriveListener. The listener is called before the
 * view attachment check, so it hears results even after the view is gone. The success bean is kept
 * for getResultBean, and detachView cancels the latest request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaRecordDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaArriveView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class HoaArrivePresenter extends BasePresenter<HoaArriveView> {
    private Subscription mSubscription;
    /**
     * Created once in the constructor and reused for every hoaArrive call.
     */
    private HoaRecordDataModel mHoaRecordDataModel;
    /**
     * Null until an arrive response succeeds while a view is attached.
     */
    ResultBean mResultBean;
    private String mUserId;
    private String mUserToken;
    private OnHoaArriveListener mListener;

    /**
     * The id and token are captured here and sent with every arrive request, so one presenter
     * serves one user session.
     */
    public HoaArrivePresenter(String userId, String userToken) {
        mUserId = userId;
        mUserToken = userToken;
        mHoaRecordDataModel = new HoaRecordDataModel();
    }

    /**
     * Without an attached view this returns before any request, so the listener is not called
     * either.
     */
    public void hoaArrive(String bookingId) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingHoaArriveUi();
        HandoverAppointmentServerInterface.HandoverHouseBookedArrivedArg arg = new HandoverAppointmentServerInterface.HandoverHouseBookedArrivedArg(mUserId, mUserToken, bookingId);
        mSubscription = getHoaRecordDataModel()
                .hoaArriveObservable(arg).subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // The listener runs first, whatever the view state; if the view detached
                        // meanwhile, only the listener sees the result.
                        if(mListener!=null){
                            mListener.onGetSampleDetailSucc(resultBean);
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        // Set only when the view is still attached, so getResultBean can stay null
                        // even though the listener already received a result.
                        mResultBean=resultBean;
                        getView().showHoaArriveUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(mListener!=null){
                            mListener.onGetSampleDetailFail(throwable);
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        // The common handler takes first pass; NoSuchElementException then means
                        // an empty result, and anything else shows the failed state plus a
                        // message.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailHoaArriveUi();
                            return;
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyHoaArriveUi();
                            return;
                        }
                        getView().showFailHoaArriveUi();
                        // Error-code failures display the server's message; other throwables show
                        // the generic failed-data text and print the stack trace.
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
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private HoaRecordDataModel getHoaRecordDataModel() {
        return mHoaRecordDataModel;
    }
    public ResultBean getResultBean() {
        return mResultBean;
    }
    /**
     * Receives every outcome of hoaArrive, either the success bean or the throwable, whether or
     * not a view is attached.
     */
    public interface OnHoaArriveListener {
        void onGetSampleDetailSucc(ResultBean resultBean);

        void onGetSampleDetailFail(Throwable throwable);
    }

    /**
     * Returns this so it can be chained after the constructor; passing null turns the callbacks
     * off.
     */
    public HoaArrivePresenter setListener(OnHoaArriveListener listener) {
        this.mListener = listener;
        return this;
    }
}
