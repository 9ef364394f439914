/*
 * Loads the ad image list for the logged-in user and turns the outcome into view states. The view
 * supplies an Observable of UserInterface, and its token is flat-mapped into the OtherDataModel
 * request. A successful list is cached in mAdsImageBeanList and read back through
 * getAdsImageBeanList. Only one request runs at a time: a new call and detachView both cancel the
 * one in progress.
 */
package com.welbelia.ecommerce.function.e_commerce.advertisement.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.advertisement.model.OtherDataModel;
import com.welbelia.ecommerce.function.e_commerce.advertisement.model.bean.AdsImageBean;
import com.welbelia.ecommerce.function.e_commerce.advertisement.view.inter.AdsObjListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class AdsObjListPresenter  extends BasePresenter<AdsObjListView> {

    public static AdsObjListPresenter newPaymentAdsInstance(){
        return new AdsObjListPresenter();
    }

    private Subscription mSubscription;

    List<AdsImageBean> mAdsImageBeanList;

    /**
     * Can be called repeatedly. The loading state shows only before the first successful load, and
     * a request still running is unsubscribed so an older result can't replace a newer one.
     */
    public void updateImageList() {
        if (!isViewAttached()) {
            return;
        }

        // init UI
        if (mAdsImageBeanList == null) {
            getView().showLoadingImageListUi();
        }

        // get data flow
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = updateImageListObservable(getView().showUserLoginUiAction())
                .subscribe(new Action1<List<AdsImageBean>>() {
                    @Override
                    public void call(List<AdsImageBean> list) {
                        // A result can arrive after the view detached; it is then dropped without
                        // touching the view or the cached list.
                        if (!isViewAttached()) {
                            return;
                        }
                        mAdsImageBeanList = list;
                        getView().showImageListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Checks run in this order: errors that ModelSourceExceptionUtils handles
                        // show the fail state, and a NoSuchElementException shows the empty state.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailImageListUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyImageListUi();
                            return;
                        }
                        // For a server error code the fail state shows first; code 2003 then
                        // replaces it with the empty state and no message, and any other code
                        // shows the server's message.
                        getView().showFailImageListUi();
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
                            int stateCode = status.getStateCode();
                            String msg = status.getStateMsg();
                            switch (stateCode) {
                                case 2003:
                                    getView().showEmptyImageListUi();
                                    return;
                            }
                            showInfo(msg);
                            return;
                        }
                        // Any other throwable gets the generic failure toast.
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });
    }

    public Observable<List<AdsImageBean>> updateImageListObservable(Observable<UserInterface> userInterfaceObservable){
       return userInterfaceObservable
                .flatMap(new Func1<UserInterface, Observable<List<AdsImageBean>>>() {
                    @Override
                    public Observable<List<AdsImageBean>> call(UserInterface userInterface) {
                        return OtherDataModel.GetAdsObjListObservable(userInterface.getUserToken());
                    }
                });

    }

    /**
     * Cancels a running request on detach; the callbacks also check isViewAttached for results
     * already on their way.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Null until the first request succeeds; after that, the list last received.
     */
    public List<AdsImageBean> getAdsImageBeanList() {
        return mAdsImageBeanList;
    }
}
