/*
 * Drives a paged list of defects in one state. Pages go into the page cache of the shared
 * PreDefectDataManager model, and the view reads rows back through the getters here, not from the
 * callbacks. A load asks the view for the handover user, sets it on the one reusable list arg and
 * requests a page number, and mSubscription allows only one load at a time. reLoadFirstPage clears
 * the cache and loads page 1, loadNextPage takes the next page number from the cache, and
 * checkRefresh reloads only when idle with an empty cache. Reaching the end of the data is not
 * shown as an error.
 */
package com.welbelia.fun.handoverv2.defect.presenter;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataManager;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataModel;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectMultiListView;
import com.welbelia.fun.handoverv2.defectState.model.bean.PreDefectStateBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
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

/**
 * 某状态下的缺陷（修繕單）分页列表；页放在 PreDefectDataModel 的分页缓存中
 */
public class PreDefectMultiListPresenter extends BasePresenter<PreDefectMultiListView> {

    /**
     * Built once from the state and role; every load overwrites its user.
     */
    private final HandoverV2DefectServerInterface.GetPreDefectMultiListArg mGetBuzObjMultiListArg;
    /**
     * The current page request; while it is still subscribed, any new load except reLoadFirstPage
     * is ignored.
     */
    private Subscription mSubscription;

    /**
     * @param stateBean    列表的状态
     * @param appStaffRole 角色，业主为 "-1"
     */
    public PreDefectMultiListPresenter(PreDefectStateBean stateBean, String appStaffRole) {
        mGetBuzObjMultiListArg = new HandoverV2DefectServerInterface.GetPreDefectMultiListArg(stateBean, appStaffRole);
    }

    /**
     * Fetched through the static model on every call; this presenter holds no reference to the
     * cache.
     */
    private PreDefectDataModel.PreDefectMultiPageBuzObjCache getCache() {
        return PreDefectDataManager.sPreDefectDataModel.getPreDefectMultiPageCache();
    }

    /**
     * 没有正在加载且缓存为空时重新加载
     */
    public void checkRefresh() {
        // A load already in flight will fill the cache, so a second one is not started.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        if (getCache().isEmpty()) {
            reLoadFirstPage();
        }
    }

    public void reLoadFirstPage() {
        // Unlike other loads, a refresh cancels the request in flight, so page 1 replaces it and
        // is not blocked by the guard in getPreDefectList8Page.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // The model's cached list is dropped before page 1 is requested.
        PreDefectDataManager.sPreDefectDataModel.destroyBuzObjMultiCache();
        getPreDefectList8Page(1);
    }

    public void loadNextPage() {
        // Once the cache reports the end, further scroll requests do nothing.
        if (getCache().isReachEnd()) {
            return;
        }
        getPreDefectList8Page(getCache().getNextPagination());
    }

    /**
     * Page numbers start at 1: page 1 is a refresh, higher pages are load-more.
     */
    private void getPreDefectList8Page(final int pagination) {
        if (!isViewAttached()) {
            return;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // The flags are first load when nothing is cached, pull-to-refresh for page 1 and
        // load-more for later pages; for example, page 3 with rows already cached gives (false,
        // false, true).
        getView().showLoadingPreDefectListUi(getCache().isEmpty(), pagination == 1, pagination > 1);
        mSubscription = getView().getHandoverV2User()
                .flatMap(new Func1<HandoverV2UserInterface, Observable<List<PreDefectBean>>>() {
                    @Override
                    public Observable<List<PreDefectBean>> call(HandoverV2UserInterface user) {
                        // The shared arg is changed here, so it carries the user of the latest
                        // load.
                        mGetBuzObjMultiListArg.setUser(user);
                        return PreDefectDataManager.sPreDefectDataModel
                                .getBuzObjMultiListObservable(pagination, mGetBuzObjMultiListArg)
                                .Observable();
                    }
                })
                .subscribe(new Action1<List<PreDefectBean>>() {
                    @Override
                    public void call(List<PreDefectBean> list) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The emitted list is not passed on; showPreDefectListUi has to take its
                        // rows from the getters below.
                        getView().showLoadingPreDefectListUi(false, false, false);
                        getView().showPreDefectListUi();
                        // Only a page-1 load reports first-page success.
                        if (pagination == 1) {
                            getView().showGetPreDefectListFirstPageSuccUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors the common handler takes end the load as a failure, with no
                        // further message.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingPreDefectListUi(false, false, false);
                            getView().showFailPreDefectListUi();
                            return;
                        }
                        // The end of the data: either the model found no element, or the server
                        // returned state code 2003. Both stop loading without a message.
                        boolean isReachEnd = throwable instanceof NoSuchElementException
                                || (throwable instanceof ErrorCodeException
                                && ((ErrorCodeException) throwable).getRequestStatus().getStateCode() == 2003);
                        getView().showLoadingPreDefectListUi(false, false, false);
                        if (isReachEnd) {
                            // With nothing cached, the end means an empty list; otherwise the rows
                            // already loaded stay visible.
                            if (getCache().isEmpty()) {
                                getView().showEmptyPreDefectListUi();
                            } else {
                                getView().showPreDefectListUi();
                            }
                            return;
                        }
                        getView().showFailPreDefectListUi();
                        // Other server errors show their state message; anything else shows the
                        // generic toast and prints its stack trace.
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            showInfo(requestStatus.getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @return 已加载的缺陷（不为 null）
     */
    public List<PreDefectBean> getPreDefectBeanList() {
        // Returned straight from the cache; this code makes no copy.
        return getCache().getPageBuzObjList();
    }

    public int getPreDefectBeanListSize() {
        return getCache().getPageBuzObjListSize();
    }

    public PreDefectBean getPreDefectBean8Position(int position) {
        // Positions index the cache's loaded rows; selectPreDefect treats a null result as no
        // selection.
        return getCache().getPageBuzObj8Position(position);
    }

    public void selectPreDefect(int position) {
        // A null bean or a detached view ends the call with no UI change.
        PreDefectBean bean = getPreDefectBean8Position(position);
        if (bean == null || !isViewAttached()) {
            return;
        }
        getView().showSelectedPreDefectUiAction(bean);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops the pending page request when the view goes away.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
