/*
 * Loads the bill payment list, keeps it in memory and lets the view show, select and count entries
 * by position. updateBillPaymentList passes one reused argument to the model. It configures a
 * creator for a default list and a Gson serializer for it, picks mode 5, then subscribes. A
 * successful load replaces the stored list. Errors map to the empty or failed view states, with
 * server code 2003 treated as empty. The position-based accessors need a loaded list.
 */
package com.welbelia.clubhousebookingmodule.billpayment.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentDataManager;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.BillPaymentBean;
import com.welbelia.clubhousebookingmodule.billpayment.view.inter.BillPaymentListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class BillPaymentListPresenter extends BasePresenter<BillPaymentListView> {

    /**
     * One argument object is reused for every refresh.
     */
    private BillPaymentServerInterface.GetBillPaymentListArg mGetBuzObjListArg = new BillPaymentServerInterface.GetBillPaymentListArg();
    /**
     * Null until the first successful load; the null check is used to show the loading UI only on
     * the first load.
     */
    List<BillPaymentBean> mBillPaymentBeanList;

    public void updateBillPaymentList() {
        if (!isViewAttached()) return;
        if (mBillPaymentBeanList == null) {
            getView().showLoadingBillPaymentListUi();
        }
        mSubscription = BillPaymentDataManager.sBillPaymentDataModel.getBuzObjListObservable(mGetBuzObjListArg).
                setDefaultCreator(new Func1<HttpRequestable, Observable<List<BillPaymentBean>>>() {
                    @Override
                    public Observable<List<BillPaymentBean>> call(HttpRequestable requestable) {
                        List<BillPaymentBean> billPaymentBeanList = new ArrayList<>();
                        for (int i = 0; i < 20; i++) {
                            billPaymentBeanList.add(new BillPaymentBean("" + i, "BillPayment " + i));
                        }
                        return Observable.just(billPaymentBeanList);
                    }
                }, new Func1<List<BillPaymentBean>, String>() {
                    @Override
                    public String call(List<BillPaymentBean> billPaymentBeanList) {
                        return new Gson().toJson(billPaymentBeanList);
                    }
                }).setMode(5).Observable().subscribe(new Action1<List<BillPaymentBean>>() {
            @Override
            public void call(List<BillPaymentBean> billPaymentBeanList) {
                if (!isViewAttached()) return;
                // A success replaces the whole list before the view is told to redraw from it.
                mBillPaymentBeanList = billPaymentBeanList;

                getView().showBillPaymentListUi();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (!isViewAttached()) return;
                // A commonly handled error still puts the view into its failed state.
                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                    getView().showFailBillPaymentListUi();
                    return;
                }
                // No element means an empty list, so the empty state is shown rather than failure.
                if (e instanceof NoSuchElementException) {
                    getView().showEmptyBillPaymentListUi();
                    return;
                }
                if (e instanceof ErrorCodeException) {
                    RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                    // Authority errors handled by the common helper stop here with no further UI
                    // change.
                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                        return;
                    }
                    int stateCode = requestStatus.getStateCode();
                    String stateMsg = requestStatus.getStateMsg();
                    // Code 2003 is treated as an empty list. Any other code shows the server
                    // message and then the failed state.
                    if (stateCode == 2003) {
                        getView().showEmptyBillPaymentListUi();
                        return;
                    } else {
                        showInfo(stateMsg);
                    }
                    getView().showFailBillPaymentListUi();
                } else {
                    // A non-server error shows a generic toast, sets the failed state and prints
                    // the stack trace.
                    showInfo(com.welbelia.clubhousebookingmodule.R.string.util_toast_failed_get_data);
                    getView().showFailBillPaymentListUi();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Holds the latest list subscription, which detachView cancels if it is still active.
     */
    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * May return null before the first successful load.
     */
    public List<BillPaymentBean> getBillPaymentBeanList() {
        return mBillPaymentBeanList;
    }

    /**
     * Throws a NullPointerException before the first load, and an IndexOutOfBoundsException when
     * position is outside 0 to size - 1.
     */
    public BillPaymentBean getBillPaymentBean8Position(int position) {
        return mBillPaymentBeanList.get(position);
    }

    /**
     * Looks up the entry at position and passes it to the view's selected-item action.
     */
    public void selectBillPayment(int position) {
        BillPaymentBean billPaymentBean = getBillPaymentBean8Position(position);
        getView().showSelectedBillPaymentUiAction(billPaymentBean);
    }

    /**
     * Throws a NullPointerException if the list has not been loaded yet.
     */
    public int getBillPaymentListSize() {
        return mBillPaymentBeanList.size();
    }
}
