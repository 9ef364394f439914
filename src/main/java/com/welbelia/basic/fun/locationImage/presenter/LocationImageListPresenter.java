/*
 * Loads the location images for a unit, malfunction class and order index once the view supplies
 * the logged-in user, and keeps the list so the view can read it by position.
 * updateLocationImageList sets the location malfunction class on the shared argument and cancels
 * any running request. It then flatMaps the user from showUserLoginUiAction into the list request,
 * with that user set on the argument. A success replaces mLocationImageBeanList; errors map to the
 * empty or failed states. selectLocationImage hands one chosen bean back to the view.
 */
package com.welbelia.basic.fun.locationImage.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.locationImage.model.LocationImageDataManager;
import com.welbelia.basic.fun.locationImage.model.LocationImageServerInterface;
import com.welbelia.basic.fun.locationImage.model.bean.LocationImageBean;
import com.welbelia.basic.fun.locationImage.view.inter.LocationImageListView;
import com.welbelia.basic.staffutils.R;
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

public class LocationImageListPresenter extends BasePresenter<LocationImageListView> {

    /**
     * Reused by every update. Each call overwrites the location malfunction class and the user;
     * the other values come from the constructor.
     */
    private LocationImageServerInterface.GetLocationImageListArg mGetBuzObjListArg;
    private Subscription mSubscription;

    /**
     * Null until the first success. While it is null the loading UI appears on update and
     * getLocationImageListSize returns 0.
     */
    List<LocationImageBean> mLocationImageBeanList;
    public LocationImageListPresenter(String unitInfoId, String malfunctionClassId, String orderIndex){
        mGetBuzObjListArg = new LocationImageServerInterface.GetLocationImageListArg(unitInfoId, malfunctionClassId,orderIndex);
    }
    public void updateLocationImageList(String locationMalfunctionClassId){
        if(!isViewAttached()) return;

        mGetBuzObjListArg.setLocationMalfunctionClassId(locationMalfunctionClassId);

        // The loading state appears only before the first load; later refreshes leave the current
        // list on screen.
        if(mLocationImageBeanList == null){
            getView().showLoadingLocationImageListUi();
        }

         if(mSubscription != null && !mSubscription.isUnsubscribed()){
             mSubscription.unsubscribe();
         }
         // The request waits for the view's login action. Each user it emits starts a list request
         // with that user on the argument.
         mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<List<LocationImageBean>>>(){
            @Override
            public Observable<List<LocationImageBean>> call(UserInterface ui){

                 // The user is set before the request observable is built so the request carries
                 // it.
                 mGetBuzObjListArg.setUser(ui);

                return LocationImageDataManager.sLocationImageDataModel.getBuzObjListObservable(mGetBuzObjListArg).Observable();
            }
        }).subscribe(new Action1<List<LocationImageBean>>(){
            @Override
            public void call(List<LocationImageBean> buzObjList){
                if(!isViewAttached()) return;

                // Replaces the previous list with the new reference as it is.
                mLocationImageBeanList = buzObjList;

                getView().showLocationImageListUi();
            }
        }, new Action1<Throwable>(){
            @Override
            public void call(Throwable e){
                if(!isViewAttached()) return;

                if(ModelSourceExceptionUtils.dealCommonException(e, getView())){
                    getView().showFailLocationImageListUi();
                    return;
                }
                // NoSuchElementException shows the empty state rather than a failure.
                if(e instanceof NoSuchElementException){
                    getView().showEmptyLocationImageListUi();
                    return;
                }

                if(e instanceof ErrorCodeException){
                    RequestStatus requestStatus = ((ErrorCodeException)e).getRequestStatus();
                    // 如果返回是用户无权限, 显示该界面, 就直接返回
                    if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(), requestStatus)) return;
                    int stateCode = requestStatus.getStateCode();
                    String stateMsg = requestStatus.getStateMsg();
                    // State code 2003 shows the empty state with no message instead of the failed
                    // state.
                    if(stateCode == 2003){
                        getView().showEmptyLocationImageListUi();
                        return;
                    }
                    showInfo(stateMsg);
                    getView().showFailLocationImageListUi();
                }else {
                    // Any other throwable gets a generic toast and the failed state, and is
                    // printed.
                    showInfo(R.string.util_toast_failed_get_data);
                    getView().showFailLocationImageListUi();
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

    public List<LocationImageBean> getLocationImageBeanList(){
        return mLocationImageBeanList;
    }

    /**
     * There is no bounds or null check. If the list is not loaded, or the position is outside 0 to
     * size-1 (for example, position 3 on a list of size 3), this throws.
     */
    public LocationImageBean getLocationImageBean8Position(int position){
        return mLocationImageBeanList.get(position);
    }

    /**
     * Uses getView() without an attached check, so it should only be called while the view is
     * attached.
     */
    public void selectLocationImage(int position){
        LocationImageBean applyPeopleTag = getLocationImageBean8Position(position);
        getView().showSelectedLocationImageUiAction(applyPeopleTag);
    }

    /**
     * Returns 0 before the first load instead of failing, so it can be used as a count before any
     * data exists.
     */
    public int getLocationImageListSize(){
        return mLocationImageBeanList == null ? 0 : mLocationImageBeanList.size();
    }
}
