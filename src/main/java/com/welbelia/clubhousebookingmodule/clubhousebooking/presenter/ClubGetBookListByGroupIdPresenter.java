/*
 * Loads all booking records of one group for the attached view. The flow gets a signed-in user
 * from the view, puts it into the request argument and asks ChbDataManager for the group's
 * records. Success shows the list. Errors go first to the empty state, then to the shared
 * exception handler, then to authority errors, and otherwise to a message. The subscription is
 * kept so that detachView can cancel it.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ChbDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingServerInterfaceV3;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbGetBookListByGroupIdView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取同一组的预订记录（一起付款）
 */
public class ClubGetBookListByGroupIdPresenter extends BasePresenter<ChbGetBookListByGroupIdView> {
    /**
     * Overwritten on each call without cancelling the previous subscription; only the latest is
     * cancelled on detach.
     */
    private Subscription mSubscription;

    public void GetBookListByGroupId(String groupId) {
        if (!isViewAttached()) {
            return;
        }
        // The group ID is given to the constructor and set again just below; the user is filled in
        // later inside flatMap.
        final ClubHouseBookingServerInterfaceV3.GetBookListByGroupIdArg arg = new ClubHouseBookingServerInterfaceV3.GetBookListByGroupIdArg(groupId);
        arg.setGroupId(groupId);
        showLoadingDialog();
        // Each user the login observable emits sets the user on the same argument object and
        // starts a new group request.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<RecordListItem>>>() {
                    @Override
                    public Observable<ArrayList<RecordListItem>> call(UserInterface user) {
                        arg.setUser(user);
                        return ChbDataManager.GetBookListByGroupIdObservable(arg);
                    }
                })
                .subscribe(new Action1<ArrayList<RecordListItem>>() {
                    @Override
                    public void call(ArrayList<RecordListItem> list) {
                        // The dialog is dismissed before the view check, so it is closed even if
                        // the view is already gone.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showGetBookListByGroupIdUi(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // No records in the group gives the empty state rather than an error
                        // message.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyGetBookListByGroupIdUi();
                            return;
                        }
                        // Shared handling of common model-source exceptions runs first and ends
                        // processing when it reports handling.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // Authority errors may be handled by the view; if so, nothing else is
                            // shown.
                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), requestStatus)) {
                                return;
                            }
                            // State code 2003 is shown like an empty group.
                            if (requestStatus.getStateCode() == 2003) {
                                getView().showEmptyGetBookListByGroupIdUi();
                                return;
                            }
                            showInfo(requestStatus.getStateMsg());
                        } else {
                            throwable.printStackTrace();
                            // Any other non-error-code failure shows the generic
                            // failed-to-get-data message.
                            showInfo(R.string.util_toast_failed_get_data);
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the pending request so no callback reaches the detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
