/*
 * Fetches one malfunction record, by its id and the staff role, for the logged-in user, keeps it
 * in mMalfunctionBean and tells the view to show it. The view reads the record's two item lists,
 * matters and image checks, by position through getMalItem8position and getMalItemListSize.
 * reUpdateMalfunctionDetail clears the cached record for this id and then runs the normal load. An
 * optional listener hears each success and failure even when the view is no longer attached. The
 * item accessors and ifContactNameVisible read mMalfunctionBean, so they rely on a successful
 * load.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.malfunction.MalfunctionModule;
import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataManager;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionDetailPresenter extends BasePresenter<MalfunctionDetailView> {
    /**
     * Role and id are fixed at construction and go into every request argument.
     */
    private String mAppStaffRole;
    private String mMalfunctionId;

    // model
    MalfunctionBean mMalfunctionBean;

    // interface arg
    private MalfunctionServerInterface.GetMalfunctionDetailArg mGetBuzObjDetailArg;

    // runtime
    private Subscription mSubscription;
    private OnMalfunctionDetailListener mListener;

    public MalfunctionDetailPresenter(String appStaffRole, String malfunctionId) {
        mAppStaffRole = appStaffRole;
        mMalfunctionId = malfunctionId;
    }

    public void reUpdateMalfunctionDetail() {
        // remove cache
        MalfunctionDataManager.sMalfunctionDataModel.sBaseCache.setBuzObjDetail4Id(mMalfunctionId, null);
        updateMalfunctionDetail();
    }

    public void updateMalfunctionDetail() {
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

        // The returned estate id is not used here.
        MalfunctionModule.getInstance().getEstateId();

        // model arg
        mGetBuzObjDetailArg = new MalfunctionServerInterface.GetMalfunctionDetailArg(
                mMalfunctionId, mAppStaffRole, user);

        // model
        // request data
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            // Cancelling the earlier request keeps an older result from overwriting a newer one.
            mSubscription.unsubscribe();
        }
        mSubscription = MalfunctionDataManager.sMalfunctionDataModel
                .getBuzObjDetailObservable(mGetBuzObjDetailArg)
                .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                    @Override
                    public void call(HttpRequestable httpRequestable) {
                        getView().showLoadingMalfunctionDetailUi();
                    }
                })
                .setMode(2)
                .Observable()
                .subscribe(
                        // didSuccess
                        new Action1<MalfunctionBean>() {
                            @Override
                            public void call(MalfunctionBean malfunctionBean) {
                                // The listener is notified before the attach check, so it receives
                                // the result even after the view has detached.
                                if (mListener != null) {
                                    mListener.onGetMalfunctionDetailSucc(malfunctionBean);
                                }
                                if (!isViewAttached()) {
                                    return;
                                }
                                //data
                                mMalfunctionBean = malfunctionBean;
                                // view
                                getView().showMalfunctionDetailUi(mMalfunctionBean);
                            }
                        },
                        // didFail
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (mListener != null) {
                                    mListener.onGetMalfunctionDetailFail(throwable);
                                }
                                if (!isViewAttached()) {
                                    return;
                                }
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailMalfunctionDetailUi();
                                    return;
                                }
                                // No data shows the empty UI; any record loaded earlier stays in
                                // mMalfunctionBean.
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyMalfunctionDetailUi();
                                    return;
                                }
                                getView().showFailMalfunctionDetailUi();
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


    public MalfunctionBean getMalfunctionBean() {
        return mMalfunctionBean;
    }

    public MalfunctionDetailPresenter setListener(OnMalfunctionDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * isMetters true selects the matter list and false selects the image check list. The method
     * returns null for an out-of-range position or when no record has been loaded.
     */
    public MalfunctionBean.MalItemBean getMalItem8position(int position, boolean isMetters) {
        try {
            return getMalfunctionImage(isMetters).get(position);
        } catch (Exception e) {
            return null;
        }
    }

    private ArrayList<MalfunctionBean.MalItemBean> getMalfunctionImage(boolean isMetters) {
        if (isMetters) {
            return mMalfunctionBean.getMatterList();
        } else {
            return mMalfunctionBean.getMalfunctionImageCheck();
        }
    }

    /**
     * Requires a loaded record; unlike getMalItem8position, this method catches nothing.
     */
    public int getMalItemListSize(boolean isMetters) {
        return getMalfunctionImage(isMetters).size();
    }

    /**
     * The contact name is hidden when the logged-in user's name, taken in the module's current
     * language mode, equals the record's resident card value. Otherwise it is shown, and when
     * nobody is logged in the method returns false.
     */
    public boolean ifContactNameVisible() {
        try {
            String userName = getView().getUser_2()
                    .getUserName8LanguageMode(MalfunctionModule.getInstance().getLanguageMode());
            String contacted = mMalfunctionBean.getResidentCard();
            if (userName.equals(contacted)) {
                return false;
            } else {
                return true;
            }
        } catch (UserNotLoginException e) {
        }
        return false;
    }


    /**
     * Reports load results to an owner that may outlive the view.
     */
    public static interface OnMalfunctionDetailListener {
        void onGetMalfunctionDetailFail(Throwable e);

        void onGetMalfunctionDetailSucc(MalfunctionBean malfunctionBean);
    }

}
