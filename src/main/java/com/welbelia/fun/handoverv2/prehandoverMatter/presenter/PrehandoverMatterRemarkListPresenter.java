/*
 * Fetches the remarks for one malfunction point once the user is logged in, and keeps them as the
 * data source for the view's list. Failures map to empty or failure states.
 * updatePrehandoverMatterRemarkList1 stores the result in mPrehandoverMatterRemarkBeanList. The
 * size, position and selection methods read that list, so they need a finished load. The selection
 * method passes the chosen bean back to the view. The request's Subscription is held so that
 * detachView can cancel it.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.presenter;

import android.util.SparseArray;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverMatterRemarkBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverMatterRemarkListView;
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

public class PrehandoverMatterRemarkListPresenter extends BasePresenter<PrehandoverMatterRemarkListView> {
    private String mMalfunctionPointId;
    private SparseArray<PrehandoverMatterRemarkBean> mPrehandoverMatterRemarkBeanSparseArray;
    /**
     * Null until the first successful load. The size and position methods dereference it directly.
     */
    List<PrehandoverMatterRemarkBean> mPrehandoverMatterRemarkBeanList;

    private long HouseFloorInfoId;
    private String mDefaultCheckedIdList;

    public void setHouseFloorInfoId(long houseFloorInfoId) {
        HouseFloorInfoId = houseFloorInfoId;
    }

    private Subscription mSubscription;

    public PrehandoverMatterRemarkListPresenter(String malfunctionPointId) {
        mMalfunctionPointId = malfunctionPointId;

        mPrehandoverMatterRemarkBeanSparseArray = new SparseArray<>();
    }

    /**
     * Returns early because getView is used right away to obtain the login observable.
     */
    public void updatePrehandoverMatterRemarkList1() {
        if(!isViewAttached()){
            return;
        }

        // Kept so that detachView can stop a request still in flight.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<PrehandoverMatterRemarkBean>>>() {
                    @Override
                    public Observable<ArrayList<PrehandoverMatterRemarkBean>> call(UserInterface user) {
                        return HandoverV2DataManager.GetPrehandoverMatterRemarkListObservable(user, mMalfunctionPointId);
                    }//end call()
                })
                .subscribe(new Action1<List<PrehandoverMatterRemarkBean>>() {
                    @Override
                    public void call(List<PrehandoverMatterRemarkBean> PrehandoverMatterRemarkBeanList) {
                        if(!isViewAttached())return;
                        mPrehandoverMatterRemarkBeanList = PrehandoverMatterRemarkBeanList;
                        getView().showPrehandoverMatterRemarkListUi();
                    }// end call()
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(!isViewAttached())return;
                        // Exceptions that the common utility handles itself end with the failure
                        // state.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailPrehandoverMatterRemarkListUi();
                            return;
                        }
                        // "No element" means the point has no remarks, so the empty state is shown
                        // and no failure state.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyPrehandoverMatterRemarkListUi();
                            return;
                        } else if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            // Every error code shows the failure state first. Code 2003 then adds
                            // the empty state, and any other code adds a toast with the server
                            // message.
                            getView().showFailPrehandoverMatterRemarkListUi();
                            if (stateCode == 2003) {
                                getView().showEmptyPrehandoverMatterRemarkListUi();
                                return;
                            } else {
                                showInfo(stateMsg);
                                return;
                            }

                        } else {
                            // Unexpected errors show the failure state with a generic toast and
                            // are printed.
                            getView().showFailPrehandoverMatterRemarkListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }//end else

                    }//end
                });

    }// end updatePrehandoverMatterRemarkList1()

    /**
     * Unsubscribes after the parent detach, so no late result reaches a view that is gone. The
     * callbacks also check isViewAttached.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }// end detachView()

    public List<PrehandoverMatterRemarkBean> getPrehandoverMatterRemarkBeanList() {
        return mPrehandoverMatterRemarkBeanList;
    }// end getPrehandoverMatterRemarkBeanList()

    /**
     * position must be within getPrehandoverMatterRemarkListSize().
     */
    public PrehandoverMatterRemarkBean getPrehandoverMatterRemarkBean8Position(int position) {
        return mPrehandoverMatterRemarkBeanList.get(position);
    }// end getPrehandoverMatterRemarkBean8Position()

    /**
     * Looks up the bean by position and lets the view act on the chosen remark.
     */
    public void selectPrehandoverMatterRemark(int postion) {
        PrehandoverMatterRemarkBean prehandoverMatterRemarkBean = getPrehandoverMatterRemarkBean8Position(postion);
        getView().showSelectedPrehandoverMatterRemarkUiAction(prehandoverMatterRemarkBean);
    }// end selectPrehandoverMatterRemark()

    public int getPrehandoverMatterRemarkListSize() {
        return mPrehandoverMatterRemarkBeanList.size();
    }
}// end class PrehandoverMatterRemarkListPresenter
