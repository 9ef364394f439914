/*
 * Pages through the notices of one class, ten per request, keeping every loaded row in mItems for
 * the list. reLoadFirstPage resets state through clearCache and loads mFirstPage. loadNextPage
 * asks for mLoadedPage + 1 until a short page or server code 2003 sets mIsReachEnd. The first
 * page's CurrentServerTime becomes mStartTag, which later page requests carry. Starting a page
 * cancels any request still running.
 */
package com.welbelia.AnnounceModule.presenter;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.AnnounceServerInterfaceV2;
import com.welbelia.AnnounceModule.model.bean.AnnounceItemListBean;
import com.welbelia.AnnounceModule.view.inter.AnnounceItemListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 一个类别的公告（GetNoticeListByClassId），每页 10 项；不满一页或 2003 表示没有更多
 */
public class AnnounceItemListPresenter extends BasePresenter<AnnounceItemListView> {
    /**
     * A reply with fewer rows than this marks the last page. For example, 10 rows leaves paging
     * open, while 7 rows ends it.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Time tag sent with the first page request, before the server has supplied one.
     */
    private static final String FIRST_PAGE_TIME = "2015-08-01T00:00:00";

    private final long mNoticeClassId;
    private final int mFirstPage;
    private final ArrayList<AnnounceItemListBean> mItems = new ArrayList<>();
    /**
     * Number of the last page added to mItems. clearCache sets it to mFirstPage − 1 so the next
     * page requested is mFirstPage.
     */
    private int mLoadedPage;
    private boolean mIsReachEnd;
    private String mStartTag = FIRST_PAGE_TIME;
    private Subscription mSubscription;

    /**
     * @param noticeClassId 公告类别
     * @param firstPage     第一页的页码（从 1 开始）
     */
    public AnnounceItemListPresenter(long noticeClassId, int firstPage) {
        mNoticeClassId = noticeClassId;
        mFirstPage = firstPage;
    }

    /**
     * Use this to refresh, because it clears the rows and time tag first. For example, with
     * firstPage 1 it requests page 1 with FIRST_PAGE_TIME.
     */
    public void reLoadFirstPage() {
        clearCache();
        loadPage(mFirstPage);
    }

    public void loadNextPage() {
        // At the end, no request is sent; the view only gets the reached-end loading state again.
        if (mIsReachEnd) {
            if (isViewAttached()) {
                getView().showLoadingAnnounceItemListUi(false, true, false);
            }
            return;
        }
        loadPage(mLoadedPage + 1);
    }

    public void clearCache() {
        mItems.clear();
        mLoadedPage = mFirstPage - 1;
        mIsReachEnd = false;
        mStartTag = FIRST_PAGE_TIME;
    }

    public AnnounceItemListBean getAnnounceItemListBean(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public int getAnnounceItemListCount() {
        return mItems.size();
    }

    private void loadPage(final int page) {
        if (!isViewAttached()) {
            return;
        }
        // Only a first-page request is flagged as first to the view, and only it may replace
        // mStartTag.
        final boolean isFirstPage = page == mFirstPage;
        getView().showLoadingAnnounceItemListUi(isFirstPage, false, false);
        // Cancelling the previous request stops two pages from being appended out of order.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = ((AnnounceItemListView<UserInterface>) getView()).showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<AnnounceItemListBean>>>() {
                    @Override
                    public Observable<ArrayList<AnnounceItemListBean>> call(UserInterface user) {
                        AnnounceServerInterfaceV2.GetNoticeListByClassId request = new AnnounceServerInterfaceV2.GetNoticeListByClassId(
                                mStartTag, page, mNoticeClassId, user.getUserId(), user.getUserToken(), 2,
                                AnnounceModelSources.getLanguage(), AnnounceModelSources.getEstateId(),
                                AnnounceMvpModule.getInstance().getType());
                        return AnnounceModelSources.request(request, new TypeToken<ArrayList<AnnounceItemListBean>>() {
                        }.getType(), 2);
                    }
                })
                .subscribe(new Action1<ArrayList<AnnounceItemListBean>>() {
                    @Override
                    public void call(ArrayList<AnnounceItemListBean> list) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // The tag comes from row 0 of the first page only, and later pages reuse
                        // it.
                        if (isFirstPage && !list.isEmpty() && list.get(0).getCurrentServerTime() != null) {
                            mStartTag = list.get(0).getCurrentServerTime();
                        }
                        mItems.addAll(list);
                        mLoadedPage = page;
                        mIsReachEnd = list.size() < PAGE_SIZE;
                        showResult(isFirstPage);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Code 2003 is treated as "no more rows". Paging ends and the current rows
                        // or the empty page are shown, with no error message.
                        if (throwable instanceof ErrorCodeException
                                && ((ErrorCodeException) throwable).getRequestStatus().getStateCode() == 2003) {
                            mIsReachEnd = true;
                            showResult(isFirstPage);
                            return;
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        AnnounceModelSources.dealException(throwable, getView());
                        // Other errors leave mLoadedPage unchanged, so the next loadNextPage asks
                        // for the same page again.
                        getView().showLoadingAnnounceItemListUi(isFirstPage, mIsReachEnd, true);
                        // The failure page appears only when nothing is loaded; rows already shown
                        // stay.
                        if (mItems.isEmpty()) {
                            getView().showFailAnnounceItemListUi();
                        }
                    }
                });
    }

    private void showResult(boolean isFirstPage) {
        if (!isViewAttached()) {
            return;
        }
        // The loading state is always cleared first, passing whether paging has ended.
        getView().showLoadingAnnounceItemListUi(false, mIsReachEnd, false);
        if (mItems.isEmpty()) {
            getView().showEmptyAnnounceItemListUi();
        } else {
            getView().updateAnnounceItemListUi();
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
