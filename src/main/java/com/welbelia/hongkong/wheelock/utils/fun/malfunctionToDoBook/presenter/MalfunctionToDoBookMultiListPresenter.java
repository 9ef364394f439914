/*
 * Pages through booking records, optionally filtered by state, and collects every loaded page into
 * one list that the view reads by position. loadNextPage asks the view for a logged-in user,
 * requests page mLoadedPage + 1 and appends the result; reLoadFirstPage clears all paging state
 * first. The server time from page one is sent with later pages. An empty page, a
 * NoSuchElementException or error code 2003 marks the end, after which no further page is
 * requested. Only one request runs at a time, and detaching the view cancels it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 执修待办预约记录的分页列表（GetMalfunctionToDoBookList），可按状态筛选；
 * 没有更多记录（2003）时不再加载下一页
 */
public class MalfunctionToDoBookMultiListPresenter extends BasePresenter<MalfunctionToDoBookMultiListView> {

    /**
     * Passed unchanged to every page request.
     */
    private final String mState;
    /**
     * Accumulates all loaded pages in order; only reLoadFirstPage clears it.
     */
    private final List<MalfunctionToDoBookBean> mList = new ArrayList<>();
    /**
     * Number of the last page whose response arrived, 0 before any. The next request asks for this
     * value plus one.
     */
    private int mLoadedPage;
    /**
     * Server time taken from the first item of page one and sent with later pages; it is null
     * while page one is being requested.
     */
    private String mDtNow;
    /**
     * Once true, loadNextPage does nothing until reLoadFirstPage resets it.
     */
    private boolean mIsReachEnd;
    private Subscription mSubscription;

    /**
     * @param state 状态，为空时列出全部
     */
    public MalfunctionToDoBookMultiListPresenter(String state) {
        mState = state;
    }

    public void reLoadFirstPage() {
        // Cancels any page still loading, so its result cannot be appended after the list is
        // cleared.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mList.clear();
        mLoadedPage = 0;
        mDtNow = null;
        mIsReachEnd = false;
        loadNextPage();
    }

    public void loadNextPage() {
        if (!isViewAttached() || mIsReachEnd) {
            return;
        }
        // Unlike the detail and state presenters, this keeps a running load and drops the new
        // call, so repeated scroll triggers cannot request the same page twice.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // Final local copy, so the callback records the page it asked for. For example, after page
        // 2 has loaded this asks for 3, and mLoadedPage becomes 3 only when a response arrives.
        final int page = mLoadedPage + 1;
        getView().showLoadingListUi(page == 1);
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<MalfunctionToDoBookBean>>>() {
                    @Override
                    public Observable<List<MalfunctionToDoBookBean>> call(UserInterface user) {
                        return MalfunctionToDoBookDataManager.getListObservable(user, mState, page, mDtNow);
                    }
                })
                .subscribe(new Action1<List<MalfunctionToDoBookBean>>() {
                    @Override
                    public void call(List<MalfunctionToDoBookBean> list) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Set before the empty check, so an empty page still counts as loaded.
                        mLoadedPage = page;
                        if (list == null || list.isEmpty()) {
                            onReachEnd();
                            return;
                        }
                        if (page == 1) {
                            // Only page one sets the time, so all later pages are asked relative
                            // to the same moment.
                            mDtNow = list.get(0).getCurrentServerTime();
                        }
                        mList.addAll(list);
                        getView().showListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the shared handler deals with the error, only the fail state is
                        // shown and no toast appears.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailListUi();
                            return;
                        }
                        // An empty stream is treated as the end of the list, not as a failure.
                        if (throwable instanceof NoSuchElementException) {
                            onReachEnd();
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            // Code 2003 also ends paging. Errors never advance mLoadedPage, so a
                            // retry asks for the same page again.
                            if (((ErrorCodeException) throwable).getRequestStatus().getStateCode() == 2003) {
                                onReachEnd();
                                return;
                            }
                            getView().showFailListUi();
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            getView().showFailListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows the empty state only when no page had items; otherwise the list so far stays shown,
     * and isReachEnd lets the view stop asking for more.
     */
    private void onReachEnd() {
        mIsReachEnd = true;
        if (mList.isEmpty()) {
            getView().showEmptyListUi();
        } else {
            getView().showListUi();
        }
    }

    /**
     * No bounds check; position must be below getListSize.
     */
    public MalfunctionToDoBookBean getBean8Position(int position) {
        return mList.get(position);
    }

    public int getListSize() {
        return mList.size();
    }

    public boolean isReachEnd() {
        return mIsReachEnd;
    }

    /**
     * Out-of-range positions are ignored here, unlike in getBean8Position.
     */
    public void select(int position) {
        if (isViewAttached() && position >= 0 && position < mList.size()) {
            getView().showSelectedUiAction(mList.get(position));
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
