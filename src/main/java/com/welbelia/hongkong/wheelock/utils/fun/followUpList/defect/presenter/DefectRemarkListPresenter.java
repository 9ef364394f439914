/*
 * Fetches the remark list for one defect order and role, and gives rows to a list screen.
 * updateRemarkList waits for the login action to supply a user, requests the remarks, keeps them
 * in mRemarkList, and switches the view between the loading, list, empty and failure states. The
 * view then reads rows through the position getters and reports taps through selectRemark.
 * Detaching the view cancels any pending request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectRemarkListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 执修单的备注列表（GetMalfunctionRemarkList）
 */
public class DefectRemarkListPresenter extends BasePresenter<DefectRemarkListView> {

    private final String mAppStaffRole;
    private final String mDefectId;
    /**
     * Starts empty so that the size and row getters work before the first load; it is replaced,
     * not merged, on each success.
     */
    private List<RemarkBean> mRemarkList = new ArrayList<>();
    private Subscription mSubscription;

    public DefectRemarkListPresenter(String appStaffRole, String defectId) {
        mAppStaffRole = appStaffRole;
        mDefectId = defectId;
    }

    public void updateRemarkList() {
        if (!isViewAttached()) {
            return;
        }
        // Unlike the other presenters, only the page state shows loading here; no dialog is
        // opened.
        getView().showLoadingRemarkListUi();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<RemarkBean>>>() {
                    @Override
                    public Observable<List<RemarkBean>> call(UserInterface user) {
                        return DefectDataManager.getRemarkListObservable(user, mAppStaffRole, mDefectId);
                    }
                })
                .subscribe(new Action1<List<RemarkBean>>() {
                    @Override
                    public void call(List<RemarkBean> list) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null result is treated as an empty list, so getRemarkListSize never
                        // meets a null.
                        mRemarkList = list != null ? list : new ArrayList<RemarkBean>();
                        if (mRemarkList.isEmpty()) {
                            getView().showEmptyRemarkListUi();
                        } else {
                            getView().showRemarkListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors the common handler consumes still leave the failure state on the
                        // page.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailRemarkListUi();
                            return;
                        }
                        // && binds tighter than ||, so this reads as NoSuchElementException, or an
                        // ErrorCodeException with state code 2003; either one shows the empty list
                        // without a message.
                        if (throwable instanceof NoSuchElementException || throwable instanceof ErrorCodeException
                                && ((ErrorCodeException) throwable).getRequestStatus().getStateCode() == 2003) {
                            getView().showEmptyRemarkListUi();
                            return;
                        }
                        // Any other error shows the failure state and then either the server's
                        // message or the generic failure string.
                        getView().showFailRemarkListUi();
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    public RemarkBean getRemarkBean8Position(int position) {
        // No range check here, unlike selectRemark, so the position must come from the current
        // list size.
        return mRemarkList.get(position);
    }

    public int getRemarkListSize() {
        return mRemarkList.size();
    }

    public void selectRemark(int position) {
        // Out-of-range taps are ignored, which covers a list replaced between a draw and a tap.
        if (isViewAttached() && position >= 0 && position < mRemarkList.size()) {
            getView().showSelectedRemarkUiAction(mRemarkList.get(position));
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
