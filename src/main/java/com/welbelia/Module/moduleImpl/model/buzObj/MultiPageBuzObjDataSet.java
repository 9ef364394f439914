/*
 * Keeps one flat list of business objects loaded page by page, along with the paging state needed
 * to request more. Requests come from createPageRequester. The caller hands each returned page to
 * putPage, which tags every item with its page and row number, keeps page 1's start tag and
 * decides whether the end is reached. getPage and the position getters read back from that shared
 * list.
 */
package com.welbelia.Module.moduleImpl.model.buzObj;

import com.welbelia.utils.serverrequest.MutiPageRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载的业务对象列表:按页(从1开始)依次加入,一页不足 pageCapacity 项(或后台返回2003)即到底
 */
public abstract class MultiPageBuzObjDataSet<T extends PageBuzObj> {
    /**
     * A page with fewer items than this marks the end: with 10, a page of 4 items ends the list.
     */
    private final int mPageCapacity;
    private final ArrayList<T> mPageBuzObjList = new ArrayList<>();
    /** 已加载的页数 */
    private int mLoadedPageCount;
    private boolean mIsReachEnd;
    /** 第一页第一项的起始标记,之后的页都用它 */
    private String mStartTag;

    /**
     * @param pageCapacity 每页的项数
     */
    public MultiPageBuzObjDataSet(int pageCapacity) {
        this.mPageCapacity = pageCapacity;
    }

    /**
     * @return 第一页的请求(第1页,第一页的起始时间)
     */
    protected abstract MutiPageRequester createFirstPageRequester();

    /**
     * @return 第 page 页的请求:第二页起用第一页的起始标记
     */
    MutiPageRequester createPageRequester(int page) {
        MutiPageRequester requester = createFirstPageRequester();
        requester.setPage(page);
        // Later pages reuse page 1's start tag, so every page is requested against the same
        // starting point. Until page 1 has items, the tag is null and is not set.
        if (page > 1 && mStartTag != null) {
            requester.setDtNow(mStartTag);
        }
        return requester;
    }

    /**
     * @return 已加载的第 page 页,未加载时返回null
     */
    List<T> getPage(int page) {
        if (page < 1 || page > mLoadedPageCount) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (T buzObj : mPageBuzObjList) {
            if (buzObj.getPagination() == page) {
                list.add(buzObj);
            }
        }
        return list;
    }

    /**
     * 放入第 page 页(第1页清空原有数据;重新加载的页及其后的页被替换)
     */
    void putPage(int page, List<T> pageList) {
        // Reloading a page that is already loaded drops it and every later page. For example, with
        // 3 pages loaded, putPage(2, ...) removes pages 2 and 3.
        if (page <= mLoadedPageCount) {
            for (int i = mPageBuzObjList.size() - 1; i >= 0; i--) {
                if (mPageBuzObjList.get(i).getPagination() >= page) {
                    mPageBuzObjList.remove(i);
                }
            }
        }
        if (page == 1) {
            mPageBuzObjList.clear();
            mStartTag = null;
        }
        int size = (pageList == null) ? 0 : pageList.size();
        for (int i = 0; i < size; i++) {
            T buzObj = pageList.get(i);
            buzObj.setPagination(page);
            // Row numbers continue from the list size: if page 1 holds 10 items, page 2's first
            // item gets row 10.
            buzObj.setRowNumber(mPageBuzObjList.size());
            mPageBuzObjList.add(buzObj);
        }
        if (page == 1 && size > 0) {
            mStartTag = pageList.get(0).getStartTag();
        }
        mLoadedPageCount = page;
        // This is recomputed on every put, so reloading a full page clears an end flag set
        // earlier.
        mIsReachEnd = size < mPageCapacity;
    }

    /**
     * 后台表示没有更多数据
     */
    void setReachEnd() {
        mIsReachEnd = true;
    }

    public boolean isReachEnd() {
        return mIsReachEnd;
    }

    /**
     * @return 下一页的页码
     */
    public int getNextPagination() {
        return mLoadedPageCount + 1;
    }

    public boolean isEmpty() {
        return mPageBuzObjList.isEmpty();
    }

    public List<T> getPageBuzObjList() {
        return mPageBuzObjList;
    }

    public int getPageBuzObjListSize() {
        return mPageBuzObjList.size();
    }

    /**
     * @return 第 position 项,超出范围返回null
     */
    public T getPageBuzObj8Position(int position) {
        if (position < 0 || position >= mPageBuzObjList.size()) {
            return null;
        }
        return mPageBuzObjList.get(position);
    }
}
