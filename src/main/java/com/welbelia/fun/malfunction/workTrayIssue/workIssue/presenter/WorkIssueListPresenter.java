/*
 * Holds a list of work issues handed in by the caller and tracks two selections over it: a single
 * selected position, and a boolean array of checked items aligned index for index with the list.
 * updateWorkIssueList emits the list through Observable.just and stores it. It then sets the
 * checks from a comma-separated id string, from the kept array, or to all false. Finally it
 * selects position 0, which reports the first bean, or null for an empty list, to the view. The
 * getters and setSelectedItems8id read and rewrite that shared state, and detachView cancels the
 * kept subscription.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workIssue.presenter;

import android.text.TextUtils;

import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.view.inter.WorkIssueListView;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.WorkTrayServerInterface;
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

public class WorkIssueListPresenter extends BasePresenter<WorkIssueListView> {

    private Subscription mSubscription;

    /**
     * Request argument used by selectWorkIssue. Only the four-argument updateWorkIssueList stores
     * it; the five-argument one just passes its own argument to showWorkIssueListUi.
     */
    private WorkTrayServerInterface.GetWorkTrayListArg mGetBuzObjListArg;

    List<WorkIssueBean> mWorkIssueBeanList;

    /**
     * Boxed so it can be null before the first selection. getCheckedTrayItem maps null to 0, while
     * getCheckedIssueItem unboxes it directly and throws in that case.
     */
    private Integer mSelectedPosition;

    /**
     * Checked flags indexed like mWorkIssueBeanList. A length equal to the list size is taken to
     * mean a previous selection worth keeping.
     */
    private boolean[] mCheckedIssueItems;
    private WorkIssueBean mSelectedWorkIssueBean;

    @Override
    public void attachView(WorkIssueListView view) {
        super.attachView(view);
    }

    public void updateWorkIssueList(List<WorkIssueBean> workIssueBeanList, boolean isShowListUi
            , WorkTrayServerInterface.GetWorkTrayListArg getBuzObjListArg, boolean isFirstFreshInFragment) {
        this.mGetBuzObjListArg = getBuzObjListArg;
        // Passing null class ids makes selectWorkIssueAtFirstTime return false, so the checks are
        // reset to all false on every call through this overload.
        updateWorkIssueList(workIssueBeanList, isShowListUi, null, getBuzObjListArg, isFirstFreshInFragment);
    }

    public void updateWorkIssueList(List<WorkIssueBean> workIssueBeanList,
                               final boolean isShowListUi,
                               final String issueMalfunctionClassIdList,
                               final WorkTrayServerInterface.GetWorkTrayListArg getBuzObjListArg, boolean isFirstFreshInFragment) {

        if (!isViewAttached())
            return;

        // Observable.just with no scheduler delivers the list on the calling thread, so the state
        // below is set before this method returns.
        mSubscription = Observable.just(workIssueBeanList)
                .subscribe(new Action1<List<WorkIssueBean>>() {
                    @Override
                    public void call(List<WorkIssueBean> workIssueBeanList) {

                        if (!isViewAttached())
                            return;

                        mWorkIssueBeanList = workIssueBeanList;

                        // Whenever preselection is not applied and no selection is kept, the checks
                        // are reset to all false and sized to the new list.
                        if (!selectWorkIssueAtFirstTime(issueMalfunctionClassIdList)) {
                            boolean selectedWorkIssueBoolList[] = new boolean[workIssueBeanList.size()];
                            for (int i = 0; i < workIssueBeanList.size(); i++) {
                                selectedWorkIssueBoolList[i] = false;
                            }
                            selectMultiWorkIssue(selectedWorkIssueBoolList);
                        }

                        if (isShowListUi) {
                            getView().showWorkIssueListUi(getBuzObjListArg);
                        }

                        //默认选择第一个工单
                        selectWorkIssue(0);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {

                        if (!isViewAttached())
                            return;

                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailWorkIssueListUi();
                            return;
                        }

                        if (e instanceof NoSuchElementException) {
                            getView().showEmptyWorkIssueListUi();
                            return;
                        }

                        getView().showFailWorkIssueListUi();

                        if (e instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                            requestStatus.getStateCode();
                            String errMsg = requestStatus.getStateMsg();
                            showInfo(errMsg);
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**********************************
     * 选择小类
     **********************************/
    private boolean selectWorkIssueAtFirstTime(String issueMalfunctionClassIdList) {
        //根据传入的小类Id列表设置初始选中项
        if (TextUtils.isEmpty(issueMalfunctionClassIdList))
            return false;

        //判断是否已高亮了：(回到这个页面时，不要重新设置高亮，恢复上次离开在得选择就行)
        if (mCheckedIssueItems != null && mCheckedIssueItems.length == mWorkIssueBeanList.size())
            return true;

        // Example: ids "a,b" over a list whose ids are a, c, b give the checks [true, false,
        // true]. A string made only of commas splits to no elements and returns false.
        String[] issueMalfunctionClassIdArr = issueMalfunctionClassIdList.split(",");
        if (issueMalfunctionClassIdArr.length == 0)
            return false;

        boolean selectedWorkIssueBoolList[] = new boolean[mWorkIssueBeanList.size()];
        for (int i = 0; i < mWorkIssueBeanList.size(); i++) {
            boolean isInSelectedList = isInSelectedList(mWorkIssueBeanList.get(i), issueMalfunctionClassIdArr);
            selectedWorkIssueBoolList[i] = isInSelectedList;
        }
        selectMultiWorkIssue(selectedWorkIssueBoolList);
        return true;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

    }

    public List<WorkIssueBean> getWorkIssueBeanList() {
        // Returns a fresh empty list before any update, so callers need no null check; after an
        // update it returns the stored list itself.
        return mWorkIssueBeanList == null ? new ArrayList<WorkIssueBean>() : mWorkIssueBeanList;
    }

    /**
     * A null or empty list gives null; otherwise the position goes straight to List.get, so an
     * index outside the list throws.
     */
    public WorkIssueBean getWorkIssueBean8Position(int position) {

        if (mWorkIssueBeanList == null || mWorkIssueBeanList.size() == 0)
            return null;

        return mWorkIssueBeanList.get(position);
    }

    public int getCheckedIssueItem() {
        return mSelectedPosition;
    }

    public boolean[] getCheckedIssueItems() {
        return mCheckedIssueItems;
    }

    //工单-多选
    public void selectMultiWorkIssue(boolean[] selectedItems) {
        mCheckedIssueItems = selectedItems;
    }

    /**
     * Returns null when no checks were ever set. Example: the checks [true, false, true] give the
     * beans at 0 and 2; indices whose bean lookup returns null are skipped.
     */
    public ArrayList<WorkIssueBean> getSelectedMultiWorkIssueBeen() {

        if (mCheckedIssueItems == null)
            return null;

        ArrayList<WorkIssueBean> selectedItemBeen = new ArrayList<>();
        for (int i = 0; i < mCheckedIssueItems.length; i++) {
            if (mCheckedIssueItems[i]) {
                WorkIssueBean workIssue8Position = getWorkIssueBean8Position(i);
                if (workIssue8Position != null)
                    selectedItemBeen.add(workIssue8Position);
            }
        }
        return selectedItemBeen;
    }

    public String[] getIssueStrItems() {

        // Gives the names in list order, matching the check indices; an update must have stored a
        // list first.
        String[] workIssueStrItems = new String[mWorkIssueBeanList.size()];
        for (int i = 0; i < mWorkIssueBeanList.size(); i++) {
            workIssueStrItems[i] = mWorkIssueBeanList.get(i).getName();
        }

        return workIssueStrItems;
    }

    public void setSelectedItems8id(String workIssueIdList) {
        if (mWorkIssueBeanList == null || mWorkIssueBeanList.size() == 0)
            return;

        // Rebuilds the checks from scratch for the current list, and items whose id is absent
        // become false. The id string must not be null.
        String[] workIssueIdArr = workIssueIdList.split(",");
        if (workIssueIdArr.length == 0)
            return;

        mCheckedIssueItems = new boolean[mWorkIssueBeanList.size()];
        for (int i = 0; i < mWorkIssueBeanList.size(); i++) {
            boolean isInSelectedList = isInSelectedList(mWorkIssueBeanList.get(i), workIssueIdArr);
            mCheckedIssueItems[i] = isInSelectedList;
        }
    }

    private boolean isInSelectedList(WorkIssueBean workIssueBean, String[] workIssueIdArr) {

        for (String workIssueId : workIssueIdArr) {
            // Ids are compared exactly, with no trimming, so "a, b" does not match an item whose
            // id is "b".
            if (workIssueId.equals(workIssueBean.getWorkIssueId()))
                return true;
        }
        return false;
    }

    /**********************************
     * 工单项-单选
     **********************************/
    public void selectWorkIssue(int position) {
        // The position is stored before the lookup. getView is called without an attachment check,
        // so the view must be attached when this runs.
        mSelectedPosition = position;
        WorkIssueBean selectedWorkIssue = getWorkIssueBean8Position(position);
        getView().showSelectedWorkIssueUiAction(mGetBuzObjListArg, selectedWorkIssue);
    }

    public int getCheckedTrayItem() {
        return mSelectedPosition == null ? 0 : mSelectedPosition;
    }

    //单选
    public WorkIssueBean getSelectedWorkIssueBean() {
        try {
            // Any failure, such as no list yet, no selection yet, or a stale position past the end
            // of the list, is swallowed and yields null.
            return mWorkIssueBeanList.get(mSelectedPosition);
        } catch (Exception e) {
        }
        return null;
    }

}
