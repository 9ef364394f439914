/*
 * Loads one location image's detail by id and tells the view whether to show the loading, detail,
 * empty or failed state. updateLocationImageDetail cancels any earlier request and starts a new
 * one. On success the bean is stored before showLocationImageDetailUi, so the view can read it
 * through getLocationImageBean. An optional listener, set with the chainable setListener, hears
 * about success or failure before the attached check, so it is notified even when no view is
 * attached.
 */
package com.welbelia.basic.fun.locationImage.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.locationImage.model.LocationImageDataManager;
import com.welbelia.basic.fun.locationImage.model.LocationImageServerInterface;
import com.welbelia.basic.fun.locationImage.model.bean.LocationImageBean;
import com.welbelia.basic.fun.locationImage.view.inter.LocationImageDetailView;
import com.welbelia.basic.staffutils.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class LocationImageDetailPresenter extends BasePresenter<LocationImageDetailView> {

    public interface OnLocationImageDetailListener {
        void onGetLocationImageDetailSucc(LocationImageBean bean);
        void onGetLocationImageDetailFail(Throwable e);
    }

    private String mLocationImageId;
    /**
     * Null until the first successful load. A later failure leaves the previous bean in place.
     */
    LocationImageBean mLocationImageBean;

    private Subscription mSubscription;
    /**
     * May be null; both callbacks check for null before using it.
     */
    private OnLocationImageDetailListener mListener;

    public LocationImageDetailPresenter(String locationImageId) {
        mLocationImageId = locationImageId;
    }
    public void updateLocationImageDetail(){
        if(!isViewAttached()) return;

        getView().showLoadingLocationImageDetailUi();

        LocationImageServerInterface.GetLocationImageDetailArg arg = new LocationImageServerInterface.GetLocationImageDetailArg(mLocationImageId);
        // Cancelling the previous request keeps a slow earlier reply from overwriting the bean
        // after a newer load has started.
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = LocationImageDataManager.sLocationImageDataModel.getBuzObjDetailObservable(arg).Observable()
                .subscribe(new Action1<LocationImageBean>(){
                    @Override
                    public void call(LocationImageBean bean){
                        // The listener gets the bean even with no view attached, but
                        // mLocationImageBean is updated only while a view is attached.
                        if(mListener != null) mListener.onGetLocationImageDetailSucc(bean);
                        if(!isViewAttached()) return;
                        // Stored before the UI call because the view reads it through
                        // getLocationImageBean.
                        mLocationImageBean = bean;
                        getView().showLocationImageDetailUi();
                    }
                }, new Action1<Throwable>(){
                    @Override
                    public void call(Throwable e){
                        if(mListener != null) mListener.onGetLocationImageDetailFail(e);
                        if(!isViewAttached()) return;

                        // Here a consumed common exception still switches the view to the failed
                        // state.
                        if(ModelSourceExceptionUtils.dealCommonException(e, getView())){
                            getView().showFailLocationImageDetailUi();
                            return;
                        }
                        // NoSuchElementException means an empty result, so the empty state is
                        // shown instead of the failure state.
                        if(e instanceof NoSuchElementException){
                            getView().showEmptyLocationImageDetailUi();
                            return;
                        }
                        // The failed state is set before the error-code handling, which only adds
                        // a message.
                        getView().showFailLocationImageDetailUi();

                        if(e instanceof ErrorCodeException){
                            RequestStatus requestStatus = ((ErrorCodeException)e).getRequestStatus();
                            // 如果返回是用户无权限, 显示该界面, 就直接返回
                            if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(), requestStatus)) return;
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            showInfo(stateMsg);
                        }else {
                            // Any other throwable gets a generic failed-to-get-data toast and is
                            // printed.
                            showInfo(R.string.util_toast_failed_get_data);
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance){
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public LocationImageBean getLocationImageBean(){
        return mLocationImageBean;
    }

    /**
     * Returns this, so it can be chained straight after the constructor.
     */
    public LocationImageDetailPresenter setListener(OnLocationImageDetailListener l){
        mListener = l;
        return this;
    }
}
