/*
 * Loads the category list once the view supplies a logged-in user, and keeps that list together
 * with the selected position. It passes the selected category on to a nested
 * WorkIssueListPresenter, which is attached to and detached from the same view. updateWorkTrayList
 * replaces the list and finds the selection again by id. selectWorkTray changes the selection by
 * index. getTrayStrItems and getCheckedTrayItem give a single-choice list its names and its
 * checked index, and both line up with the indexes selectWorkTray accepts.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter.WorkIssueListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayListView;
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
 * 事项类别列表（GetWorkTrayList）与所选的类别；所选类别下的状况由 getWorkIssueListPresenter 处理
 */
public class WorkTrayListPresenter extends BasePresenter<WorkTrayListView> {

    private final WorkTrayDataModel mWorkTrayDataModel = new WorkTrayDataModel();
    private final WorkIssueListPresenter mWorkIssueListPresenter = new WorkIssueListPresenter();
    private List<WorkTrayBean> mWorkTrayBeanList = new ArrayList<>();
    /**
     * -1 means no category is selected. The value is an index into mWorkTrayBeanList, so whenever
     * that list is replaced the index must be worked out again, as the load callback does.
     */
    private int mSelectedPosition = -1;
    /**
     * Holds the load in progress. Starting a new load or detaching the view cancels it, so at most
     * one response reaches the callbacks.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(WorkTrayListView view) {
        // The nested presenter must share this view so that issue selections reach the same
        // screen.
        mWorkIssueListPresenter.attachView(view);
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        mWorkIssueListPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        // Cancelling drops a pending response, so its callbacks never run against a view that is
        // gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public WorkIssueListPresenter getWorkIssueListPresenter() {
        return mWorkIssueListPresenter;
    }

    /**
     * 取得类别后显示列表以供选择
     */
    public void updateWorkTrayList() {
        updateWorkTrayList(true, null, null);
    }

    /**
     * @param isShowListUi 取得后显示列表以供选择
     * @param workTrayId   默认选的类别；null 表示保留现有的选择
     * @param issueIdList  默认选的状况，以英文逗号隔开
     */
    public void updateWorkTrayList(final boolean isShowListUi, final String workTrayId, final String issueIdList) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingWorkTrayListUi();
        // Without this cancel, a slower earlier response could overwrite the list after a newer
        // request had finished.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Each user emitted by the login step triggers one list fetch for that user, and the
        // fetched list flows into the success callback.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<WorkTrayBean>>>() {
                    @Override
                    public Observable<List<WorkTrayBean>> call(UserInterface user) {
                        return mWorkTrayDataModel.getBuzObjListObservable(new WorkTrayServerInterface.GetWorkTrayListArg(user)).Observable();
                    }
                })
                .subscribe(new Action1<List<WorkTrayBean>>() {
                    @Override
                    public void call(List<WorkTrayBean> list) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Read before the list is swapped, because getSelectedWorkTrayBean indexes
                        // whichever list is current.
                        WorkTrayBean previous = getSelectedWorkTrayBean();
                        mWorkTrayBeanList = list;
                        // Without a tray id the chosen tray is kept: found again by its id, not its place.
                        String trayId = workTrayId != null ? workTrayId : previous != null ? previous.getWorkTrayId() : null;
                        // When ids repeat, the last match wins. For example, if the previous
                        // selection is id B and the new list is C, A, B, the position becomes 2.
                        // With no id at all, the position is left as it was.
                        if (trayId != null) {
                            mSelectedPosition = -1;
                            for (int i = 0; i < list.size(); i++) {
                                if (TextUtils.equals(trayId, list.get(i).getWorkTrayId())) {
                                    mSelectedPosition = i;
                                }
                            }
                        }
                        // The previous category is missing from the new list, so the issue
                        // presenter is cleared rather than left pointing at a stale category.
                        if (workTrayId == null && previous != null && mSelectedPosition < 0) {
                            mWorkIssueListPresenter.setWorkTray(null, null);
                        }
                        // An explicit id always resets the issue presenter, with null when the id
                        // is not found. The view is told of the selection only when a category
                        // matched.
                        if (workTrayId != null) {
                            WorkTrayBean selected = getSelectedWorkTrayBean();
                            mWorkIssueListPresenter.setWorkTray(selected, issueIdList);
                            if (selected != null) {
                                getView().showSelectedWorkTrayUiAction(selected);
                                getView().showSelectedWorkIssueUiAction(mWorkIssueListPresenter.getSelectedMultiWorkIssueBeen());
                            }
                        }
                        if (isShowListUi) {
                            getView().showWorkTrayListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The shared handler deals with common failures first. If it handles the
                        // error, only the failure UI is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailWorkTrayListUi();
                            return;
                        }
                        // This exception is shown as an empty list, not as a failure.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyWorkTrayListUi();
                            return;
                        }
                        getView().showFailWorkTrayListUi();
                        // A server error shows the server's message. Any other error shows a
                        // generic text and prints the stack trace.
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @return 各类别的名称
     */
    public String[] getTrayStrItems() {
        // Names keep list order, so index i here is the position selectWorkTray expects.
        String[] items = new String[mWorkTrayBeanList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = mWorkTrayBeanList.get(i).getName();
        }
        return items;
    }

    /**
     * @return 所选类别的位置；还没选时为 0
     */
    public int getCheckedTrayItem() {
        // No selection maps to 0, so the chooser highlights the first item. For example, -1
        // becomes 0 and 3 stays 3.
        return mSelectedPosition < 0 ? 0 : mSelectedPosition;
    }

    /**
     * 选类别；换了类别时清除已选的状况
     */
    public void selectWorkTray(int position) {
        // Out-of-range positions are ignored, and so is any call made before a list has loaded.
        if (position < 0 || position >= mWorkTrayBeanList.size()) {
            return;
        }
        // Choosing the same position again keeps the chosen issues, but the view below is still
        // refreshed.
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            mWorkIssueListPresenter.setWorkTray(getSelectedWorkTrayBean(), null);
        }
        if (isViewAttached()) {
            getView().showSelectedWorkTrayUiAction(getSelectedWorkTrayBean());
            getView().showSelectedWorkIssueUiAction(mWorkIssueListPresenter.getSelectedMultiWorkIssueBeen());
        }
    }

    /**
     * @return 所选的类别；还没选时为 null
     */
    public WorkTrayBean getSelectedWorkTrayBean() {
        // Also covers a position left beyond the end of a shorter list.
        if (mSelectedPosition < 0 || mSelectedPosition >= mWorkTrayBeanList.size()) {
            return null;
        }
        return mWorkTrayBeanList.get(mSelectedPosition);
    }
}
