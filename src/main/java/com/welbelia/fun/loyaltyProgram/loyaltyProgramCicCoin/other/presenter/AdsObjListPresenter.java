/*
 * Loads a list of ad images for one part type and category id, and exposes it to an AdsObjListView
 * by position. updateImageList first asks the view for the logged-in user as an observable. It
 * then chains that into the ad request through updateImageListObservable and stores the result in
 * mAdsImageBeanList, which the getters read. The one Subscription is cancelled before each new
 * request and on detach, so only the latest request can update the view. Errors are sorted into
 * empty-list and failure screens, with an optional message for the user.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.model.OtherDataModel;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.model.OtherServerInterface;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.model.bean.AdsImageBean;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.view.inter.AdsObjListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class AdsObjListPresenter extends BasePresenter<AdsObjListView> {
    /**
     * Handle for the request in flight; replaced on every updateImageList call and cancelled in
     * detachView.
     */
    private Subscription mSubscription;
    /**
     * Stays null until the first successful load, which lets updateImageList show the loading UI
     * only then and lets getImageListSize report 0.
     */
    List<AdsImageBean> mAdsImageBeanList;
    /**
     * Built once in the constructor and reused for every request; updateImageListObservable writes
     * the current user into it before each load.
     */
    private OtherServerInterface.GetAdsObjListArg mGetAdsObjListArg;

    public AdsObjListPresenter(String part_type, int CategoryId) {
        mGetAdsObjListArg = new OtherServerInterface.GetAdsObjListArg(part_type, CategoryId);
    }

    /**
     * Factory with a fixed part type and category id for the payment ad slot.
     */
    public static AdsObjListPresenter newPaymentAdsInstance() {
        return new AdsObjListPresenter("0", 12);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops a pending request so its callbacks cannot reach the detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<AdsImageBean> getAdsImageBeanList() {
        return mAdsImageBeanList;
    }

    /**
     * Copies the loaded list into a new ArrayList, so callers can change the copy without changing
     * the presenter's list.
     */
    public List<AdsImageBean> getPaymentAdsList() {
        List<AdsImageBean> paymentAdsList = new ArrayList<>();
        paymentAdsList.addAll(mAdsImageBeanList);
        return paymentAdsList;
    }

    /**
     * Position must be from 0 to getImageListSize() - 1, or List.get throws
     * IndexOutOfBoundsException.
     */
    public AdsImageBean getImageBean8Position(int position) {
        return mAdsImageBeanList.get(position);
    }

    public void selectImage(int position) {
        AdsImageBean adsImageBean = getImageBean8Position(position);
        getView().showSelectedImageUiAction(adsImageBean);
    }

    public int getImageListSize() {
        return mAdsImageBeanList == null ? 0 : mAdsImageBeanList.size();
    }

    public void updateImageList() {
        if (!isViewAttached()) {
            return;
        }

        // The loading UI appears only before the first load; later refreshes keep showing the
        // previous list until the new data arrives.
        if (mAdsImageBeanList == null) {
            getView().showLoadingImageListUi();
        }
        // Cancels the earlier request so an older, slower response cannot overwrite a newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = updateImageListObservable(getView().showUserLoginUiAction()).subscribe(
                new Action1<List<AdsImageBean>>() {
                    @Override
                    public void call(List<AdsImageBean> data) {
                        // The view may have detached while the request ran, so both callbacks
                        // check again before touching it.
                        if (!isViewAttached()) {
                            return;
                        }
                        mAdsImageBeanList = data;
                        getView().showImageListUi();
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Common errors handled by ModelSourceExceptionUtils still end on the
                        // failure screen. A NoSuchElementException means the stream had no list,
                        // so the empty screen is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailImageListUi();
                        } else if (e instanceof NoSuchElementException) {
                            getView().showEmptyImageListUi();
                        } else {
                            // The failure screen is shown first for any other error, and the
                            // server state code then decides between a message and the empty
                            // screen.
                            getView().showFailImageListUi();
                            if (e instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                                int stateCode = requestStatus.getStateCode();
                                String stateMsg = requestStatus.getStateMsg();
                                // State code 2003 means there is no data
                                if (stateCode != 2003) {
                                    showInfo(stateMsg);
                                } else {
                                    getView().showEmptyImageListUi();
                                }
                            } else {
                                showInfo(com.welbelia.fun.ciccoin.R.string.util_toast_failed_get_data);
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    /**
     * flatMap waits for the user observable, stores each emitted user on the shared argument, and
     * returns the ad observable. That observable was created once, up front, from the same
     * argument object.
     */
    public Observable<List<AdsImageBean>> updateImageListObservable(Observable<UserInterface> userObservable) {
        final Observable<List<AdsImageBean>> adsObservable = OtherDataModel.GetAdsObjListObservable(mGetAdsObjListArg);
        return userObservable.flatMap(new Func1<UserInterface, Observable<List<AdsImageBean>>>() {
            @Override
            public Observable<List<AdsImageBean>> call(UserInterface user) {
                mGetAdsObjListArg.setUser(user);
                return adsObservable;
            }
        });
    }
}
