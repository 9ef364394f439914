/*
 * Decides whether the owner's repair editor opens in add mode or modify mode. An empty id or "0"
 * goes straight to the add UI. Any other id loads the defect detail for the logged-in user through
 * DefectDataManager.sDefectDataModel. It then opens the modify UI with an UploadRepairArg built
 * from the loaded malfunction id and submit key. Load failures are split into an empty state and a
 * failure state.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 业主新增或修改执修单：id 为空或 "0" 时是新的执修单，否则取得执修单后以其跟进方式修改
 */
public class RepairEditorPresenter extends BasePresenter<RepairEditorView> {

    /**
     * Null, "" or "0" means a new repair order; any other value is loaded.
     */
    private final String mRepairId;
    private Subscription mSubscription;

    public RepairEditorPresenter(String repairId) {
        mRepairId = repairId;
    }

    public void updateRepairEditor() {
        if (!isViewAttached()) {
            return;
        }
        // Calling equals on the literal "0" means a null id cannot throw here.
        if (TextUtils.isEmpty(mRepairId) || "0".equals(mRepairId)) {
            getView().showRepairAdditionUi();
            return;
        }
        getView().showLoadingRepairDetailUi();
        // The argument is built before login with "-1" as its second value. The user is set on it
        // inside the flatMap.
        final DefectServerInterface.GetDefectDetailArg arg = new DefectServerInterface.GetDefectDetailArg(mRepairId, "-1");
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<DefectBean>>() {
                    @Override
                    public Observable<DefectBean> call(UserInterface user) {
                        // The user is set on the captured argument just before the request, so the
                        // detail call carries the user the view emitted.
                        arg.setUser(user);
                        return DefectDataManager.sDefectDataModel.getBuzObjDetailObservable(arg).Observable();
                    }
                })
                .subscribe(new Action1<DefectBean>() {
                    @Override
                    public void call(DefectBean defectBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The detail UI is shown first. The modify UI then receives only the
                        // malfunction id and submit key from the loaded bean.
                        getView().showRepairDetailUi();
                        getView().showRepairModificationUi(new DefectServerInterface.UploadRepairArg(defectBean.getMalfunctionId(), defectBean.getSubmitKey()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Even when the shared handler takes the error, the page still switches to
                        // the failure state.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailRepairDetailUi();
                            return;
                        }
                        // A NoSuchElementException is treated as no detail found and shows the
                        // empty state without a message.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyRepairDetailUi();
                            return;
                        }
                        // Every other error shows the failure state, plus either the server state
                        // message or the generic text.
                        getView().showFailRepairDetailUi();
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
        // Cancels an unfinished detail load so its callbacks do not run for a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
