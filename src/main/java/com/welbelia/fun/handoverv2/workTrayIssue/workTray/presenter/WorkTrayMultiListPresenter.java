/*
 * Pages through the trays under one work tray id. Loaded pages live in the page cache of the
 * static WorkTrayDataManager.sWorkTrayDataModel, not in this presenter: the getters, the size and
 * selectWorkTray read that cache, and reLoadFirstPage and clearCache destroy it for every reader.
 * At most one page request runs at a time, because getWorkTrayList8Page returns while
 * mSubscription is live and reLoadFirstPage cancels it first. The handlers turn each result or
 * error into loading, list, empty or fail states on the view.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workTray.presenter;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.WorkTrayDataModel;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.view.inter.WorkTrayMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkTrayMultiListPresenter extends BasePresenter<WorkTrayMultiListView> {
    private Subscription mSubscription;
    private String mWorkTrayId;

    public WorkTrayMultiListPresenter(String workTrayId) {
        mWorkTrayId = workTrayId;
    }

    /**
     * Does nothing while a request runs, and reloads only when the shared cache is empty. A
     * non-empty cache is kept as it is and nothing is shown.
     */
    public void checkRefresh() {
        // 如果已创建，并处于订阅中
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        WorkTrayDataModel.WorkTrayMultiPageBuzObjCache cache = WorkTrayDataManager
                .sWorkTrayDataModel.getWorkTrayMultiPageCache();

        // 若缓存空，则重新加载
        if (cache.isEmpty()) {
            reLoadFirstPage();
        }
    }

    /**
     * Order matters: the running request is cancelled first, or getWorkTrayList8Page would find it
     * live and return without loading. The cache is then destroyed, so page 1 starts empty and the
     * loading UI takes its empty-cache form.
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // 销毁缓存
        WorkTrayDataManager.sWorkTrayDataModel.destroyBuzObjMultiCache();

        // 显示列表ui
        getView().showWorkTrayListUi();

        // 资源重载
        loadFirstPage();
    }

    private void loadFirstPage() {
        // 适用于第一次加载/重载
        getWorkTrayList8Page(1);
    }

    /**
     * Once the cache reports the end, further calls do nothing. A call made while a page is still
     * loading is dropped by getWorkTrayList8Page, not queued.
     */
    public void loadNextPage() {
        WorkTrayDataModel.WorkTrayMultiPageBuzObjCache cache = WorkTrayDataManager
                .sWorkTrayDataModel.getWorkTrayMultiPageCache();

        // 已读取到最后一页，则返回
        if (cache.isReachEnd()) {
            return;
        }

        // 读取下一页资源
        getWorkTrayList8Page(cache.getNextPagination());
    }

    /**
     * The request argument carries only the tray id; the page number is passed to the observable
     * separately.
     */
    public void getWorkTrayList8Page(int pagination) {
        // 如果已由于页面退出等事件而销毁了mvp view，则不再往下执行
        if (!isViewAttached()) {
            return;
        }

        // 如果已创建，并处于订阅中
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        // 初始化请求参数
        WorkTrayServerInterface.GetWorkTrayMultiListArg mGetBuzObjListArg
                = new WorkTrayServerInterface.GetWorkTrayMultiListArg(mWorkTrayId);

        // 是否为空缓存，决定loading动画的显示方式
        WorkTrayDataModel.WorkTrayMultiPageBuzObjCache cache = WorkTrayDataManager
                .sWorkTrayDataModel.getWorkTrayMultiPageCache();
        // Read before the request, so the first loading argument says whether the cache was empty
        // at the start; for example, it is true for page 1 after a reload.
        boolean isEmptyCache = cache.isEmpty();
        getView().showLoadingWorkTrayListUi(isEmptyCache, true, false);

        // 发送请求
        mSubscription = WorkTrayDataManager.sWorkTrayDataModel
                .getBuzObjMultiListObservable(pagination, mGetBuzObjListArg)
                .Observable()
                .subscribe(new Action1<List<WorkTrayBean>>() {
                    // The view redraws from the shared cache through this presenter's getters, not
                    // from the emitted list.
                    @Override
                    public void call(List<WorkTrayBean> list) {
                        // 因为异步请求数据的原因，此处再次检查以免页面退出后对不存在的view进行操作
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showLoadingWorkTrayListUi(false, false, false);
                        getView().showWorkTrayListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 因为异步请求数据的原因，此处再次检查以免页面退出后对不存在的view进行操作
                        if (!isViewAttached()) {
                            return;
                        }

                        // Errors the shared utility handles end the loading state and show the
                        // fail UI.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingWorkTrayListUi(false, false, false);
                            getView().showFailWorkTrayListUi();
                            return;
                        }

                        WorkTrayDataModel.WorkTrayMultiPageBuzObjCache cache
                                = WorkTrayDataManager.sWorkTrayDataModel.getWorkTrayMultiPageCache();
                        // 已加载完，没有更多数据
                        if (throwable instanceof NoSuchElementException) {
                            // End of data; the last loading argument is true only here and on the
                            // 2003 path below. The empty UI appears only when no page was ever
                            // loaded. For example, an empty page 3 after pages 1 and 2 just ends
                            // loading and leaves the list as shown.
                            getView().showLoadingWorkTrayListUi(false, false, true);
                            // 如果缓存源为空，则显示
                            if (cache.isEmpty()) {
                                getView().showEmptyWorkTrayListUi();
                            }
                            // 如果缓存源不为空，则不做任何显示
                            return;
                        }

                        // Other errors show the fail UI; 2003 gets only the empty-data
                        // handling.
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            if (stateCode != 2003) {
                                // 请求失败
                                getView().showFailWorkTrayListUi();
                                showInfo(stateMsg);
                            } else {
                                // 若因为无数据
                                getView().showLoadingWorkTrayListUi(false, false, true);
                                // 如果缓存源为空，则显示
                                if (cache.isEmpty()) {
                                    getView().showEmptyWorkTrayListUi();
                                }
                            }
                        } else {
                            getView().showFailWorkTrayListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void detachView(boolean retainPresenterInstance) {
        super.detachView(retainPresenterInstance);
        // Cancels the running page request, so no handler runs after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }


    }

    public List<WorkTrayBean> getWorkTrayBeanList() {
        return WorkTrayDataManager.sWorkTrayDataModel.getWorkTrayMultiPageCache().getPageBuzObjList();
    }

    public WorkTrayBean getWorkTrayBean8Position(int position) {
        return WorkTrayDataManager.sWorkTrayDataModel
                .getWorkTrayMultiPageCache().getPageBuzObj8Position(position);
    }

    /**
     * A null tray from the cache leaves the view unnotified.
     */
    public void selectWorkTray(int position) {
        WorkTrayBean workTrayBean = getWorkTrayBean8Position(position);
        if (workTrayBean == null) {
            return;
        }
        getView().showSelectedWorkTrayUiAction(workTrayBean);
    }

    public int getWorkTrayBeanListSize() {
        return WorkTrayDataManager.sWorkTrayDataModel
                .getWorkTrayMultiPageCache().getPageBuzObjListSize();
    }

    /**
     * Destroys the shared cache for every reader of sWorkTrayDataModel, without cancelling a
     * running request.
     */
    public void clearCache() {
        WorkTrayDataManager.sWorkTrayDataModel.destroyBuzObjMultiCache();
    }
}
