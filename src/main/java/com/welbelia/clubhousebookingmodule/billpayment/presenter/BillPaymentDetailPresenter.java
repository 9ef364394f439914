/*
 * Loads one bill payment's details by id and drives the view through loading, shown, empty or
 * failed states. An optional listener hears every success and failure, even after the view has
 * detached. The loaded bean is kept for the view to read through getBillPaymentBean. Errors go
 * through shared exception and authority handlers before a message is shown. detachView cancels a
 * pending load.
 */
package com.welbelia.clubhousebookingmodule.billpayment.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentDataManager;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.BillPaymentBean;
import com.welbelia.clubhousebookingmodule.billpayment.view.inter.BillPaymentDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class BillPaymentDetailPresenter extends BasePresenter<BillPaymentDetailView> {

    private String mBillPaymentId;
    /**
     * Null until a load succeeds while a view is attached; it is replaced on each later success.
     */
    BillPaymentBean mBillPaymentBean;
    /**
     * Optional; when set, it is called before the view-attachment check in both callbacks.
     */
    private OnBillPaymentDetailListener mListener;

    public BillPaymentDetailPresenter(String billPaymentId) {
        mBillPaymentId = billPaymentId;
    }

    public void updateBillPaymentDetail() {
        if (!isViewAttached()) return;
        getView().showLoadingBillPaymentDetailUi();
        // A fresh argument is built on each refresh from the stored id.
        BillPaymentServerInterface.GetBillPaymentDetailArg getBuzObjDetailArg = new BillPaymentServerInterface.GetBillPaymentDetailArg(mBillPaymentId);

        mSubscription = BillPaymentDataManager.sBillPaymentDataModel.getBuzObjDetailObservable(getBuzObjDetailArg).
                Observable().subscribe(new Action1<BillPaymentBean>() {
            @Override
            public void call(BillPaymentBean billPaymentBean) {

                // The listener is told first, so it gets the bean even if the view has already
                // detached.
                if (mListener != null) {
                    mListener.onGetBillPaymentDetailSucc(billPaymentBean);
                }

                if (!isViewAttached()) return;

                // The bean is stored before the view is told to show it, so
                // showBillPaymentDetailUi can read it through getBillPaymentBean.
                mBillPaymentBean = billPaymentBean;

                getView().showBillPaymentDetailUi();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {

                if (mListener != null) {
                    mListener.onGetBillPaymentDetailFail(e);
                }

                if (!isViewAttached()) return;
                // Unlike the creator presenter, a commonly handled error still switches the view
                // to its failed state.
                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                    getView().showFailBillPaymentDetailUi();

                    return;
                }
                // No element means the record has nothing to show, so the empty state is used
                // instead of failure.
                if (e instanceof NoSuchElementException) {
                    getView().showEmptyBillPaymentDetailUi();
                    return;
                }

                getView().showFailBillPaymentDetailUi();
                if (e instanceof ErrorCodeException) {
                    RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                    // When the authority handler takes the error, the state message is not shown.
                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                        return;
                    }
                    requestStatus.getStateCode();
                    String stateMsg = requestStatus.getStateMsg();
                    showInfo(stateMsg);
                } else {
                    // A non-server error gets a generic "failed to get data" toast, and its stack
                    // trace is printed.
                    showInfo(R.string.util_toast_failed_get_data);
                    e.printStackTrace();
                }
            }
        });
    }

    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns null before the first successful load.
     */
    public BillPaymentBean getBillPaymentBean() {
        return mBillPaymentBean;
    }

    /**
     * Returns this so the listener can be set while the presenter is being built.
     */
    public BillPaymentDetailPresenter setListener(OnBillPaymentDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnBillPaymentDetailListener {
        void onGetBillPaymentDetailSucc(BillPaymentBean billPaymentBean);

        void onGetBillPaymentDetailFail(Throwable e);
    }
}
