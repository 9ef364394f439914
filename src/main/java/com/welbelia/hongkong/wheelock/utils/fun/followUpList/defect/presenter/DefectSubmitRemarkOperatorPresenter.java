/*
 * Submits a remark on one defect order. A null or empty remark is rejected locally. Otherwise it
 * waits for the logged-in user from the view, chains that user into
 * DefectDataManager.submitRemarkObservable, and reports the outcome back to the view. A result
 * type of 1 is success; any other result shows the server message or a generic failure text. The
 * running request is kept in mSubscription so that detachView can cancel it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectSubmitRemarkOperatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 提交执修单的备注（SubmitMalfunctionRemark）
 */
public class DefectSubmitRemarkOperatorPresenter extends BasePresenter<DefectSubmitRemarkOperatorView> {

    /**
     * Holds the latest submit request. Each call overwrites it, and detachView cancels only the
     * request held here.
     */
    private Subscription mSubscription;

    /**
     * @param toAll true：所有角色都看得到
     */
    public void submitRemark(final String defectId, final String remark, final boolean toAll, final String appStaffRole) {
        // With no view there is nowhere to show the dialog or the result, so nothing is sent.
        if (!isViewAttached()) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike. Either one shows the prompt, and no request
        // or loading dialog follows.
        if (TextUtils.isEmpty(remark)) {
            showInfo(R.string.ful_matter_detail_input_remark_content);
            return;
        }
        showLoadingDialog(false);
        // The request is built only after the view emits a user. The flatMap passes that user,
        // together with the captured arguments, to the data manager.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        return DefectDataManager.submitRemarkObservable(user, defectId, remark, toAll, appStaffRole);
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean result) {
                        // dismissLoadingDialog runs before the attachment check, so it is called
                        // for every result.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only type 1 is success. Otherwise the server message is shown, and a
                        // null or empty message falls back to the generic failure string.
                        if (result.getResultType() == 1) {
                            getView().showSubmitRemarkSuccUi();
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
                        // When the shared handler returns true, it has dealt with the error and
                        // nothing more is shown. Otherwise an ErrorCodeException shows its server
                        // state message, and any other error shows the generic text and prints its
                        // trace.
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
        // Cancelling after super.detachView keeps a late result from reaching the view. The
        // callbacks also check isViewAttached for the same case.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
