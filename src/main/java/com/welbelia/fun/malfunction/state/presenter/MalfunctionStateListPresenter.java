/*
 * Loads the malfunction state history list for one staff role and drives a
 * MalfunctionStateListView through loading, content, empty and failure states.
 * updateRepairStateList sets the title, waits for the view's login action to yield a user, and
 * then asks the shared MalfunctionStateDataManager model for that role's list. The result is
 * cached in mMalfunctionStateBeanList, which the view later reads by position and size. Only one
 * load subscription is kept at a time, and it is cancelled on reload and on detach.
 */
package com.welbelia.fun.malfunction.state.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.state.model.MalfunctionStateDataManager;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateBean;
import com.welbelia.fun.malfunction.state.model.repairRole.MalfunctionRoleHelper;
import com.welbelia.fun.malfunction.state.view.inter.MalfunctionStateListView;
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

public class MalfunctionStateListPresenter extends BasePresenter<MalfunctionStateListView> {
    /**
     * Null until the first successful load; the position and size accessors depend on it being
     * set.
     */
    List<MalfunctionStateBean> mMalfunctionStateBeanList;
    private String mAppStaffRole;
    private boolean mIsFromStaff;
    /**
     * The in-flight load, kept so a reload or detach can cancel it.
     */
    private Subscription mSubscription;

    public MalfunctionStateListPresenter(String AppStaffRole, boolean isFromStaff){
        mAppStaffRole = AppStaffRole;
        mIsFromStaff = isFromStaff;
    }

    public void updateRepairStateList(){
        String Title = getTitleString(mAppStaffRole);
        getView().showTitleUi(Title);

        if(!isViewAttached()){
            return;
        }

        // The loading UI is shown only before the first result; on reload the old list stays
        // visible until the new one arrives.
        if(mMalfunctionStateBeanList == null) {
            getView().showLoadingMalfunctionStateListUi();
        }
        // Cancels any earlier load so an older response cannot overwrite the list after a newer
        // request starts.
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // The list request starts only after the view's login action emits a user, and that user
        // is passed to the data model together with the role.
        mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<List<MalfunctionStateBean>>>() {
            @Override
            public Observable<List<MalfunctionStateBean>> call(UserInterface user) {
                return MalfunctionStateDataManager.sMalfunctionStateDataModel.getMalfunctionStateListObservable
                        (mAppStaffRole , user
                );
            }
        })
                .subscribe(new Action1<List<MalfunctionStateBean>>() {
                    @Override
                    public void call(final List<MalfunctionStateBean> malfunctionStateBeans) {
                        // Responses can arrive after the view detaches, so each callback checks
                        // attachment before touching the view.
                        if (!isViewAttached()) {
                            return;
                        }
                        mMalfunctionStateBeanList = malfunctionStateBeans;
                        getView().showMalfunctionStateListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors the shared utility already handled still end in the failure UI.
                        if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailMalfunctionStateListUi();
                        } else if(throwable instanceof NoSuchElementException) {
                            getView().showEmptyMalfunctionStateListUi();
                        } else {
                            // The failure UI is shown first and may then be replaced by the empty
                            // UI for the 2003 code.
                            getView().showFailMalfunctionStateListUi();
                            if(throwable instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException)throwable).getRequestStatus();
                                int erroCode = requestStatus.getStateCode();
                                String erroMsg = requestStatus.getStateMsg();
                                // state code 2003 is shown as an empty list
                                if(erroCode == 2003) {
                                    getView().showEmptyMalfunctionStateListUi();
                                } else {
                                    showInfo(erroMsg);
                                }
                            } else {
                                // Errors without a server status get a generic toast, and their
                                // stack trace is printed.
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Every role slot receives the same history title, so the title does not vary by role.
     */
    private String getTitleString(String AppStaffRole) {
        return MalfunctionRoleHelper.getObj8RoleType(AppStaffRole
                , getResourceString(R.string.malfunction_defect_report_history)
                , getResourceString(R.string.malfunction_defect_report_history)
                , getResourceString(R.string.malfunction_defect_report_history)
                , getResourceString(R.string.malfunction_defect_report_history)
                , getResourceString(R.string.malfunction_defect_report_history)
                , getResourceString(R.string.malfunction_defect_report_history)
                , getResourceString(R.string.malfunction_defect_report_history)
                , getResourceString(R.string.malfunction_defect_report_history));
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops delivery to the detached view.
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<MalfunctionStateBean> getMalfunctionStateBeanList() {
        return mMalfunctionStateBeanList;
    }

    /**
     * Call only after a list has been delivered; before that the list is null, and the position
     * must be within its size.
     */
    public MalfunctionStateBean getMalfunctionStateBean8Position(int position){
        return mMalfunctionStateBeanList.get(position);
    }

    public void selectMalfunctionState(int position) {
        MalfunctionStateBean malfunctionStateBean = getMalfunctionStateBean8Position(position);
        getView().showSelectedMalfunctionStateUiAction(malfunctionStateBean);
    }

    /**
     * Like the position lookup, this requires a loaded list.
     */
    public int getMalfunctionStateListSize() {
        return mMalfunctionStateBeanList.size();
    }
}
