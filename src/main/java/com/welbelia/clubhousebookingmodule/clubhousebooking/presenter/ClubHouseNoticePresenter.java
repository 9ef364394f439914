/*
 * Loads one notice text for the facility pages: the user-specific booking notice, or a payment or
 * refund note picked by type. Both public entry points feed an observable into load, which shows
 * the loading dialog and subscribes. On success it passes the bean to updateNoticeDetail, and on
 * error it passes the error through the shared handlers. mSubscription keeps only the latest
 * request, and detachView cancels it.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseUserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseFacilityNoticeView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 设施预订须知、付款说明、退款说明
 */
public class ClubHouseNoticePresenter extends BasePresenter<ClubHouseFacilityNoticeView> {
    /**
     * The latest notice request; load cancels it before starting another.
     */
    private Subscription mSubscription;

    /**
     * @param type 81 付款说明，82 退款说明
     */
    public void GetFacilityRemark(int type) {
        if (!isViewAttached()) {
            return;
        }
        // The typed overload needs no user, so it skips the identity check the no-argument
        // overload makes.
        load(ClubHouseBookingDataManager.GetFacilityRemark(type));
    }

    /**
     * 设施预订须知
     */
    public void GetFacilityRemark() {
        if (!isViewAttached()) {
            return;
        }
        ClubHouseUserInterface user = ClubHouseMvpModule.getInstance().getUser();
        if (user == null) {
            getView().showIdentityInvalidationUi("");
            return;
        }
        load(ClubHouseBookingDataManager.GetFacilityRemark(user));
    }

    /**
     * Shared by both overloads: it cancels any earlier request so an older notice cannot overwrite
     * a newer one.
     */
    private void load(Observable<ClubHouseBookingNoticeBean> observable) {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        showLoadingDialog();
        mSubscription = observable.subscribe(new Action1<ClubHouseBookingNoticeBean>() {
            @Override
            public void call(ClubHouseBookingNoticeBean bean) {
                // The dialog is dismissed ahead of the attach check in both callbacks, so the
                // dismissal happens even when the view has gone.
                dismissLoadingDialog();
                if (!isViewAttached()) {
                    return;
                }
                getView().updateNoticeDetail(bean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoadingDialog();
                if (!isViewAttached()) {
                    return;
                }
                // Errors the common and authority handlers don't take are only logged; the user
                // sees no message.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    return;
                }
                if (throwable instanceof ErrorCodeException
                        && HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), ((ErrorCodeException) throwable).getRequestStatus())) {
                    return;
                }
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling here drops a result that would otherwise arrive after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
