/*
 * Loads and holds the list of prehandover items for one handover matter. The no-argument update
 * waits for a user from the view's login action, stores it in the request argument and queries the
 * data model. The list-taking update wraps the given items. Both feed the Observable overload,
 * which cancels any earlier load, stores the emitted list and asks the view to redraw, or turns an
 * error into an empty list plus a fail or empty state. The view then reads the items back by size
 * and position. A null list means nothing has loaded yet, and that is what brings up the loading
 * UI.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.PrehandoverItemDataManager;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.PrehandoverItemServerInterface;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemListView;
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
 * 移交事项列表
 *
 */
public class PrehandoverItemListPresenter extends BasePresenter<PrehandoverItemListView> {

    /**
     * Built once in the constructor; each login-driven load sets the user on this same object
     * before the request is made.
     */
    private PrehandoverItemServerInterface.GetPrehandoverItemListArg mGetBuzObjListArg;
    /**
     * Null until the first result or error; an error replaces it with an empty list, so size then
     * reports 0.
     */
    List<PrehandoverItemBean> mPrehandoverItemBeanList;

    private Subscription mSubscription;

    public PrehandoverItemListPresenter(String projectId, String contractorId, String userId, String prehandoverTypeId, String handoverMatterID) {
        // handoverMatterID fills both of the last two argument slots.
        mGetBuzObjListArg = new PrehandoverItemServerInterface.GetPrehandoverItemListArg(projectId, contractorId, userId, prehandoverTypeId, handoverMatterID, handoverMatterID);
    }

    public PrehandoverItemServerInterface.GetPrehandoverItemListArg getGetBuzObjListArg() {
        return mGetBuzObjListArg;
    }

    /**
     * 更新移交事项列表
     */
    public void updatePrehandoverItemList() {
        if (!isViewAttached()) return;

        // The loading UI appears only before the first load; a reload keeps the current list on
        // screen until new data arrives.
        if (mPrehandoverItemBeanList == null) getView().showLoadingPrehandoverItemListUi();

        // Each user the login action emits triggers one list request, and the user is stored in
        // the shared argument before that request is built.
        final Observable<List<PrehandoverItemBean>> retrofitResultObservable = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<PrehandoverItemBean>>>() {
                    @Override
                    public Observable<List<PrehandoverItemBean>> call(UserInterface userInterface) {
                        mGetBuzObjListArg.setUser(userInterface);
                        return PrehandoverItemDataManager
                                .sPrehandoverItemDataModel
                                .getBuzObjListObservable(mGetBuzObjListArg)
                                .Observable();
                    }
                });

        updatePrehandoverItemList(retrofitResultObservable);
    }

    /**
     * 用给定数据更新移交事项列表
     */
    public void updatePrehandoverItemList(List<PrehandoverItemBean> itemBeans) {
        if (!isViewAttached()) return;

        if (mPrehandoverItemBeanList == null) getView().showLoadingPrehandoverItemListUi();

        final Observable<List<PrehandoverItemBean>> retrofitResultObservable = Observable.just(itemBeans);
        updatePrehandoverItemList(retrofitResultObservable);
    }

    /**
     * 重载
     */
    public void updatePrehandoverItemList(Observable<List<PrehandoverItemBean>> retrofitResultObservable) {
        // Cancels the previous load so an older, slower response cannot overwrite a newer list.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
        mSubscription = retrofitResultObservable
                .subscribe(new Action1<List<PrehandoverItemBean>>() {
                    @Override
                    public void call(List<PrehandoverItemBean> buzObjBeen) {
                        if (!isViewAttached()) return;

                        mPrehandoverItemBeanList = buzObjBeen;
                        getView().showPrehandoverItemListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Set before the attachment check, so even a detached presenter ends with
                        // a non-null, empty list.
                        mPrehandoverItemBeanList = new ArrayList<>();

                        if (!isViewAttached()) return;

                        // Errors the common utility handles still show the fail state here, unlike
                        // in the upload flow.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailPrehandoverItemListUi();
                            return;
                        }
                        // 数据为空
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyPrehandoverItemListUi();
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            final RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(
                                    (UserBadAuthorityView) getView()
                                    , requestStatus)) return;
                            final int stateCode = requestStatus.getStateCode();
                            String content_info = requestStatus.getStateMsg();

                            // State codes 2002 and 2003 show the empty state with no message; any
                            // other code, e.g. 500, shows the server message and the fail state.
                            if (stateCode != 2002 && stateCode != 2003) {
                                showInfo(content_info);
                                getView().showFailPrehandoverItemListUi();
                                return;
                            }

                            getView().showEmptyPrehandoverItemListUi();
                            return;
                        }
                        // Unrecognised errors show a generic toast and the fail state, then print
                        // the trace.
                        showInfo(com.welbelia.fun.handoverv2.R.string.util_toast_failed_get_data);
                        getView().showFailPrehandoverItemListUi();

                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the pending load so no list callback runs after the view has detached.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public List<PrehandoverItemBean> getPrehandoverItemBeanList() {
        return mPrehandoverItemBeanList;
    }

    /**
     * Throws when the list is still null or the position is out of range, so callers need a loaded
     * list and an index below its size.
     */
    public PrehandoverItemBean getPrehandoverItemBean8Position(int position) {
        return mPrehandoverItemBeanList.get(position);
    }

    public void selectPrehandoverItem(int position) {
        final PrehandoverItemBean prehandoverItemBean = getPrehandoverItemBean8Position(position);
        getView().showSelectedPrehandoverItemUiAction(prehandoverItemBean);
    }

    public int getPrehandoverItemListSize() {
        // Returns 0 through the catch while the list is still null, before the first load
        // finishes.
        try {
            return mPrehandoverItemBeanList.size();
        } catch (Exception e) {
            return 0;
        }
    }
}
