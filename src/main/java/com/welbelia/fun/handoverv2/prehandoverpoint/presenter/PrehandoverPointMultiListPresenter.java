/*
 * Runs the paged list of points for one point id. Pages are requested through the shared
 * PrehandoverPointDataModel and kept in its multi-page cache, and this presenter tells the
 * attached view which loading, list, empty or failure state to show. At most one load runs at a
 * time, tracked by mSubscription. reLoadFirstPage cancels any running load and drops the cache
 * before asking for page 1, loadNextPage asks the cache for the next page number, and detaching
 * the view cancels the load in flight.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.presenter;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointDataManager;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointDataModel;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 分页的标点列表：页放在 PrehandoverPointDataModel 的分页缓存中
 */
public class PrehandoverPointMultiListPresenter extends BasePresenter<PrehandoverPointMultiListView> {

    /**
     * Sent in every page request's argument, so every page belongs to the same point id.
     */
    private final String mPrehandoverPointId;
    /**
     * The page load in progress. While it is non-null and still subscribed, checkRefresh and
     * getPrehandoverPointList8Page start nothing new.
     */
    private Subscription mSubscription;

    public PrehandoverPointMultiListPresenter(String prehandoverPointId) {
        mPrehandoverPointId = prehandoverPointId;
    }

    private PrehandoverPointDataModel.PrehandoverPointMultiPageBuzObjCache getCache() {
        // The model is asked for the cache on every call, so callers always see the cache the
        // model holds at that moment.
        return PrehandoverPointDataManager.sPrehandoverPointDataModel.getPrehandoverPointMultiPageCache();
    }

    /**
     * 没有正在加载且缓存为空时重新加载
     */
    public void checkRefresh() {
        // Returns early while a load runs, so repeated calls during loading do not restart it; a
        // load starts only when no pages are cached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        if (getCache().isEmpty()) {
            reLoadFirstPage();
        }
    }

    public void reLoadFirstPage() {
        // Cancelling first is required, because with a live subscription
        // getPrehandoverPointList8Page would return without requesting page 1.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Dropping the cache makes isEmpty true, so the loading call below passes true as its
        // first-load flag.
        PrehandoverPointDataManager.sPrehandoverPointDataModel.destroyBuzObjMultiCache();
        if (isViewAttached()) {
            getView().showPrehandoverPointListUi();
        }
        getPrehandoverPointList8Page(1);
    }

    public void loadNextPage() {
        // Unlike reLoadFirstPage, this does not cancel a running load, so a call made during
        // loading is dropped by the guard in getPrehandoverPointList8Page.
        if (getCache().isReachEnd()) {
            return;
        }
        getPrehandoverPointList8Page(getCache().getNextPagination());
    }

    private void getPrehandoverPointList8Page(int pagination) {
        if (!isViewAttached()) {
            return;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // The first flag is true only when the cache is empty, meaning the first page is being
        // fetched; the second flag is true whenever a load starts.
        getView().showLoadingPrehandoverPointListUi(getCache().isEmpty(), true, false);
        PrehandoverPointServerInterface.GetPrehandoverPointMultiListArg arg =
                new PrehandoverPointServerInterface.GetPrehandoverPointMultiListArg(mPrehandoverPointId);
        mSubscription = PrehandoverPointDataManager.sPrehandoverPointDataModel
                .getBuzObjMultiListObservable(pagination, arg)
                .Observable()
                .subscribe(new Action1<List<PrehandoverPointBean>>() {
                    @Override
                    public void call(List<PrehandoverPointBean> list) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The list passed in is not shown directly; the view reads rows back from
                        // the cache through getPrehandoverPointBean8Position and
                        // getPrehandoverPointListSize.
                        getView().showLoadingPrehandoverPointListUi(false, false, false);
                        getView().showPrehandoverPointListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When dealCommonException reports the error as handled, only the loading
                        // and failure states are set, and no message is shown here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingPrehandoverPointListUi(false, false, false);
                            getView().showFailPrehandoverPointListUi();
                            return;
                        }
                        // A NoSuchElementException, or an ErrorCodeException with state code 2003,
                        // counts as reaching the end of the data rather than as a failure.
                        boolean isReachEnd = throwable instanceof NoSuchElementException
                                || (throwable instanceof ErrorCodeException
                                && ((ErrorCodeException) throwable).getRequestStatus().getStateCode() == 2003);
                        if (isReachEnd) {
                            // The third flag tells the view that no more pages follow. The empty
                            // state is added only when nothing was ever loaded, for example when
                            // page 1 already ends.
                            getView().showLoadingPrehandoverPointListUi(false, false, true);
                            if (getCache().isEmpty()) {
                                getView().showEmptyPrehandoverPointListUi();
                            }
                            return;
                        }
                        getView().showLoadingPrehandoverPointListUi(false, false, false);
                        getView().showFailPrehandoverPointListUi();
                        // For other errors, an ErrorCodeException shows the server's state
                        // message; anything else shows a generic failure string and prints its
                        // stack trace.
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

    public PrehandoverPointBean getPrehandoverPointBean8Position(int position) {
        return getCache().getPageBuzObj8Position(position);
    }

    public int getPrehandoverPointListSize() {
        return getCache().getPageBuzObjListSize();
    }

    public void selectPrehandoverPoint(int position) {
        PrehandoverPointBean bean = getPrehandoverPointBean8Position(position);
        // A null bean from the cache, or no attached view, means nothing is selected.
        if (bean == null || !isViewAttached()) {
            return;
        }
        getView().showSelectedPrehandoverPointUiAction(bean);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops result callbacks for a view that is gone. It also makes
        // isUnsubscribed true, so the next load is not blocked by the in-progress guard.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
