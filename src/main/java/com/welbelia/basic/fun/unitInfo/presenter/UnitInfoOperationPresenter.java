/*
 * Deletes a unit info record on the server through the model shared by UnitInfoDataManager, with a
 * loading dialog shown around the network call, and reports success to a registered listener.
 * Every error goes through one handler that dismisses the dialog and picks a message from the
 * exception type. detachView cancels a pending delete.
 */
package com.welbelia.basic.fun.unitInfo.presenter;

import com.welbelia.basic.fun.unitInfo.model.UnitInfoDataManager;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface;
import com.welbelia.basic.fun.unitInfo.model.bean.ResultTypeBean;
import com.welbelia.basic.fun.unitInfo.view.inter.UnitInfoOperationsView;
import com.welbelia.do_visit.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class UnitInfoOperationPresenter
        extends BasePresenter<UnitInfoOperationsView> {
    private Subscription mSubscription;

    /**
     * Optional receiver of results. When it is null, a successful delete only dismisses the
     * dialog.
     */
    private UnitInfoOperationListener mListener;

    public void deleteUnitInfo(final String unitInfoId) {
        if (!isViewAttached()) {
            return;
        }
        final UnitInfoServerInterface.DeleteUnitInfoArg arg = new UnitInfoServerInterface.DeleteUnitInfoArg(unitInfoId);
        // The before-network hook shows the loading dialog and the after-network hook dismisses
        // it. The success callback dismisses it again, so the dialog is closed even on paths that
        // skip the hook.
        mSubscription = UnitInfoDataManager.sUnitInfoDataModel.deleteBuzObjResultObservable(arg)
                .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                    @Override
                    public void call(HttpRequestable httpRequestable) {
                        showLoadingDialog();
                    }
                })
                .setAfterHook4Network(true, new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        dismissLoadingDialog();
                    }
                })
                .Observable()
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();
                        if (mListener != null) {
                            mListener.deleteUnitInfoSucc(unitInfoId);
                        }
                    }
                }, getOnError());
    }

    /**
     * NoSuchElementException only closes the dialog and shows no message. ErrorCodeException shows
     * the server's message. Any other error shows a generic failure toast and prints the stack
     * trace. Commonly handled exceptions return early after closing the dialog.
     */
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    dismissLoadingDialog();
                    return;
                }

                if (throwable instanceof NoSuchElementException) {
                    dismissLoadingDialog();
                } else if (throwable instanceof ErrorCodeException) {
                    dismissLoadingDialog();
                    ErrorCodeException codeExc = (ErrorCodeException) throwable;
                    RequestStatus requestStatus = codeExc.getRequestStatus();
                    requestStatus.getStateCode();
                    String stateMsg = requestStatus.getStateMsg();
                    showInfo(stateMsg);
                } else {
                    dismissLoadingDialog();
                    showInfo(R.string.util_toast_failed_get_data);
                    throwable.printStackTrace();
                }
            }
        };
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
    
    /**
     * Callbacks for finished operations, each given the id of the affected record.
     */
    public interface UnitInfoOperationListener {
        void deleteUnitInfoSucc(String unitInfoId);
        void setDefaultUnitInfoSucc(String unitInfoId);
    }

    /**
     * Replaces any earlier listener; passing null stops further notifications.
     */
    public void setListener(UnitInfoOperationListener mListener) {
        this.mListener = mListener;
    }

    
}
