/*
 * Changes the status of one defect order. Each public action passes a fixed DoType to
 * updateStatus, along with a matter id list and whether the request is on the owner side.
 * updateStatus builds an UpdateDefectArg for the defect id given at construction, waits for the
 * view's logged-in user, and sends the argument through DefectDataManager.updateDefectObservable.
 * On success the view receives the same DoType, so one callback can tell which action finished.
 * Failures show a server message or a generic one, and detachView cancels the request still held.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectUpdateStatusOperatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 更新执修单的状态（StaffUpdateMalfunction / UpdateMalfunction），成功后交回所做的操作（DoType）
 */
public class DefectUpdateStatusOperatorPresenter extends BasePresenter<DefectUpdateStatusOperatorView> {

    /**
     * Fixed for the presenter's life; every status update targets this defect id.
     */
    private final String mDefectId;
    private Subscription mSubscription;

    public DefectUpdateStatusOperatorPresenter(String defectId) {
        mDefectId = defectId;
    }

    /**
     * 承办商：全部缺陷已整改
     */
    public void processComplete() {
        // Completion carries no matter ids, so an empty string is set as the list.
        updateStatus(DefectServerInterface.UpdateDefectArg.DO_TYPE_3_PROCESS_COMPLETE, "", false);
    }

    public void acceptanceThrouth(String matterIdList) {
        // The staff-side actions, from processComplete through hasFollow, pass false for
        // isOwnerSide.
        updateStatus(DefectServerInterface.UpdateDefectArg.DO_TYPE_4_ACCEPTANCE_THROUGH, matterIdList, false);
    }

    public void acceptanceNotThrouth(String matterIdList) {
        updateStatus(DefectServerInterface.UpdateDefectArg.DO_TYPE_5_ACCEPTANCE_NOT_THROUGH, matterIdList, false);
    }

    public void checkThrouth(String matterIdList) {
        updateStatus(DefectServerInterface.UpdateDefectArg.DO_TYPE_6_CHECK_THROUGH, matterIdList, false);
    }

    public void checkNotThrouth(String matterIdList) {
        updateStatus(DefectServerInterface.UpdateDefectArg.DO_TYPE_7_CHECK_NOT_THROUGH, matterIdList, false);
    }

    /**
     * 已上门跟进
     */
    public void hasFollow(String matterIdList) {
        updateStatus(DefectServerInterface.UpdateDefectArg.DO_TYPE_8_HAS_FOLLOW, matterIdList, false);
    }

    public void ownerCheckedPassed(String matterIdList) {
        // Only the two owner check actions pass true, which
        // DefectDataManager.updateDefectObservable receives as isOwnerSide.
        updateStatus(DefectServerInterface.UpdateDefectArg.DO_TYPE_10_OWNER_CHECKED_PASSED, matterIdList, true);
    }

    public void ownerCheckedNotPassed(String matterIdList) {
        updateStatus(DefectServerInterface.UpdateDefectArg.DO_TYPE_11_OWNER_CHECKED_NOT_PASSED, matterIdList, true);
    }

    /**
     * doType and isOwnerSide are final because the anonymous callbacks read them after this method
     * returns. matterIdList is read only here.
     */
    private void updateStatus(final int doType, String matterIdList, final boolean isOwnerSide) {
        if (!isViewAttached()) {
            return;
        }
        // The argument is built once, before login, and captured by the flatMap, so the request
        // uses this same object.
        final DefectServerInterface.UpdateDefectArg arg = new DefectServerInterface.UpdateDefectArg(mDefectId, doType);
        // The list string is set as given, including the empty string from processComplete.
        arg.setMatterIdList(matterIdList);
        showLoadingDialog(false);
        // Waits for a user from the view, then sends the update. The loading dialog shown just
        // before is dismissed in both the result and the error callback.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        return DefectDataManager.updateDefectObservable(user, isOwnerSide, arg);
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean result) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Type 1 is success, and the view receives doType. For example, after
                        // acceptanceThrouth it receives DO_TYPE_4_ACCEPTANCE_THROUGH, so one view
                        // callback covers all eight actions.
                        if (result.getResultType() == 1) {
                            getView().showUpdateStatusSuccUi(doType);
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
                        // When the shared handler takes the error, nothing else is shown here.
                        // Otherwise the message comes from ErrorCodeException's state, or is the
                        // generic text with the trace printed.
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
        // Cancels a request still running, so its callbacks do not run for a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
