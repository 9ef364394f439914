/*
 * Drives the post-handover evaluation screen. The view picks a score type, and submitEvaluation
 * sends it with the text for the record held in HoaDataManager.sCache, which must already hold a
 * record, for example one stored by HoaRecordDetailPresenter. On a result type of 1, the text and
 * a success flag are kept here so updateEvaluationUi can redraw the success state; before that, it
 * redraws the editing state. getObj8ScoreType lets the view map the current score type to its own
 * values.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentResultType;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaEvaluationView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 收楼后的评价（ScoreandoverHouse）：评分类型 1、2、3 与评价内容，对象是 HoaDataManager.sCache 中的预约记录
 */
public class HoaEvaluationPresenter extends BasePresenter<HoaEvaluationView> {

    /**
     * Starts at 3, so an untouched screen maps to the third value in getObj8ScoreType.
     */
    private int mScoreType = 3;
    private String mDetail = "";
    /**
     * Set only after a successful submit and never cleared, so later updateEvaluationUi calls keep
     * showing the success state.
     */
    private boolean mIsEvaluateSucc;
    private Subscription mSubscription;

    public void updateEvaluationUi() {
        if (!isViewAttached()) {
            return;
        }
        if (mIsEvaluateSucc) {
            // The time shown is the moment of this call; the submit time is not stored.
            getView().showEvaluationSuccUi(true, mScoreType, mDetail, DateTime.now());
        } else {
            getView().showEvaluationUi(mScoreType, mDetail);
        }
    }

    public void selectScoreType(int scoreType) {
        // No range check here: any value other than 1 or 2 is treated as type 3 by
        // getObj8ScoreType, for example 0 or 5, but it is sent to the server as given.
        mScoreType = scoreType;
    }

    /**
     * @return 评价内容不是空的
     */
    public boolean isDataValid(String detail) {
        return !TextUtils.isEmpty(detail);
    }

    public boolean isEvaluateSucc() {
        return mIsEvaluateSucc;
    }

    /**
     * 按评分类型 1、2、3 选一个值
     */
    public <T> T getObj8ScoreType(T type1, T type2, T type3) {
        switch (mScoreType) {
            case 1:
                return type1;
            case 2:
                return type2;
            default:
                return type3;
        }
    }

    /**
     * detail is not checked here; isDataValid is the check for empty text.
     */
    public void submitEvaluation(final String detail) {
        if (!isViewAttached()) {
            return;
        }
        final HandoverAppointmentRecord record = HoaDataManager.sCache.getHandoverHouseRecord();
        // Without a cached record, nothing is sent and the view shows its empty UI.
        if (record == null) {
            getView().showEmptyUI();
            return;
        }
        showLoadingDialog();
        mSubscription = getView().getHoaUser()
                .flatMap(new Func1<HoaUserInterface, Observable<HandoverAppointmentResultType>>() {
                    @Override
                    public Observable<HandoverAppointmentResultType> call(HoaUserInterface user) {
                        // mScoreType is read when the user is emitted, not when submitEvaluation
                        // is called, so a selection made in between is the one sent.
                        return HoaDataManager.getResultTypeObservable(new HandoverAppointmentServerInterface.ScoreandoverHouse(
                                user.getUserId(), record.getHandoverHouseRecordId(), mScoreType, detail,
                                user.getUserToken(), HoaModule.getInstance().getLanguageId()));
                    }
                })
                .subscribe(new Action1<HandoverAppointmentResultType>() {
                    @Override
                    public void call(HandoverAppointmentResultType result) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result.getResultType() != 1) {
                            String message = result.getResultMessage();
                            showInfo(TextUtils.isEmpty(message) ? getResourceString(R.string.util_toast_failed_get_data) : message);
                            return;
                        }
                        // State is updated before the view is told, so a later updateEvaluationUi
                        // shows the same score and text.
                        mIsEvaluateSucc = true;
                        mDetail = detail;
                        getView().showEvaluationSuccUi(true, mScoreType, mDetail, DateTime.now());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Failures leave the stored text and success flag unchanged, so the screen
                        // stays in its editing state.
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

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
