/*
 * Submits a staff check for one defect order. The constructor fixes the order id and DoType 1 in
 * one argument object, and the view may add a Type through getUpdateDefectArg. submitCheck then
 * fills the long-item fields, asks the view for a login and sends the argument through
 * DefectDataManager.updateDefectObservable. The result and any errors are reported to the view,
 * and detachView cancels a pending request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectCheckOperatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 提交检查（StaffUpdateMalfunction，DoType 1）：是否长期问题、备注、长期问题的分类与所选的 Type
 */
public class DefectCheckOperatorPresenter extends BasePresenter<DefectCheckOperatorView> {

    /**
     * This object is reused across calls. A repeated submitCheck overwrites the three long-item
     * fields but keeps any Type the view set earlier.
     */
    private final DefectServerInterface.UpdateDefectArg mUpdateDefectArg;
    private Subscription mSubscription;

    public DefectCheckOperatorPresenter(String defectId) {
        mUpdateDefectArg = new DefectServerInterface.UpdateDefectArg(defectId, DefectServerInterface.UpdateDefectArg.DO_TYPE_1_SUBMIT_CHECK);
    }

    /**
     * @return 要提交的参数（页面选了 Type 时写入）
     */
    public DefectServerInterface.UpdateDefectArg getUpdateDefectArg() {
        // Returns the field itself, so changes the view makes go into the next submit.
        return mUpdateDefectArg;
    }

    /**
     * @param longItemIdList 长期问题的分类，以英文逗号隔开
     */
    public void submitCheck(boolean isLongItem, String remark, String longItemIdList) {
        if (!isViewAttached()) {
            return;
        }
        // Filled before login, so the argument is complete when the login emits and the update
        // starts.
        mUpdateDefectArg.setLongItem(isLongItem);
        mUpdateDefectArg.setLongItemRemark(remark);
        mUpdateDefectArg.setLongItemIdList(longItemIdList);
        // Here the loading dialog opens before the login UI, unlike in the submit-key presenter,
        // where it opens only after a mode is chosen.
        showLoadingDialog(false);
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        return DefectDataManager.updateDefectObservable(user, false, mUpdateDefectArg);
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean result) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only ResultType 1 shows the success UI; other codes show the server
                        // message or the default text.
                        if (result.getResultType() == 1) {
                            getView().showSubmitCheckSuccUi();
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
                        // Errors the shared utility handles end here; the rest become the messages
                        // below.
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
        // Covers the cases where no submit ever started or the request has already finished.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
