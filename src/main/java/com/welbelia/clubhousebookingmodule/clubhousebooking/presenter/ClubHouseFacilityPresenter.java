/*
 * Loads the club house facility list for the current user and drives the list view through its
 * loading, loaded, empty and failed states. GetClubHouseFacilities checks that a view is attached
 * and that ClubHouseMvpModule has a user, then subscribes to the data manager's facility
 * observable. mSubscription holds that one request, so a new call cancels the previous one and
 * detachView cancels whatever is left. clearCache is independent of the request flow and only
 * drops the data manager's facility cache.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import android.content.Context;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseUserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseFacilityListView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 会所设施列表
 */
public class ClubHouseFacilityPresenter extends BasePresenter<ClubHouseFacilityListView> {
    /**
     * The single in-flight facility list request, or null before the first call; it is cancelled
     * and replaced on every call.
     */
    private Subscription mSubscription;

    public void GetClubHouseFacilities(Context context) {
        if (!isViewAttached()) {
            return;
        }
        ClubHouseUserInterface user = ClubHouseMvpModule.getInstance().getUser();
        if (user == null) {
            getView().showIdentityInvalidationUi("");
            return;
        }
        // Cancelling the earlier request means only the latest request's result or error reaches
        // the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingFacilityListUi();
        mSubscription = ClubHouseBookingDataManager.GetFacilityNameList(user)
                .subscribe(new Action1<ArrayList<ChbFacilityBean>>() {
                    @Override
                    public void call(ArrayList<ChbFacilityBean> list) {
                        // The request may finish after the view has detached, so each callback
                        // checks again before touching the view.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showFacilityListUi(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A NoSuchElementException from the observable is shown as an empty list
                        // rather than as a failure.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyFacilityListUi();
                            return;
                        }
                        // The failed state is set before the shared handlers run, so the list
                        // shows failure even when a handler below takes over and returns.
                        getView().showFailFacilityListUi();
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), requestStatus)) {
                                return;
                            }
                            // State code 2003 is shown as an empty list after the failed state was
                            // set; any other code shows the server's message.
                            if (requestStatus.getStateCode() == 2003) {
                                getView().showEmptyFacilityListUi();
                                return;
                            }
                            showInfo(requestStatus.getStateMsg());
                        } else {
                            // Errors that carry no request status get a generic toast and are
                            // logged.
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 摧毁设施缓存
     */
    public void clearCache() {
        ClubHouseBookingDataManager.destroyFacilityDataCache();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling here stops a late result from arriving once the presenter is detached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
