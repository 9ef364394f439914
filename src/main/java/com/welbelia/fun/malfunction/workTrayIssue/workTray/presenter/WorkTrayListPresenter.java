/*
 * Loads the signed-in user's work trays, tracks which tray is selected and drives a nested
 * WorkIssueListPresenter for the selected tray's issues. updateWorkTrayList waits for the view's
 * login observable and builds the request argument from the user. It then fetches the trays,
 * optionally prepends "All" entries, stores the list and picks a selection. This class is itself
 * the view of the nested presenter: attachView connects them, the issue UI callbacks are forwarded
 * to this presenter's view, and detachView detaches both and cancels the pending load. The
 * selection and lookup helpers read mWorkTrayBeanList, so they need a loaded list.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workTray.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.malfunction.state.model.repairRole.MalfunctionRoleHelper;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.presenter.WorkIssueListPresenter;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.view.inter.WorkIssueListView;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.view.inter.WorkTrayListView;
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

/**
 * workTray
 * <p>
 * Presenter 接受 View 的 触发事件 ，进行业务逻辑，然后刷新View 的 显示
 */
public class WorkTrayListPresenter extends BasePresenter<WorkTrayListView> implements WorkIssueListView {
    /**
     * Request argument built from the latest login result. It stays null until the login
     * observable emits, and every selection passes it to the view and the issue presenter.
     */
    private WorkTrayServerInterface.GetWorkTrayListArg mGetBuzObjListArg;
    /**
     * The list as shown, including any prepended All tray. It is null until the first successful
     * load and is kept when a later load fails.
     */
    List<WorkTrayBean> mWorkTrayBeanList;
    /**
     * Index into mWorkTrayBeanList, or null while nothing has been selected; only a null value
     * lets a preset tray id apply.
     */
    private Integer mSelectedPosition;

    private Subscription mSubscription;
    private boolean mNetworkEveryTime;

    /**
     * Child presenter for the selected tray's issues; this presenter acts as its view.
     */
    private WorkIssueListPresenter mWorkIssueListPresenter = new WorkIssueListPresenter();


    public void setNetworkEveryTime(boolean networkEveryTime) {
        mNetworkEveryTime = networkEveryTime;
    }

    @Override
    public void attachView(WorkTrayListView view) {
        super.attachView(view);
        // The child is attached to this presenter rather than to the outer view, so its UI calls
        // pass through the overrides below.
        mWorkIssueListPresenter.attachView(this);
    }


    public void updateWorkTrayList(String type, String appStaffRole) {
        // The first-option flag is derived from the staff role; this overload always turns the All
        // option on.
        Boolean noNullEleven = MalfunctionRoleHelper.getObj8RoleType(
                appStaffRole,
                false, false, true,
                true, false, false, false, false);
        updateWorkTrayList(type, appStaffRole, true, noNullEleven);
    }

    public void updateWorkTrayList(String type, String appStaffRole, boolean isShowAllOption, boolean isShowFirstOption) {
        updateWorkTrayList(false, null, null, type, appStaffRole, isShowAllOption, isShowFirstOption);
    }

    /**
     * 更新WorkTray List ui 显示， 前提是正在显示这个Ui
     * Presenter 接收 Ui 事件，然后根据数据 展示 不同的界面。
     *
     * @param workTrayMalfunctionClassId   起始工作站
     * @param issueMalfunctionClassIdListStr 起始工作站的工作线
     */
    public void updateWorkTrayList(final boolean isShowListUi,
                                   final String workTrayMalfunctionClassId, final String issueMalfunctionClassIdListStr,
                                   final String type, final String appStaffRole, final boolean isShowAllOption,
                                   final boolean isShowFirstOption) {
        if (!isViewAttached()) return;
        // On a refresh with data already present, the loading state is skipped so the old list
        // stays visible.
        if (mWorkTrayBeanList == null) {
            // 还没有数据，更新ui先显示正在加载。
            getView().showLoadingWorkTrayListUi();
        }

        // Cancels an earlier load so only the latest result updates the list and the selection.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
        mSubscription = getView()
                .showUserLoginUiAction()// 返回用户的登录信息，进行其它的 网络操作
                .flatMap(new Func1<UserInterface, Observable<List<WorkTrayBean>>>() {
                    @Override
                    public Observable<List<WorkTrayBean>> call(UserInterface userInterface) {
                        // The argument is rebuilt on each load and kept in the field, because
                        // later selections and list UI calls reuse it.
                        mGetBuzObjListArg =
                                new WorkTrayServerInterface.GetWorkTrayListArg(userInterface);

                        mGetBuzObjListArg.setType(type);
                        mGetBuzObjListArg.setAppStaffRole(appStaffRole);

                        return WorkTrayDataManager.getWorkTrayDataModel(type)
                                .getBuzObjListObservable(mGetBuzObjListArg)
                                .setMode(2)
                                .Observable();
                    }
                })
                .map(new Func1<List<WorkTrayBean>, List<WorkTrayBean>>() {
                    @Override
                    public List<WorkTrayBean> call(List<WorkTrayBean> input) {

                        List<WorkTrayBean> ret;

                        // Example: trays [A, B], where A has issues [a1], become [All, A, B]. A's
                        // issues become [All, a1], and the new All tray holds only an All issue;
                        // both new entries use the id "N/A". The input trays are changed in place.
                        if (isShowAllOption) {
                            String allStr = getResourceString(com.welbelia.fun.malfunction.R.string.malfunction_all);
                            for (WorkTrayBean workTray : input) {
                                List<WorkIssueBean> issueClass = new ArrayList<>();
                                issueClass.add(new WorkIssueBean("N/A", allStr));
                                issueClass.addAll(workTray.getIssueClass());
                                workTray.setIssueClass(issueClass);
                            }

                            ret = new ArrayList<>();// 上面拼接在了input 中。
                            List<WorkIssueBean> trayAll = new ArrayList<>();
                            trayAll.add(new WorkIssueBean("N/A", allStr));
                            ret.add(new WorkTrayBean("N/A", allStr, trayAll));
                            ret.addAll(input);
                        } else {
                            ret = input;
                        }

                        return ret;
                    }
                })
                .subscribe(new Action1<List<WorkTrayBean>>() {
                    @Override
                    public void call(final List<WorkTrayBean> buzObjList) {
                        if (!isViewAttached()) return;
                        mWorkTrayBeanList = buzObjList;

                        // The preset tray is applied before the list UI is shown; once applied,
                        // it takes the place of the default selection below.
                        Integer previousPosition = mSelectedPosition;
                        setWorkTrayAtFirstTime(workTrayMalfunctionClassId,issueMalfunctionClassIdListStr);
                        if (isShowListUi) {
                            showWorkTrayListUi();
                        }
                        // Returns only when this load made the first selection, as through the
                        // preset id. A selection left from an earlier load does not stop the
                        // default below, so a refresh resets the selection.
                        if (previousPosition == null && mSelectedPosition != null) return;
                        int i = 0;
                        // When both options are on, index 1 skips the prepended All tray and
                        // selects the first real tray with all its issues chosen; otherwise index
                        // 0 is selected.
                        if (isShowFirstOption && isShowAllOption) i = 1;
                        selectWorkTray(i, false, isShowFirstOption && isShowAllOption);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (!isViewAttached()) return;
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailWorkTrayListUi();
                        } else if (e instanceof NoSuchElementException) {
                            getView().showEmptyWorkTrayListUi();
                        } else {
                            getView().showFailWorkTrayListUi();

                            if (e instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                                int stateCode = requestStatus.getStateCode();
                                String stateMsg = requestStatus.getStateMsg();
                                // Code 2003 shows the empty state over the fail state already
                                // shown, with no toast; other codes toast the server's message.
                                switch (stateCode) {
                                    case 2003:
                                        getView().showEmptyWorkTrayListUi();
                                        break;
                                    default:
                                        showInfo(stateMsg);
                                        break;
                                }
                            } else {
                                showInfo(com.welbelia.fun.malfunction.R.string.util_toast_failed_get_data);
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * 显示workTray ListUi
     */
    public void showWorkTrayListUi() {
        getView().showWorkTrayListUi(mGetBuzObjListArg);
    }

    /**
     * 设置WorkTray and 对应的 issue at first
     */
    private void setWorkTrayAtFirstTime(String workTrayMalfunctionClassId,String issueMalfunctionClassIdListStr) {
        // Applies only when a preset id is given and no tray has been selected yet. Each tray
        // whose id matches is selected without refreshing the list UI.
        if (TextUtils.isEmpty(workTrayMalfunctionClassId)) {
            return;
        }
        if (mSelectedPosition != null) {
            return;
        }

        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            if (mWorkTrayBeanList.get(i).getWorkTrayId().equals(workTrayMalfunctionClassId)) {
                selectWorkTrayWithoutUi(i,issueMalfunctionClassIdListStr);
            }
        }

    }

    /**
     * 在不刷新Ui的情况下，选中 某一个工作站
     */
    public void selectWorkTrayWithoutUi(final int positon,String issueMalfunctionClassIdListStr) {
        // Works like selectWorkTray, but also hands the preset issue id string to the issue
        // presenter and never asks it to show its list UI.
        mSelectedPosition = positon;
        WorkTrayBean workTrayBean8Position = getWorkTrayBean8Position(positon);
        getView().showSelectedWorkTrayUiAction(mGetBuzObjListArg, workTrayBean8Position);
        mWorkIssueListPresenter.updateWorkIssueList(workTrayBean8Position.getWorkIssue()
                , false,issueMalfunctionClassIdListStr, mGetBuzObjListArg, false);
    }

    /**
     * 这里取消相关请求
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mWorkIssueListPresenter.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
    }


    public List<WorkTrayBean> getWorkTrayBeanList() {
        return mWorkTrayBeanList;
    }

    /**
     * Throws if no list is loaded or the position is out of range, so callers must use indexes
     * taken from this list.
     */
    public WorkTrayBean getWorkTrayBean8Position(int position) {
        return mWorkTrayBeanList.get(position);
    }

    public void selectWorkTray(int positon) {
        selectWorkTray(positon, true, false);
    }

    public void selectWorkTray(int positon, boolean isShowUi, boolean allWorkIssue) {
        mSelectedPosition = positon;
        WorkTrayBean workTrayBean8Position = getWorkTrayBean8Position(positon);
        getView().showSelectedWorkTrayUiAction(mGetBuzObjListArg, workTrayBean8Position);

        mWorkIssueListPresenter.updateWorkIssueList(workTrayBean8Position.getWorkIssue(), isShowUi, mGetBuzObjListArg, allWorkIssue);
    }


    public int getCheckedTrayItem() {
        // Falls back to 0 when nothing is selected, so a chooser always has a checked item.
        return mSelectedPosition == null ? 0 : mSelectedPosition;
    }

    public int getWorkTrayListSize() {
        return mWorkTrayBeanList.size();
    }

    /**
     * Names are kept in list order, so index i of the array matches position i for selectWorkTray,
     * including the All entry when present.
     */
    public String[] getTrayStrItems() {
        String[] cstTrayItems = new String[mWorkTrayBeanList.size()];
        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            cstTrayItems[i] = mWorkTrayBeanList.get(i).getName();
        }
        return cstTrayItems;
    }

    public WorkTrayBean getSelectedWorkTrayBean() {
        return mSelectedPosition == null ? null : getWorkTrayBean8Position(mSelectedPosition);
    }

    public WorkIssueListPresenter getWorkIssueListPresenter() {
        return mWorkIssueListPresenter;
    }

    @Override
    public void showWorkIssueListUi(WorkTrayServerInterface.GetWorkTrayListArg arg) {
        // The child's argument is ignored, and this presenter's own request argument is passed to
        // the view instead.
        showWorkIssueListUi();
    }

    /**
     * 显示选中WorkIssueListUi
     */
    public void showWorkIssueListUi() {
        getView().showWorkIssueListUi(mGetBuzObjListArg);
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
    public void showSelectedWorkIssueUiAction(WorkTrayServerInterface.GetWorkTrayListArg arg, WorkIssueBean workIssueBean) {
        getView().showSelectedWorkIssueUiAction(arg, workIssueBean);
    }

    /**
     * 通过id 选中 WorkTray 和 WorkIssue
     *
     * @param workTrayId
     * @return 是否有数据可选
     */
    public boolean setSelectedItems8id(String workTrayId, String issueId) {
        // Returns false only when no list is loaded or the list is empty. Otherwise it returns
        // true even if no tray id matches, and the issue id is still passed to the issue
        // presenter.
        if (mWorkTrayBeanList == null || mWorkTrayBeanList.size() == 0) return false;
        for (int i = 0; i < mWorkTrayBeanList.size(); i++) {
            WorkTrayBean workTrayBean = mWorkTrayBeanList.get(i);
            if (workTrayBean.getWorkTrayId().equals(workTrayId)) {
                mSelectedPosition = i;
                // 构建对应 WorkIssueList
                mWorkIssueListPresenter.updateWorkIssueList(workTrayBean.getWorkIssue()
                        , false, mGetBuzObjListArg, false);
            }
        }
        mWorkIssueListPresenter.setSelectedItems8id(issueId);
        return true;
    }
}
