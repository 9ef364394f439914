/*
 * Loads the prize record list for a room page by page through AccessControlDataManager, which also
 * holds the page-number cache this presenter reads to choose a view update. reLoad empties that
 * cache and requests page 1 with fresh data, while loadNext requests the cached page plus one.
 * clearPrizeRecord clears the records on the server and, on success, drops the cache and empties
 * the view. Detaching drops the cache and cancels a pending clear.
 */
package com.welbelia.access_acx.fun.accessControl.presenter;

import android.content.Context;

import com.welbelia.access_acx.fun.accessControl.model.AccessControlDataManager;
import com.welbelia.access_acx.fun.accessControl.model.bean.PrizeRecordBean;
import com.welbelia.access_acx.fun.accessControl.view.PrizeRecordListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class PrizeRecordListPresenter extends BasePresenter<PrizeRecordListView> {


    /**
     * Latest list delivered by the data manager, replaced on each load that arrives while a view
     * is attached.
     */
    ArrayList<PrizeRecordBean> mPrizeRecordBeen;
    /**
     * Kept so a running clear request can be cancelled in detachView; load subscriptions are not
     * stored.
     */
    private Subscription mClearSubscription;

    public ArrayList<PrizeRecordBean> getPrizeRecordBeen() {
        return mPrizeRecordBeen;
    }

    public void setPrizeRecordBeen(ArrayList<PrizeRecordBean> prizeRecordBeen) {
        mPrizeRecordBeen = prizeRecordBeen;
    }

    public void updateUI(Context context, String token, String mRoomNo, ServerOption serverOption) {
        reLoad(context, token, mRoomNo, serverOption);
    }

    public void loadNext(Context context, String token, String roomNo, ServerOption serverOption) {
        // The next page comes from the cache. For example, after page 3 the cache reports 3, so
        // page 4 is requested with needLoadNewData false.
        loadNext(context, token, AccessControlDataManager.getPrizeRecordDataCache().getPrizeRecordListPageNo() + 1, false, roomNo, serverOption);
    }

    /**
     * pageToLoadIfNeed and needLoadNewData are passed straight to
     * GetOpenDooRewardrRecordObservable; the returned subscription is not kept.
     */
    public void loadNext(Context context, String token, long pageToLoadIfNeed, boolean needLoadNewData, String roomNo, ServerOption serverOption) {
        AccessControlDataManager
                .GetOpenDooRewardrRecordObservable(context, token, pageToLoadIfNeed, needLoadNewData, roomNo, serverOption)
                .subscribe(new Action1<ArrayList<PrizeRecordBean>>() {
                    @Override
                    public void call(ArrayList<PrizeRecordBean> prizeRecordBeen) {
                        if (isViewAttached()) {
                            mPrizeRecordBeen = prizeRecordBeen;
                            int prizeRecordListPageNo = AccessControlDataManager.getPrizeRecordDataCache().getPrizeRecordListPageNo();
                            // The page number is read from the cache after the load. A value of 1
                            // means a first load, so the whole list is handed over.
                            if (1 == (prizeRecordListPageNo)) {
                                getView().updateRv4LoadFirst(prizeRecordBeen);
                            } else if (prizeRecordListPageNo > pageToLoadIfNeed) {
                                getView().updateList(pageToLoadIfNeed);
                            } else {
                                getView().updateRv4More(pageToLoadIfNeed, prizeRecordBeen);
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A NoSuchElementException means there are no further pages, so the view
                        // shows the end of the list; any other error is only printed.
                        if (throwable instanceof NoSuchElementException && isViewAttached()) {
                            getView().updateRv4ReachEnd();
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    public void reLoad(Context context, String token, String roomNo, ServerOption serverOption) {
        // The cache is destroyed before requesting page 1 with needLoadNewData true, so the reload
        // does not build on earlier cached pages.
        AccessControlDataManager.destroyPrizeRecordDataCache();
        loadNext(context, token, 1, true, roomNo, serverOption);
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The cache is dropped on detach so a later view starts without earlier pages, and any
        // pending clear is then cancelled.
        AccessControlDataManager.destroyPrizeRecordDataCache();
        closeClearSubscription();
    }

    private void closeClearSubscription() {
        // Unsubscribes only a subscription that exists and is still active; with none started it
        // does nothing.
        if (mClearSubscription != null && !mClearSubscription.isUnsubscribed()) {
            mClearSubscription.unsubscribe();
        }
    }

    /**
     * 清空中奖记录
     */
    public void clearPrizeRecord(Context context, String token, String roomNo, ServerOption serverOption) {
        mClearSubscription = AccessControlDataManager.ClearRewardRecordObservable(context, token, roomNo, serverOption)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (isViewAttached()) {
                            // The cache is destroyed before the view is cleared, so a later
                            // loadNext does not continue from the removed pages.
                            AccessControlDataManager.destroyPrizeRecordDataCache();
                            getView().clearRecord();
                            getView().showInfo("清除成功");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getView().showInfo("清空失败，请稍后重试~");
                    }
                });
    }
}
