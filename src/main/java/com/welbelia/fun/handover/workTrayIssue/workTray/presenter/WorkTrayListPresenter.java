/*
 * Loads the work trays for the logged-in user and keeps both a single selection and a multi
 * selection over them. It also acts as the view of a nested WorkIssueListPresenter and forwards
 * that presenter's callbacks to its own WorkTrayListView. Data comes in either through the view's
 * login observable, flat-mapped into the shared data model, or through a list the caller supplies.
 * Both paths meet in updateWorkTrayList1, which swaps in the new list, finds the previous
 * selection again by id and applies first-time selections from a tray id string and an issue id
 * list. Selecting a tray pushes its issues to the nested presenter. The index-based getters assume
 * a list has been loaded.
 */
package com.welbelia.fun.handover.workTrayIssue.workTray.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handover.workTrayIssue.workIssue.presenter.WorkIssueListPresenter;
import com.welbelia.fun.handover.workTrayIssue.workIssue.view.inter.WorkIssueListView;
import com.welbelia.fun.handover.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.fun.handover.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.fun.handover.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.handover.workTrayIssue.workTray.view.inter.WorkTrayListView;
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
import rx.functions.Func1;

public class WorkTrayListPresenter extends BasePresenter<WorkTrayListView> implements WorkIssueListView {
    private Subscription mSubscription;
    /**
     * Index into mWorkTrayBeanList, or null when no tray is selected.
     */
    private Integer mSelectedPosition;
    /**
     * Null until the first list arrives; while it is null, each update shows the loading state.
     */
    List<WorkTrayBean> mWorkTrayBeanList;
    /**
     * Picks the mode passed to setMode on the list request: 2 when true, 1 when false.
     */
    private boolean mNetworkEveryTime = true;
    private WorkIssueListPresenter mWorkIssueListPresenter;
    private WorkTrayServerInterface.GetWorkTrayListArg mGetBuzObjListArg;

    /**
     * Indexes line up with mWorkTrayBeanList positions.
     */
    private boolean[] mCheckedIssueItems;//多选框位置

    public WorkTrayListPresenter() {
        mWorkIssueListPresenter = new WorkIssueListPresenter();
    }


    public void setNetworkEveryTime(boolean networkEveryTime) {
        mNetworkEveryTime = networkEveryTime;
    }

    @Override
    public void attachView(WorkTrayListView view) {
        super.attachView(view);
        mWorkIssueListPresenter.attachView(this);
    }

    public void updateWorkTrayList() {
        updateWorkTrayList(true, null, null, false);
    }

    public void updateWorkTrayListIncludeItemAll() {
        updateWorkTrayList(true, null, null, true);
    }

    public void updateWorkTrayList(final boolean isShowListUi, final String workTrayId, final String issueIdList, final boolean isHasItemAll) {
        if (!isViewAttached()) {
            return;
        }

        // The loading state appears only before the first list, so a reload keeps the old list on
        // screen.
        if (mWorkTrayBeanList == null) {
            getView().showLoadingWorkTrayListUi();
        }

        updateWorkTrayList1(isShowListUi, workTrayId, issueIdList, getView()
                .showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<WorkTrayBean>>>() {

                    @Override
                    public Observable<List<WorkTrayBean>> call(UserInterface user) {
                        // The same workTrayId both goes into the request and later drives the
                        // first-time selection in updateWorkTrayList1.
                        mGetBuzObjListArg = new WorkTrayServerInterface.GetWorkTrayListArg(user, workTrayId);
                        int mode;
                        if (mNetworkEveryTime) {
                            mode = 2;
                        } else {
                            mode = 1;
                        }
                        return WorkTrayDataManager.sWorkTrayDataModel.getBuzObjListObservable(mGetBuzObjListArg)
                                .setMode(mode)
                                .Observable();
                    }
                }));
    }

    public void updateWorkTrayList(final boolean isShowListUi, final String workTrayId, final String issueIdList, List<WorkTrayBean> trayBeen) {
        if (!isViewAttached()) {
            return;
        }

        if (mWorkTrayBeanList == null) {
            getView().showLoadingWorkTrayListUi();
        }

        // A null or empty list goes straight to the empty state and does not cancel the current
        // subscription, so the earlier list and selections stay.
        if (trayBeen == null || trayBeen.size() == 0) {
            getView().showEmptyWorkTrayListUi();
        } else {
            // Observable.just emits on subscribe, so the success callback runs inside this call.
            updateWorkTrayList1(isShowListUi, workTrayId, issueIdList, Observable.just(trayBeen));
        }
    }

    public void updateWorkTrayList1(final boolean isShowListUi, final String workTrayId, final String issueIdList, Observable<List<WorkTrayBean>> trayBeenObservable) {
        // Cancels any earlier load so an older response cannot overwrite a newer list.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = trayBeenObservable
                .subscribe(new Action1<List<WorkTrayBean>>() {
                    @Override
                    public void call(List<WorkTrayBean> workTrayBeans) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // The previous selection is read before the swap because it indexes the
                        // old list. It is then found again by id; for example, "B" at index 1 in
                        // the old list and the new list [B, C] give index 0, and null if "B" has
                        // gone.
                        WorkTrayBean previous = getSelectedWorkTrayBean();
                        mWorkTrayBeanList = workTrayBeans;
                        if (previous != null) mSelectedPosition = getPosition8WorkTray(previous.getWorkTrayId());
                        // Runs before the single selection. The single selection only applies when
                        // no earlier selection survived the reload.
                        setMultiSelectAtFirstTime(workTrayId, issueIdList);
                        setSingleSelectAtFirstTime(workTrayId, issueIdList);
                        if (isShowListUi) {
                            getView().showWorkTrayListUi(1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }

                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailWorkTrayListUi();
                            return;
                        }

                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyWorkTrayListUi();
                            return;
                        }

                        // The fail state is shown first; for error code 2003 the empty state then
                        // replaces it, and no message is shown.
                        getView().showFailWorkTrayListUi();
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException exception = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = exception.getRequestStatus();
                            int code = requestStatus.getStateCode();
                            String msg = requestStatus.getStateMsg();
                            if (code == 2003) {
                                getView().showEmptyWorkTrayListUi();
                            } else {
                                showInfo(msg);
                            }
                        } else {
                            showInfo(com.welbelia.hongkong.wheelock.utils.R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 从远处更新
     * 设置首次加载时，默认应该选的工作地点
     */
    private void setSingleSelectAtFirstTime(String workTrayId, String issueIdList) {
        // Only applies when an id is given and no selection survived. Each exact match calls
        // selectWorkTrayWithoutUi, so with duplicate ids the last match wins.
        if (TextUtils.isEmpty(workTrayId)) return;
        if (mSelectedPosition != null) return;

        //处理workTray的单选
        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            WorkTrayBean workTrayBean = mWorkTrayBeanList.get(i);
            String idStr = workTrayBean.getWorkTrayId();
            // Compares the whole string, so a comma list such as "A,B" selects nothing here, even
            // though the multi selection below splits it.
            if (idStr.equals(workTrayId)) {
                //通过 mSelectedPosition 选中这一项
                selectWorkTrayWithoutUi(i, issueIdList);
            }
        }
    }

    /**
     * 从远处更新选中的item
     * 设置首次加载时，默认应该选的工作地点
     */
    private void setMultiSelectAtFirstTime(String workTrayId, String issueIdList) {
        // Allocated once and sized to the list at that moment; later loads keep this array unless
        // it is longer than the new list. With no workTrayId, all entries stay false.
        if (mCheckedIssueItems != null && mCheckedIssueItems.length <= mWorkTrayBeanList.size()) return;
        mCheckedIssueItems = new boolean[mWorkTrayBeanList.size()];
        // With no id, the new array stays all false and the view is not refreshed.
        if (TextUtils.isEmpty(workTrayId)) return;

        //处理workTray的多选

        //用","分割
        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            WorkTrayBean workTrayBean = mWorkTrayBeanList.get(i);
            String idStr = workTrayBean.getWorkTrayId();
            // For example, "A,B" against ids [A, C, B] gives [true, false, true].
            boolean equals = isEquals(workTrayId, idStr);
            //通过 mCheckedIssueItems 选中这一项
            mCheckedIssueItems[i] = equals;
        }

        getView().showSelectedWorkTrayUiAction();//update选中
    }

    /**
     * Splits on commas without trimming, so "A, B" matches an id " B" and does not match "B".
     */
    private boolean isEquals(String idStr, String workTrayBeanId) {

        String[] paramStr = idStr.split(",");
        for (String id : paramStr) {
            if (id.equals(workTrayBeanId)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Unlike selectWorkTray, this passes false and the issue id list to the nested presenter, so
     * issues can be preselected.
     */
    public void selectWorkTrayWithoutUi(int position, String issueIdList) {
        mSelectedPosition = position;
        final WorkTrayBean workTrayBean = getWorkTrayBean8Position(position);

        getView().showSelectedWorkTrayUiAction();//selected

        mWorkIssueListPresenter.updateWorkIssueList(workTrayBean.getWorkIssue(), false, issueIdList);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The nested presenter is detached along with this one, then the list request is
        // cancelled.
        mWorkIssueListPresenter.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<WorkTrayBean> getWorkTrayBeanList() {
        return mWorkTrayBeanList;
    }

    /**
     * Throws when the list is null or the position is outside it.
     */
    public WorkTrayBean getWorkTrayBean8Position(int position) {
        return mWorkTrayBeanList.get(position);
    }

    /**
     * Returns null when no tray matches. The call goes through each bean's id, so a tray with a
     * null id throws.
     */
    public Integer getPosition8WorkTray(String workTray) {
        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            WorkTrayBean workTrayBean = mWorkTrayBeanList.get(i);
            if (workTrayBean.getWorkTrayId().equals(workTray)) {
                return i;
            }
        }
        return null;
    }


    /**
     * A direct user choice: the issues are sent with true and no issue ids.
     */
    public void selectWorkTray(int position) {
        mSelectedPosition = position;
        final WorkTrayBean workTrayBean = getWorkTrayBean8Position(position);

        getView().showSelectedWorkTrayUiAction();//selected

        mWorkIssueListPresenter.updateWorkIssueList(workTrayBean.getWorkIssue(), true);
    }

    public int getWorkTrayListSize() {
        return mWorkTrayBeanList.size();
    }

    /**
     * Names come in list order, so a chosen index maps straight to selectWorkTray and
     * getCheckedTrayItem.
     */
    public String[] getTrayStrItems() {
        String[] strings = new String[mWorkTrayBeanList.size()];
        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            WorkTrayBean workTrayBean = mWorkTrayBeanList.get(i);
            strings[i] = workTrayBean.getWorkTrayName();
        }

        return strings;
    }

    public WorkTrayBean getSelectedWorkTrayBean() {
        return mSelectedPosition == null ? null : getWorkTrayBean8Position(mSelectedPosition);
    }

    /**
     * Gives index 0 when nothing is selected, so the first tray shows as checked.
     */
    public int getCheckedTrayItem() {
        return mSelectedPosition == null ? 0 : mSelectedPosition;
    }

    public boolean[] getCheckedItemsList() {
        return mCheckedIssueItems;
    }

    public void selectMultiItems(boolean[] selectedIndexs) {
        // Takes the caller's array as is; its length then decides whether
        // setMultiSelectAtFirstTime rebuilds it on the next load.
        mCheckedIssueItems = selectedIndexs;

        getView().showSelectedWorkTrayUiAction();
    }

    /**
     * Returns null when no multi selection was ever set up, and an empty list when nothing is
     * checked. Array index i maps to list index i.
     */
    public ArrayList<WorkTrayBean> getSelectedMultiWorkIssueBeen() {
        if (mCheckedIssueItems == null) {
            return null;
        }

        ArrayList<WorkTrayBean> selectedMulti = new ArrayList<>();
        for (int i = 0; i < mCheckedIssueItems.length; i++) {
            if (mCheckedIssueItems[i]) {
                WorkTrayBean workTrayBean = getWorkTrayBean8Position(i);
                if (workTrayBean != null) {
                    selectedMulti.add(workTrayBean);
                }
            }
        }

        return selectedMulti;
    }

    public WorkIssueListPresenter getWorkIssueListPresenter() {
        return mWorkIssueListPresenter;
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


    /**
     * 设置首次加载时，默认的选中项
     */
    public boolean setSelectedItems8id(String selecteWorkTray, String idList) {
        // Returns false without changing any state when no list is loaded yet.
        if (mWorkTrayBeanList == null || mWorkTrayBeanList.size() == 0) {
            return false;
        }

        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            WorkTrayBean workTrayBean = mWorkTrayBeanList.get(i);
            // The last matching tray wins, and its issues are sent with false before the issue ids
            // are applied.
            if (workTrayBean.getWorkTrayId().equals(selecteWorkTray)) {
                //处理位置item
                mSelectedPosition = i;
                //处理workIssue
                mWorkIssueListPresenter.updateWorkIssueList(workTrayBean.getWorkIssue(), false);
            }
        }
        // Runs even when no tray matched, so the issue ids are then applied to whatever issue list
        // the nested presenter already holds.
        mWorkIssueListPresenter.setSelectedItems8id(idList);

        return true;
    }
}
