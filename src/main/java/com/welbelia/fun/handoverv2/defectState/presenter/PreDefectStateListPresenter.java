/*
 * Loads the defect-state list for one role from a shared data model, caches it and drives the
 * attached view through loading, content, empty and failure states. updatePreDefectStateList sets
 * the title, subscribes and stores the result; the position and size accessors read that cached
 * list, so they need one successful load first. detachView cancels the stored subscription so late
 * results are not delivered.
 */
package com.welbelia.fun.handoverv2.defectState.presenter;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defectState.model.PreDefectStateDataManager;
import com.welbelia.fun.handoverv2.defectState.model.bean.PreDefectStateBean;
import com.welbelia.fun.handoverv2.defectState.view.inter.PreDefectStateListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class PreDefectStateListPresenter extends BasePresenter<PreDefectStateListView> {

    /**
     * Null until the first successful load; that null is how updatePreDefectStateList decides
     * whether to show the loading UI.
     */
    List<PreDefectStateBean> mPreDefectStateBeanList = null;
    private boolean mIsFromStaff;
    private String mAppStaffRole;
    /**
     * Holds the most recent load subscription so that detachView can cancel it.
     */
    private Subscription mSubscription;

    public PreDefectStateListPresenter(final String appStaffRole, final boolean isFromStaff) {
        mAppStaffRole = appStaffRole;
        mIsFromStaff = isFromStaff;
    }

    public void updatePreDefectStateList() {

        if (!isViewAttached()) {
            return;
        }

        final String titleStr = getTitleString();
        getView().showTitleUi(titleStr);

        // The loading UI appears only before anything is cached, so a reload keeps the current
        // list on screen until the new result arrives.
        if (mPreDefectStateBeanList == null) {
            getView().showLoadingPreDefectStateListUi();
        }

        mSubscription = PreDefectStateDataManager.sPreDefectStateDataModel
                .getPreDefectStateListObservable(mAppStaffRole)
                .subscribe(new Action1<List<PreDefectStateBean>>() {
                    @Override
                    public void call(final List<PreDefectStateBean> preDefectStateBeanList) {
                        // The result can arrive after the view detaches, so the list is stored and
                        // shown only while a view is attached.
                        if (isViewAttached()) {
                            mPreDefectStateBeanList = preDefectStateBeanList;
                            getView().showPreDefectStateListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        if (isViewAttached()) {
                            // The shared handler runs first; when it returns true it has handled
                            // the error itself, and only the failure UI is added.
                            if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                getView().showFailPreDefectStateListUi();
                            } else if (throwable instanceof NoSuchElementException) {
                                getView().showEmptyPreDefectStateListUi();
                            } else {
                                getView().showFailPreDefectStateListUi();

                                if (throwable instanceof ErrorCodeException) {
                                    final RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                    final int stateCode = requestStatus.getStateCode();
                                    final String msg = requestStatus.getStateMsg();
                                    // Code 2003 first shows failure and then empty, so the empty
                                    // UI is the last call the view receives; any other code shows
                                    // the server's message as info.
                                    if (stateCode != 2003) {
                                        showInfo(msg);
                                    } else {
                                        getView().showEmptyPreDefectStateListUi();
                                    }
                                } else {
                                    // Any other error shows a generic failed-to-get-data message
                                    // and prints the stack trace.
                                    showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    private String getTitleString() {
        // Staff callers get the checklist title, others the home follow-up list title.
        if (mIsFromStaff) {
            return getResourceString(R.string.prehandover_Follow_up_Checklist);
        } else {
            return getResourceString(R.string.prehandover_home_follow_up_list);
        }
    }

    @Override
    public void detachView(final boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops pending callbacks; those callbacks also check isViewAttached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<PreDefectStateBean> getPreDefectStateBeanList() {
        return mPreDefectStateBeanList;
    }

    public PreDefectStateBean getPreDefectStateBean8Position(final int position) {
        // Throws if no list has loaded yet or if the position is outside 0 to size minus 1.
        return mPreDefectStateBeanList.get(position);
    }

    public void selectPreDefectState(final int position) {
        final PreDefectStateBean stateBean = getPreDefectStateBean8Position(position);
        getView().showSelectedPreDefectStateUiAction(stateBean);
    }

    public int getPreDefectStateListSize() {
        // Fails with a null pointer before the first successful load, because the list is still
        // null.
        return mPreDefectStateBeanList.size();
    }
}
