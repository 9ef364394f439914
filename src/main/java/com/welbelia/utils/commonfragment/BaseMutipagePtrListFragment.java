/*
 * Shows a paged list inside a pull-to-refresh layout, with an overlay container for the empty and
 * network-error views. onViewCreated wires the adapter, item clicks, scroll-to-end loading and
 * pull-to-refresh, then takes the server option and page requester from the subclass and loads
 * page 1. Each request takes a new sequence number, and only the reply carrying the latest number
 * is handled, so a refresh started while another request is pending makes the older reply be
 * dropped. Page 1 replaces the list and later pages append to it; a failed later page steps the
 * page counter back so that scrolling to the end retries it.
 */
package com.welbelia.utils.commonfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;

import java.util.ArrayList;

/**
 * 下拉刷新, 滾動到底部加載下一頁的分頁列表.
 * <p>子類提供列表適配器, 服務器設置, 分頁請求和結果解析; 第一頁沒有數據時顯示 {@link #setNonRecordView()},
 * 第一頁請求失敗時顯示 {@link #setNetBrokenView()}.</p>
 */
public abstract class BaseMutipagePtrListFragment<T> extends Fragment {

    /**
     * Set in onAttach and passed to the request builder, so requests need the fragment attached.
     */
    protected Context mContext;

    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    private FrameLayout mStateContainer;
    private ArrayAdapter<T> mAdapter;
    private MutiPageRequester mMutiPageRequester;
    private ServerOption mServerOption;
    /**
     * Blocks overlapping next-page loads; refresh does not check it.
     */
    private boolean mLoading = false;
    /**
     * Turns false after an empty page and stops scroll loading until refresh sets it back.
     */
    private boolean mHasMore = true;
    private int mRequestSeq = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mRefreshLayout = new SwipeRefreshLayout(inflater.getContext());
        mListView = new ListView(inflater.getContext());
        mRefreshLayout.addView(mListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(mRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the refresh layout, so this FrameLayout child draws over the list when it is
        // visible.
        mStateContainer = new FrameLayout(inflater.getContext());
        mStateContainer.setVisibility(View.GONE);
        root.addView(mStateContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = setListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                dealWhitItemClick(parent, itemView, position, mAdapter.getItem(position));
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll also fires on layout, not only on user scrolling; e.g. first 10 +
                // visible 5 >= total 15 means the last row is visible. The count check keeps an
                // empty list from asking for page 2, and the guards in loadNextPage stop repeat
                // calls while a page is loading.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Both must be set before refresh, because refresh does nothing while the requester is
        // null.
        mServerOption = setServerOption();
        mMutiPageRequester = setMutiPageRequester();
        refresh();
    }

    protected ListView getListView() {
        return mListView;
    }

    /**
     * 從第一頁重新加載
     */
    public void refresh() {
        if (mMutiPageRequester == null) {
            return;
        }
        // No loading check here: a pull during a pending request starts a new one, and its higher
        // sequence number makes the older reply be ignored.
        mMutiPageRequester.setPage(1);
        mHasMore = true;
        request();
    }

    private void loadNextPage() {
        if (mLoading || !mHasMore || mMutiPageRequester == null) {
            return;
        }
        // The page is advanced before the request; onPageResult and onPageFail step it back when
        // that page turns out empty or fails.
        mMutiPageRequester.makePagePlus();
        request();
    }

    private void request() {
        mLoading = true;
        final int seq = ++mRequestSeq;
        ServerRequest.getInstance()
                .createBuilder(mContext, mMutiPageRequester)
                .setServerOption(mServerOption)
                .setOnReceiveHttpResultListener(new ServerRequest.OnReceiveHttpResultListener() {
                    @Override
                    public void OnReceiveSuccHttpResult(String requestTag, String result) {
                        // Stale replies are dropped without touching mLoading, which the newer
                        // request still owns.
                        if (seq == mRequestSeq) {
                            onPageResult(result);
                        }
                    }

                    @Override
                    public void OnReceiveFailHttpResult(String requestTag, String result) {
                        if (seq == mRequestSeq) {
                            onPageFail();
                        }
                    }
                })
                .start();
    }

    private void onPageResult(String result) {
        // Flags are reset before the isAdded check so that a detached fragment does not stay
        // marked as loading.
        mLoading = false;
        mRefreshLayout.setRefreshing(false);
        if (!isAdded()) {
            return;
        }
        ArrayList<T> items = null;
        // A parse exception is handled like a failed request.
        try {
            items = getDataFromString(result);
        } catch (Exception e) {
            e.printStackTrace();
            onPageFail();
            return;
        }
        boolean firstPage = mMutiPageRequester.getPage() <= 1;
        if (firstPage) {
            mAdapter.clear();
        }
        // An empty page 1 shows the no-record view; an empty later page moves the counter back to
        // the last page that had items.
        if (items == null || items.isEmpty()) {
            mHasMore = false;
            if (firstPage) {
                showStateView(setNonRecordView());
            } else {
                mMutiPageRequester.makePageDecre();
            }
            return;
        }
        if (firstPage) {
            // The first item of page 1 supplies the time the requester carries into later page
            // requests.
            mMutiPageRequester.setDtNow(getDtNowFromItem(items.get(0)));
        }
        mAdapter.addAll(items);
        showStateView(null);
    }

    private void onPageFail() {
        mLoading = false;
        mRefreshLayout.setRefreshing(false);
        if (!isAdded()) {
            return;
        }
        // A failure on page 1 clears the list and shows the error view; on a later page mHasMore
        // stays true, so the next scroll to the end requests the same page again.
        if (mMutiPageRequester.getPage() <= 1) {
            mAdapter.clear();
            showStateView(setNetBrokenView());
        } else {
            mMutiPageRequester.makePageDecre();
        }
    }

    /**
     * @param stateView 要顯示的空數據 / 網絡錯誤視圖, 為 null 時顯示列表
     */
    private void showStateView(View stateView) {
        // Cleared first so that successive state views do not stack up.
        mStateContainer.removeAllViews();
        if (stateView == null) {
            mStateContainer.setVisibility(View.GONE);
            return;
        }
        // Tapping the empty or error view reloads from page 1.
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mStateContainer.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStateContainer.setVisibility(View.VISIBLE);
    }

    protected abstract ArrayAdapter<T> setListAdapter();

    protected abstract ServerOption setServerOption();

    protected abstract MutiPageRequester setMutiPageRequester();

    /**
     * @return 項目中的服務器當前時間, 作為後續分頁請求的開始時間
     */
    protected abstract String getDtNowFromItem(T item);

    /**
     * Returning null or an empty list means no more records; a thrown exception counts as a
     * failure.
     */
    protected abstract ArrayList<T> getDataFromString(String JSONStr);

    protected abstract void dealWhitItemClick(AdapterView<?> parent, View view, int position, T item);

    protected abstract View setNonRecordView();

    protected abstract View setNetBrokenView();
}
