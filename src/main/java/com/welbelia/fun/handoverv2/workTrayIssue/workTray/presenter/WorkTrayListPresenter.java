/*
 * Loads the work-tray list for one building-floor id and malfunction class, then keeps a single
 * selected position and a parallel array of multi-select flags over that list. A load either waits
 * for the view's login action and turns the user into an offline (cached) or online tray request,
 * or wraps a list the caller already holds. Both paths end in updateWorkTrayList1, which keeps one
 * live subscription, replaces the list and re-derives both selections. The getters index
 * mWorkTrayBeanList directly, so they need a loaded list. Issue-list view callbacks are forwarded
 * unchanged to this presenter's view.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workTray.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.fun.handoverv2.other.model.OtherDataModel;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workIssue.view.inter.WorkIssueListView;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.view.inter.WorkTrayListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class WorkTrayListPresenter
        extends BasePresenter<WorkTrayListView>
        implements WorkIssueListView {
    /**
     * The one load in flight. updateWorkTrayList1 and detachView unsubscribe it, so a stale result
     * cannot overwrite a newer list or reach a detached view.
     */
    private Subscription mSubscription;
    /**
     * Chooses the online request mode: true gives mode 2, false gives mode 1. Offline loads do not
     * read it.
     */
    private boolean mNetworkEveryTime = true;
    private String mHouseFloorInfoId;
    private String mMalfunctionClassId;
    /**
     * Index of the single selected tray in mWorkTrayBeanList, or null when nothing is selected.
     * After each load it is re-mapped by tray id, so it follows the tray rather than the index.
     */
    private Integer mSelectedPosition;
    /**
     * Null until the first successful load; while it is null, each load shows the loading UI up
     * front.
     */
    List<WorkTrayBean> mWorkTrayBeanList;
    /**
     * Rebuilt on every login-driven load from the building id, the user and the class id.
     */
    private WorkTrayServerInterface.GetWorkTrayListArg mGetBuzObjListArg;

    /**
     * Holds one flag per entry of mWorkTrayBeanList, at the same indexes. Once it is non-null,
     * later loads do not rebuild it; they only resize it to the loaded list, keeping the flags
     * that still fit.
     */
    private boolean[] mCheckedIssueItems;

    public WorkTrayListPresenter(String malfunctionClassId, String houseFloorInfoId) {
        // 问题类型
        mMalfunctionClassId = malfunctionClassId;
        // 楼栋信息id
        mHouseFloorInfoId = houseFloorInfoId;
    }

    public void setNetworkEveryTime(boolean networkEveryTime) {
        mNetworkEveryTime = networkEveryTime;
    }

    @Override
    public void attachView(WorkTrayListView v) {
        super.attachView(v);
    }

    /**
     * No preselection here: the empty subject string makes setSingleSelectAtFirstTime return at
     * once, and on its first run setMultiSelectAtFirstTime leaves an all-false array.
     */
    public void updateWorkTrayList() {
        updateWorkTrayList(true, null, false, "");
    }

    public void updateWorkTrayListIncludeItemAll() {
        updateWorkTrayList(true, null, true, "");
    }

    /**
     * Starts a login-driven load. The parameter order differs from the list overload below: here
     * the class-id list comes before the subject string.
     */
    public void updateWorkTrayList(boolean isShowListUi,
                                   String issueMalfunctionClassIdList,
                                   boolean isIncludeItemAll,
                                   String selectedSubjectLab) {
        // 如果已由于页面退出等事件而销毁了mvp view，则不再往下执行
        if (!isViewAttached()) {
            return;
        }

        // 显示loading动画
        if (mWorkTrayBeanList == null) {
            // 若mWorkTrayBeanList为null，则说明此时可能上次显示问题列表ui时，发生了错误（网络请求错误/空问题类型列表错误等）
            // 则提前显示loading动画
            getView().showLoadingWorkTrayListUi();
        }

        // 获得观察数据流
        updateWorkTrayList1(isShowListUi, selectedSubjectLab,
                issueMalfunctionClassIdList,
                getView().showUserLoginUiAction()
                        .flatMap(new Func1<UserInterface, Observable<List<WorkTrayBean>>>() {
            // Runs once for each user the view's login action emits, so the request starts only
            // after login and is built with that user.
            @Override
            public Observable<List<WorkTrayBean>> call(UserInterface userInterface) {
                // Offline: the memory function answers from the cached malfunction-class details
                // for mMalfunctionClassId. The store action does nothing, so nothing is written
                // back.
                if (OfflineMatterUtils.isOfflineMatter()) {
                    mGetBuzObjListArg = new WorkTrayServerInterface.GetWorkTrayListArg(
                            mHouseFloorInfoId, userInterface, mMalfunctionClassId);
                    return WorkTrayDataManager.sWorkTrayDataModel
                            .getBuzObjListObservable(mGetBuzObjListArg)
                            .setMemoryFun(new Func1<HttpRequestable, List<WorkTrayBean>>() {
                                @Override
                                public List<WorkTrayBean> call(HttpRequestable httpRequestable) {
                                    return OtherDataModel.getMalfunctionClassDetailsFromCache(
                                            mMalfunctionClassId);
                                }
                            }, new Action1<List<WorkTrayBean>>() {
                                @Override
                                public void call(List<WorkTrayBean> list) {
                                    // do nothing
                                }
                            })
                            .setMode(5)
                            .Observable();
                }
                // 在线数据
                else {
                    // Online: same argument, with the mode chosen from mNetworkEveryTime.
                    mGetBuzObjListArg = new WorkTrayServerInterface.GetWorkTrayListArg(
                            mHouseFloorInfoId, userInterface, mMalfunctionClassId);
                    return WorkTrayDataManager.sWorkTrayDataModel
                            .getBuzObjListObservable(mGetBuzObjListArg)
                            .setMode(mNetworkEveryTime ? 2 : 1)
                            .Observable();
                }
            }
        }));
    }

    /**
     * Sends a list the caller already holds through the same success path. A null or empty list
     * shows the empty UI and skips updateWorkTrayList1, so the stored list, selection and flags
     * keep their old values.
     */
    public void updateWorkTrayList(boolean isShowListUi,
                                   String selectedSubjectLab,
                                   String issueMalfunctionClassIdList,
                                   List<WorkTrayBean> list) {
        // 如果已由于页面退出等事件而销毁了mvp view，则不再往下执行
        if (!isViewAttached()) {
            return;
        }

        // 显示loading动画
        if (mWorkTrayBeanList == null) {
            // 若mWorkTrayBeanList为null，则说明此时可能上次显示问题列表ui时，发生了错误（网络请求错误/空问题类型列表错误等）
            // 则提前显示loading动画
            getView().showLoadingWorkTrayListUi();
        }

        // 获得观察数据流

        if (list == null || list.size() == 0) {
            getView().showEmptyWorkTrayListUi();
        } else {
            updateWorkTrayList1(isShowListUi, selectedSubjectLab, issueMalfunctionClassIdList, Observable.just(list));
        }
    }

    public void updateWorkTrayList1(final boolean isShowListUi,
                                    final String selectedSubjectLab,
                                    final String issueMalfunctionClassIdList,
                                    Observable<List<WorkTrayBean>> observable) {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = observable.subscribe(new Action1<List<WorkTrayBean>>() {
            @Override
            public void call(List<WorkTrayBean> list) {

                dismissLoadingDialog();

                // 因为异步请求数据的原因，此处再次检查以免页面退出后对不存在的view进行操作
                if (!isViewAttached()) {
                    return;
                }
                // The previous selection must be read before the list is replaced, because
                // getSelectedWorkTrayBean indexes the current list. Example: if tray T sat at
                // index 2 and is at index 0 in the new list, mSelectedPosition becomes 0. If T is
                // gone it becomes null, which lets setSingleSelectAtFirstTime pick again.
                WorkTrayBean previous = getSelectedWorkTrayBean();
                mWorkTrayBeanList = list;
                if (previous != null) mSelectedPosition = getPosition8WorkTray(previous.getWorkTrayId());
                // The flags are sized to the new list first, then the single selection is derived;
                // both read the list just stored.
                setMultiSelectAtFirstTime(selectedSubjectLab, issueMalfunctionClassIdList);
                setSingleSelectAtFirstTime(selectedSubjectLab, issueMalfunctionClassIdList);
                // With isShowListUi false, the data and selections still update but the list is
                // not redrawn; only selection callbacks may reach the view.
                if (isShowListUi){
                    getView().showWorkTrayListUi(1);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // 因为异步请求数据的原因，此处再次检查以免页面退出后对不存在的view进行操作
                if (!isViewAttached()) {
                    return;
                }

                // Exceptions the shared utility recognises get the fail UI and nothing more.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    getView().showFailWorkTrayListUi();
                    return;
                }

                // An empty result stream arrives as NoSuchElementException and counts as an empty
                // list, not a failure.
                if (throwable instanceof NoSuchElementException) {
                    getView().showEmptyWorkTrayListUi();
                    return;
                }

                // Every remaining error shows the fail UI first. For state code 2003 the empty UI
                // is then shown after it; any other code shows the server's message.
                getView().showFailWorkTrayListUi();
                if (throwable instanceof ErrorCodeException) {
                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                    int stateCode = requestStatus.getStateCode();
                    String stateMsg = requestStatus.getStateMsg();
                    if (stateCode != 2003) {
                        // 请求失败
                        showInfo(stateMsg);
                    } else {
                        // 若因为无数据
                        getView().showEmptyWorkTrayListUi();
                    }
                } else {
                    showInfo(com.welbelia.fun.handoverv2.R.string.util_toast_failed_get_data);
                    throwable.printStackTrace();
                }

            }
        });
    }

    /**
     * Picks a single selection only while mSelectedPosition is null and a subject id is given. It
     * scans each tray's subject list and selects the tray that holds a subject with that id; trays
     * without a subject list are skipped. The scan does not stop at a match, so if several trays
     * match, the last one stays selected and the view is notified once per matching subject.
     */
    private void setSingleSelectAtFirstTime(String selectedSubjectLab,
                                            String issueMalfunctionClassIdList) {
        if (TextUtils.isEmpty(selectedSubjectLab)) {
            return;
        }

        // 保证该方法只会在第一次执行
        if (mSelectedPosition != null) {
            return;
        }

        // 获得选择的位置position
        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            ArrayList<SubjectBean> subjectList = mWorkTrayBeanList.get(i).getSubjectList();
            if (subjectList == null) {
                continue;
            }
            for (int j = 0; j < subjectList.size(); j++) {
                if (subjectList.get(j).getSubjectId().equals(selectedSubjectLab)) {
                    selectWorkTrayWithoutUi(i, issueMalfunctionClassIdList);
                }
            }
        }

    }

    /**
     * Matches tray ids, not subject ids, against selectedSubjectLab read as a comma-separated
     * list. Example: "a,b" over trays a, c, b gives [true, false, true] and notifies the view. On
     * a later load, growing from 3 to 5 trays appends two false flags.
     */
    private void setMultiSelectAtFirstTime(String selectedSubjectLab, String issueMalfunctionClassIdList) {
        // 保证该方法只会在第一次执行
        if (mCheckedIssueItems != null) {
            if (mCheckedIssueItems.length != mWorkTrayBeanList.size()) {
                mCheckedIssueItems = Arrays.copyOf(mCheckedIssueItems, mWorkTrayBeanList.size());
            }
            return;
        }

        // First run: all flags start false, and an empty subject string leaves them that way
        // without notifying the view.
        mCheckedIssueItems = new boolean[mWorkTrayBeanList.size()];
        if (TextUtils.isEmpty(selectedSubjectLab)) {
            return;
        }
        // 获得选择的位置position
        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            boolean isSelected = isEquals(selectedSubjectLab, mWorkTrayBeanList.get(i).getWorkTrayId());
            mCheckedIssueItems[i] = isSelected;
        }
        getView().showSelectedWorkTrayUiAction(true);

    }


    /**
     * 获得选择的位置
     * @param spiltIssue    以逗号分隔的一组id
     * @param issueId   根据判断这组id集合是否包含有该id
     * @return  是否有选择该位置
     */
    private boolean isEquals(String spiltIssue, String issueId) {
        // Exact, case-sensitive match against each part, with no trimming, so "a, b" does not
        // match id "b". String.split drops trailing empty parts.
        String[] splits = spiltIssue.split(",");
        for (String split : splits) {
            if (split.equals(issueId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 仅仅更新选择位置，并以不刷新列表的方式通知view
     */
    public void selectWorkTrayWithoutUi(int position, String issueMalfunctionClassIdList) {
        // Asks the view to update the selection with false, unlike selectWorkTray, which passes
        // true.
        mSelectedPosition = position;
        getView().showSelectedWorkTrayUiAction(false);
    }

    /**
     * Cancels the pending load after the base detach, so no result arrives afterwards.
     */
    @Override
    public void detachView(boolean retainPresenterInstance) {
        super.detachView(retainPresenterInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }


    }

    public List<WorkTrayBean> getWorkTrayBeanList() {
        return mWorkTrayBeanList;
    }

    /**
     * Indexes the list directly, so a list must be loaded and the position must lie inside it.
     */
    public WorkTrayBean getWorkTrayBean8Position(int position) {
        return mWorkTrayBeanList.get(position);
    }

    /**
     * 根据托盘id，获得选择位置，若不存在则返回null
     */
    public Integer getPosition8WorkTray(String id) {
        // Compares tray ids with equals in list order and returns the first match.
        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            if (mWorkTrayBeanList.get(i).getWorkTrayId().equals(id)) {
                return i;
            }
        }
        return null;
    }

    public void selectWorkTray(int position) {
        mSelectedPosition = position;
        getView().showSelectedWorkTrayUiAction(true);
    }

    public int getWorkTrayListSize() {
        return mWorkTrayBeanList.size();
    }

    /**
     * Tray names in list order, so index i of the array is position i for selectWorkTray.
     */
    public String[] getTrayStrItems() {
        String[] strItems = new String[mWorkTrayBeanList.size()];
        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            strItems[i] = mWorkTrayBeanList.get(i).getWorkTrayName();
        }
        return strItems;
    }

    public WorkTrayBean getSelectedWorkTrayBean() {
        if (mSelectedPosition == null) {
            return null;
        } else {
            return getWorkTrayBean8Position(mSelectedPosition);
        }
    }

    /**
     * Returns 0 when nothing is selected, the same value as the first position.
     */
    public int getCheckedTrayItem() {
        if (mSelectedPosition == null) {
            return 0;
        } else {
            return mSelectedPosition;
        }
    }

    /**
     * Returns the array itself, so a caller's writes change the presenter's flags.
     */
    public boolean[] getCheckedItemsList() {
        return mCheckedIssueItems;
    }

    // 多选
    public void selectMultiItems(boolean[] checkedItems) {
        // Takes the caller's array as it is; the next load resizes it to the list length.
        mCheckedIssueItems = checkedItems;
        getView().showSelectedWorkTrayUiAction(true);
    }

    /**
     * 获得多选面板中选中的项
     */
    public ArrayList<WorkTrayBean> getSelectedMultiWorkIssueBeen() {
        // Walks the flags by index and collects the flagged trays in list order, leaving out null
        // trays. An empty result means nothing is checked.
        if (mCheckedIssueItems == null) {
            return null;
        }
        ArrayList<WorkTrayBean> selectedContactSubIssueBeen = new ArrayList<>();
        for (int i = 0; i < mCheckedIssueItems.length; i++) {
            if (mCheckedIssueItems[i]) {
                WorkTrayBean issueBean = getWorkTrayBean8Position(i);
                if (issueBean != null) {
                    selectedContactSubIssueBeen.add(issueBean);
                }
            }
        }
        return selectedContactSubIssueBeen;
    }

    @Override
    public void showWorkIssueListUi() {
        getView().showWorkIssueListUi();
    }

    @Override
    public void showEmptyWorkIssueListUi() {
        getView().showEmptyWorkIssueListUi();
    }

    @Override
    public void showFailWorkIssueListUi() {
        getView().showFailWorkIssueListUi();
    }

    @Override
    public void showSelectedWorkIssueUiAction() {
        getView().showSelectedWorkIssueUiAction();
    }
}
