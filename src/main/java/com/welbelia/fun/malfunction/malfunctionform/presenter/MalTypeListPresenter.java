/*
 * Loads the malfunction type groups for the logged-in user and exposes them by three fixed
 * positions, 0, 1 and 2, each holding a MalTypeBean whose class list the view draws.
 * updateMalTypeList must complete first: until its success callback stores the list, every lookup
 * falls back to null or an empty list. selectMalClass records the chosen class index per position
 * in mSelectIndexMap, notifies an optional listener and redraws that position. After a load, the
 * listener also receives each of the first three beans through onGetMalTypeSucc.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.malfunctionform.model.MalTypeServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataManager;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalTypeBean;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalTypeListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MalTypeListPresenter extends BasePresenter<MalTypeListView> {
    // data model
    List<MalTypeBean> mMalTypeBeanArrayList;
    /**
     * Chosen class index per position. The constructor seeds positions 0, 1 and 2 with index 0,
     * and selectMalClass overwrites an entry only after a valid selection.
     */
    Map<Integer, Integer> mSelectIndexMap = new HashMap<>();

    // runtime
    private Subscription mSubscription;
    /**
     * Optional; set through setOnMalTypeListener, which returns this so the call can be chained.
     * Every use checks it for null first.
     */
    private OnMalTypeListener mOnMalTypeListener;

    public MalTypeListPresenter() {
        mSelectIndexMap.put(0, 0);
        mSelectIndexMap.put(1, 0);
        mSelectIndexMap.put(2, 0);
    }

    public void updateMalTypeList() {
        if (!isViewAttached()) {
            return;
        }
        UserInterface user;
        try {
            user = getView().getUser_2();
        } catch (UserNotLoginException exception) {
            getView().showUserNoExistUiAction();
            return;
        }

        // The loading UI is shown only before the first result arrives; a refresh keeps the
        // current list on screen while the request runs.
        if (mMalTypeBeanArrayList == null) {
            getView().showLoadingMalTypeListUi();
        }

        // model arg
        MalTypeServerInterface.GetMalTypeListArg arg = new MalTypeServerInterface.GetMalTypeListArg(user);

        // model
        // request data
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            // Any earlier request still running is cancelled, so only the newest result reaches
            // the callbacks and mSubscription always refers to the latest request.
            mSubscription.unsubscribe();
        }
        mSubscription = MalfunctionDataManager.sMalTypeDataModel
                .getBuzObjListObservable(arg)
                .Observable()
                .subscribe(
                        // didSuccess
                        new Action1<List<MalTypeBean>>() {
                            @Override
                            public void call(List<MalTypeBean> malTypeBeanArrayList) {
                                // The result can arrive after the view has gone; without this
                                // check getView() would be used with no view attached.
                                if (!isViewAttached()) {
                                    return;
                                }
                                // data
                                mMalTypeBeanArrayList = malTypeBeanArrayList;
                                // view
                                getView().showMalTypeListUi(0);
                                // All three positions are redrawn because each one reads from the
                                // list just replaced.
                                getView().showMalTypeListUi(1);
                                getView().showMalTypeListUi(2);

                                if (mOnMalTypeListener == null) {
                                    return;
                                }
                                // Each position is reported in its own try block, so a short list
                                // still reports what it has. With two beans, positions 0 and 1 are
                                // reported, and get(2) throws IndexOutOfBoundsException, which is
                                // swallowed. Exceptions thrown by the listener are swallowed the
                                // same way.
                                try {
                                    MalTypeBean malTypeBean = mMalTypeBeanArrayList.get(0);
                                    mOnMalTypeListener.onGetMalTypeSucc(0, malTypeBean);
                                } catch (Exception e) {
                                }
                                try {
                                    MalTypeBean malTypeBean = mMalTypeBeanArrayList.get(1);
                                    mOnMalTypeListener.onGetMalTypeSucc(1, malTypeBean);
                                } catch (Exception e) {
                                }
                                try {
                                    MalTypeBean malTypeBean = mMalTypeBeanArrayList.get(2);
                                    mOnMalTypeListener.onGetMalTypeSucc(2, malTypeBean);
                                } catch (Exception e) {
                                }
                            }
                        },
                        // didFail
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // dealCommonException handles the failure cases shared across the
                                // app against the view; when it returns true, only the fail UI is
                                // added here.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailMalTypeListUi();
                                    return;
                                }
                                // A NoSuchElementException means no data, so the empty UI is shown
                                // instead of the failure UI, and the stored list is left as it
                                // was.
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyMalTypeListUi();
                                    return;
                                }
                                getView().showFailMalTypeListUi();
                                // Server error codes produce one generic "failed to get data"
                                // message; any other throwable is only printed.
                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException exception = (ErrorCodeException) throwable;
                                    RequestStatus requestStatus = exception.getRequestStatus();
                                    int stateCode = requestStatus.getStateCode();
                                    String stateMsg = requestStatus.getStateMsg();
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                } else {
                                    throwable.printStackTrace();
                                }
                            }
                        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    public List<MalTypeBean> getMalTypeBeanArrayList() {
        return mMalTypeBeanArrayList;
    }

    /**
     * These three getters map to the fixed positions 0, 1 and 2 that updateMalTypeList fills.
     */
    public MalTypeBean getMalTypeBean4Class() {
        return getMalTypeBean8Position(0);
    }

    public MalTypeBean getMalTypeBean4Position() {
        return getMalTypeBean8Position(1);
    }

    public MalTypeBean getMalTypeBean4Type() {
        return getMalTypeBean8Position(2);
    }

    /**
     * Returns null both before the first load, when the null list throws inside the try, and for
     * an out-of-range position such as 3 in a three-item list.
     */
    public MalTypeBean getMalTypeBean8Position(int position) {
        try {
            return mMalTypeBeanArrayList.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Falls back to a new empty list when the bean is missing or the getter throws, so callers can
     * size it directly. A null returned by getMalfunctionClassList is passed through, and the size
     * method below covers that case.
     */
    public ArrayList<MalTypeBean.MalClassBean> getMalClassList8Position(int position) {
        try {
            return getMalTypeBean8Position(position).getMalfunctionClassList();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public int getMalClassListSize8Position(int position) {
        ArrayList<MalTypeBean.MalClassBean> malClassBeanArrayList = getMalClassList8Position(position);
        return malClassBeanArrayList != null ? malClassBeanArrayList.size() : 0;
    }

    /**
     * Returns null for an unknown position or an index past the end of that position's class list.
     */
    public MalTypeBean.MalClassBean getMalClassBean(int position, int index) {
        try {
            return getMalClassList8Position(position).get(index);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * The selection takes effect only when both the type bean and the class exist. A bad position
     * or index leaves the map, the listener and the view untouched.
     */
    public void selectMalClass(int position, int index) {
        MalTypeBean malTypeBean = getMalTypeBean8Position(position);
        if (malTypeBean == null) {
            return;
        }
        MalTypeBean.MalClassBean malClassBean = getMalClassBean(position, index);
        if (malClassBean == null) {
            return;
        }
        mSelectIndexMap.put(position, index);
        if (mOnMalTypeListener != null) {
            mOnMalTypeListener.onMalTypeSelected(position, malTypeBean, malClassBean);
        }
        getView().showMalTypeListUi(position);
    }


    public MalTypeListPresenter setOnMalTypeListener(OnMalTypeListener onMalTypeListener) {
        mOnMalTypeListener = onMalTypeListener;
        return this;
    }


    /**
     * Lets the owner react to loads and selections without going through the view.
     */
    public static interface OnMalTypeListener {
        void onMalTypeSelected(int position, MalTypeBean malTypeBean, MalTypeBean.MalClassBean malClassBean);

        void onGetMalTypeSucc(int position, MalTypeBean malTypeBean);
    }
}
