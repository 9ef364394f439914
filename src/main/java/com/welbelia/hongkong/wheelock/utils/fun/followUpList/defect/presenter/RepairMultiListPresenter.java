/*
 * Loads one status tab's repair list page by page into its own DefectDataModel, whose page cache
 * the view reads through the list getters. A load starts either from reLoadFirstPage, which
 * cancels any running request and clears the cache, or from loadNextPage, which asks the cache for
 * the next page number. Both paths go through getRepairList8Page, which runs one request at a time
 * and sets the user on the shared list argument after login. Errors are mapped to an end-of-list,
 * empty or failure state, and selecting a row hands its bean to the view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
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
 * 一个状态页签的执修单分页列表（GetMalfunctionList / StaffGetMalfunctionList）；筛选条件在 getListArg 中修改后重新载入
 */
public class RepairMultiListPresenter extends BasePresenter<RepairMultiListView> {

    /**
     * One argument object is reused for every page. Filters changed through getListArg take effect
     * on the next request.
     */
    private final DefectServerInterface.GetDefectMultiListArg mListArg;
    /**
     * Each presenter creates its own model, so each tab keeps a separate page cache.
     */
    private final DefectDataModel mDefectDataModel = new DefectDataModel();
    private Subscription mSubscription;

    public RepairMultiListPresenter(RepairStateBean stateBean, String appStaffRole) {
        // A null state bean maps to state id 0.
        mListArg = new DefectServerInterface.GetDefectMultiListArg(appStaffRole, stateBean == null ? 0 : stateBean.getRepairStateId());
    }

    public DefectServerInterface.GetDefectMultiListArg getListArg() {
        return mListArg;
    }

    /**
     * Does nothing while a request is running. Otherwise it loads page 1 only when the cache has
     * no rows, so returning to a tab that already has data does not reload it.
     */
    public void checkRefresh() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        if (mDefectDataModel.getDefectMultiPageCache().isEmpty()) {
            reLoadFirstPage();
        }
    }

    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            // Cancels first because getRepairList8Page returns early while another request is
            // still subscribed.
            mSubscription.unsubscribe();
        }
        // The cache is cleared before the list UI is shown and before the loading call below reads
        // it.
        mDefectDataModel.destroyBuzObjMultiCache();
        if (isViewAttached()) {
            getView().showRepairListUi();
        }
        getRepairList8Page(1);
    }

    public void loadNextPage() {
        DefectDataModel.DefectMultiPageCache cache = mDefectDataModel.getDefectMultiPageCache();
        // At the end of the list nothing is requested. Otherwise the cache supplies the page
        // number to ask for next.
        if (cache.isReachEnd()) {
            return;
        }
        getRepairList8Page(cache.getNextPagination());
    }

    /**
     * pagination is the page number, and 1 marks a first-page load in the loading and success UI.
     */
    private void getRepairList8Page(final int pagination) {
        if (!isViewAttached()) {
            return;
        }
        // Only one request runs at a time. A load asked for while another is running is dropped,
        // not queued.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // The flags are the cache's emptiness, true, and whether this is page 1. For example, with
        // rows cached, a request for page 3 passes (false, true, false).
        getView().showLoadingRepairListUi(mDefectDataModel.getDefectMultiPageCache().isEmpty(), true, pagination == 1);
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<DefectBean>>>() {
                    @Override
                    public Observable<List<DefectBean>> call(UserInterface user) {
                        // The user is written onto the shared argument for each request, so every
                        // page carries the user just emitted.
                        mListArg.setUser(user);
                        return mDefectDataModel.getBuzObjMultiListObservable(pagination, mListArg).Observable();
                    }
                })
                .subscribe(new Action1<List<DefectBean>>() {
                    @Override
                    public void call(List<DefectBean> list) {
                        // The emitted list is not read here. The view is refreshed and reads rows
                        // through the getters below.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showLoadingRepairListUi(false, false, false);
                        getView().showRepairListUi();
                        if (pagination == 1) {
                            getView().showGetRepairListFirstPageSuccUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Read once to decide whether a no-rows result means an empty tab or only
                        // the end of further pages.
                        DefectDataModel.DefectMultiPageCache cache = mDefectDataModel.getDefectMultiPageCache();
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingRepairListUi(false, false, false);
                            getView().showFailRepairListUi();
                            return;
                        }
                        // NoSuchElementException means no more rows: loading stops with the third
                        // flag set to true. The empty state appears only when no earlier page
                        // produced rows.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showLoadingRepairListUi(false, false, true);
                            if (cache.isEmpty()) {
                                getView().showEmptyRepairListUi();
                            }
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
                            // State code 2003 is handled exactly like NoSuchElementException.
                            if (status.getStateCode() == 2003) {
                                getView().showLoadingRepairListUi(false, false, true);
                                if (cache.isEmpty()) {
                                    getView().showEmptyRepairListUi();
                                }
                                return;
                            }
                            // Other server codes show the failure state and the server message,
                            // with the third loading flag false.
                            getView().showLoadingRepairListUi(false, false, false);
                            getView().showFailRepairListUi();
                            showInfo(status.getStateMsg());
                        } else {
                            getView().showLoadingRepairListUi(false, false, false);
                            getView().showFailRepairListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The three getters read straight from the model's page cache, so they reflect only pages
     * already loaded.
     */
    public List<DefectBean> getRepairBeanList() {
        return mDefectDataModel.getDefectMultiPageCache().getPageBuzObjList();
    }

    public DefectBean getRepairBean8Position(int position) {
        return mDefectDataModel.getDefectMultiPageCache().getPageBuzObj8Position(position);
    }

    public int getRepairBeanListSize() {
        return mDefectDataModel.getDefectMultiPageCache().getPageBuzObjListSize();
    }

    public void selectRepair(int position) {
        DefectBean defectBean = getRepairBean8Position(position);
        // When the cache gives null for the position, or the view is detached, nothing happens.
        if (defectBean != null && isViewAttached()) {
            getView().showSelectedRepairUiAction(defectBean);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels an unfinished page load so its callbacks do not run for a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
