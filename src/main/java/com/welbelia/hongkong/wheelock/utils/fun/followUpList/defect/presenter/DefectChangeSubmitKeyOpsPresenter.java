/*
 * Runs the owner's submit step for a defect order as one Rx chain: choose a follow-up mode, log
 * in, upload, then report to the view. If the order already has a booking, the mode is fixed to
 * enter-unit. Otherwise the view shows three dialogs in turn, and a false or null answer from any
 * of them stops the chain silently. The chosen key is written into both argument objects before
 * login, and then DefectDataManager.uploadRepairObservable sends the upload argument. detachView
 * cancels the stored subscription.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectChangeSubmitKeyOpsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 业主提交执修单时选择跟进方式：已有上门预约时以“进入单位”提交；否则选锁匙箱，同意免责声明并看过提示后以“交锁匙”提交
 * （选预约时由页面开启预约，预约完成后再调用本方法）
 */
public class DefectChangeSubmitKeyOpsPresenter extends BasePresenter<DefectChangeSubmitKeyOpsView> {

    /**
     * These values are written to SubmitKey on both argument objects.
     */
    public static final int SUBMIT_KEY_1_ENTER_UNIT = 1;
    public static final int SUBMIT_KEY_2_KEY_BOX = 2;

    /**
     * Holds only the latest chain; detachView unsubscribes it so callbacks stop once the view
     * leaves.
     */
    private Subscription mSubscription;

    /**
     * Treats null as false, so a dialog emitting null is dropped by filter instead of failing on
     * unboxing.
     */
    private static final Func1<Boolean, Boolean> IS_TRUE = new Func1<Boolean, Boolean>() {
        @Override
        public Boolean call(Boolean b) {
            return b != null && b;
        }
    };

    public void uploadEditedDefect(DefectBean defectBean) {
        // Returns early because the chain needs getView() for the dialogs and the login.
        if (!isViewAttached()) {
            return;
        }
        // This argument carries DoType 0 and is passed to the three dialogs; the upload uses
        // uploadArg instead.
        final DefectServerInterface.UpdateDefectArg arg = new DefectServerInterface.UpdateDefectArg(defectBean.getMalfunctionId(), 0);
        // Starts with enter-unit, and the login step overwrites it with the mode actually chosen.
        final DefectServerInterface.UploadRepairArg uploadArg = new DefectServerInterface.UploadRepairArg(defectBean.getMalfunctionId(), SUBMIT_KEY_1_ENTER_UNIT);
        // A missing booking object and an id of "0" both count as no booking. For example, id "0"
        // leads to the dialogs, while id "12" skips them.
        boolean hasBooking = defectBean.getMalfunctionBook() != null && !"0".equals(defectBean.getMalfunctionBook().getMalfunctionBookId());
        Observable<Integer> submitKeyObservable;
        if (hasBooking) {
            submitKeyObservable = Observable.just(SUBMIT_KEY_1_ENTER_UNIT);
        } else {
            // Each flatMap opens the next dialog only after the previous one emits true. For
            // example, choosing the key box and agreeing but then dismissing the tip emits false,
            // filter drops it, and nothing is uploaded.
            submitKeyObservable = getView().showChooseSubmitKeyUiObservable(arg).filter(IS_TRUE)
                    .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Boolean keyBox) {
                            return getView().showKeyBoxDisclaimerUiObservable(arg);
                        }
                    }).filter(IS_TRUE)
                    .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Boolean agree) {
                            return getView().showKeyAppointmentTipUiObservable(arg);
                        }
                    }).filter(IS_TRUE)
                    .map(new Func1<Boolean, Integer>() {
                        @Override
                        public Integer call(Boolean ok) {
                            // Reaching this point means all three dialogs passed, so the mode here
                            // is always the key box.
                            return SUBMIT_KEY_2_KEY_BOX;
                        }
                    });
        }
        mSubscription = submitKeyObservable
                .flatMap(new Func1<Integer, Observable<UserInterface>>() {
                    @Override
                    public Observable<UserInterface> call(Integer submitKey) {
                        // Both arguments get the key before login, so the upload and anything
                        // holding arg see the same mode.
                        uploadArg.setSubmitKey(submitKey);
                        arg.setSubmitKey(submitKey);
                        // The loading dialog opens only after a mode is settled, so cancelling a
                        // dialog never leaves it showing.
                        showLoadingDialog(false);
                        return getView().showUserLoginUiAction();
                    }
                })
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        return DefectDataManager.uploadRepairObservable(user, uploadArg);
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean result) {
                        // Dismissed first on both the success and error paths, so the dialog
                        // opened in the login step closes whatever happens next.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only 1 counts as success. Any other code shows the server message, or
                        // the default text when that message is empty.
                        if (result.getResultType() == 1) {
                            getView().showCompleteSubmitSuccUi();
                        } else {
                            String message = result.getResultMessage();
                            showInfo(TextUtils.isEmpty(message) ? getResourceString(R.string.util_toast_failed_get_data) : message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors the shared utility handles stop here; only the remaining ones
                        // reach the messages below.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            // An error-code failure shows the server's state message. Any other
                            // error shows the default text and prints its stack trace.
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
        // Covers the cases where no upload ever started or the chain has already ended.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
