/*
 * Loads the marked points for one malfunction and location. updatePrehandoverPointList waits for a
 * user from the view's login observable and puts that user into the list arg. It then asks the
 * shared PrehandoverPointDataModel for the list with mode 2 and keeps the result for the position
 * getters and selection. A NoSuchElementException, or an ErrorCodeException with state code 2003,
 * sets an empty list and shows the empty state rather than the fail state. A new load or a detach
 * cancels the one in flight.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointDataManager;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointListView;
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

/**
 * 缺陷（预验收记录）某位置的标点列表，取自缺陷详情（每次都从后台读取）
 */
public class PrehandoverPointListPresenter extends BasePresenter<PrehandoverPointListView> {

    /**
     * Built once in the constructor; each load changes only its user, so every load uses the same
     * role, ids and filter flag.
     */
    private final PrehandoverPointServerInterface.GetPrehandoverPointListArg mGetBuzObjListArg;
    /**
     * Null until a load succeeds or ends in one of the empty cases; a plain failure leaves the
     * previous list in place.
     */
    private List<PrehandoverPointBean> mPrehandoverPointBeanList;
    private Subscription mSubscription;

    /**
     * @param appStaffRole         职员角色
     * @param malfunctionId        缺陷（修缮单）id
     * @param malfunctionClassId   位置 id
     * @param isShowByClassIdOrAll true 只取该位置的标点
     */
    public PrehandoverPointListPresenter(String appStaffRole, String malfunctionId, String malfunctionClassId, boolean isShowByClassIdOrAll) {
        mGetBuzObjListArg = new PrehandoverPointServerInterface.GetPrehandoverPointListArg(appStaffRole, malfunctionId, malfunctionClassId, isShowByClassIdOrAll);
    }

    public PrehandoverPointServerInterface.GetPrehandoverPointListArg getGetBuzObjListArg() {
        return mGetBuzObjListArg;
    }

    public void updatePrehandoverPointList() {
        if (!isViewAttached()) {
            return;
        }
        // Dropping an earlier load that has not finished keeps an older response from replacing a
        // newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingPrehandoverPointListUi();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<PrehandoverPointBean>>>() {
                    @Override
                    public Observable<List<PrehandoverPointBean>> call(UserInterface user) {
                        // The arg is shared across loads, so the current user is written into it
                        // just before each request.
                        mGetBuzObjListArg.setUser(user);
                        return PrehandoverPointDataManager.sPrehandoverPointDataModel
                                .getBuzObjListObservable(mGetBuzObjListArg)
                                .setMode(2)
                                .Observable();
                    }
                })
                .subscribe(new Action1<List<PrehandoverPointBean>>() {
                    @Override
                    public void call(List<PrehandoverPointBean> list) {
                        // The list is stored before the attach check, so it is kept even when no
                        // view is there.
                        mPrehandoverPointBeanList = list;
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showPrehandoverPointListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // After the shared handler deals with an error, the fail state is still
                        // shown, but without a message.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailPrehandoverPointListUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            mPrehandoverPointBeanList = new ArrayList<>();
                            getView().showEmptyPrehandoverPointListUi();
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // Code 2003 is handled like the no-data case: an empty list, the empty
                            // state and no message.
                            if (requestStatus.getStateCode() == 2003) {
                                mPrehandoverPointBeanList = new ArrayList<>();
                                getView().showEmptyPrehandoverPointListUi();
                                return;
                            }
                            // Any other server code shows the fail state and the server's own
                            // message.
                            getView().showFailPrehandoverPointListUi();
                            showInfo(requestStatus.getStateMsg());
                            return;
                        }
                        // Any other error shows the fail state with the generic text and prints a
                        // stack trace.
                        getView().showFailPrehandoverPointListUi();
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * @return 已取得的标点；还没有取得时为 null
     */
    public List<PrehandoverPointBean> getPrehandoverPointBeanList() {
        return mPrehandoverPointBeanList;
    }

    public int getPrehandoverPointListSize() {
        // A null list counts as 0, which also makes every position lookup return null before the
        // first load.
        return mPrehandoverPointBeanList == null ? 0 : mPrehandoverPointBeanList.size();
    }

    /**
     * @return 该位置的标点；位置无效时为 null
     */
    public PrehandoverPointBean getPrehandoverPointBean8Position(int position) {
        // With 3 points, positions 0 to 2 return a point, while -1 or 3 give null.
        if (position < 0 || position >= getPrehandoverPointListSize()) {
            return null;
        }
        return mPrehandoverPointBeanList.get(position);
    }

    public void selectPrehandoverPoint(int position) {
        PrehandoverPointBean bean = getPrehandoverPointBean8Position(position);
        // Out-of-range positions and a detached view are ignored without any feedback.
        if (bean == null || !isViewAttached()) {
            return;
        }
        getView().showSelectedPrehandoverPointUiAction(bean);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the load so no result is delivered after the page is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
