/*
 * Loads one list of malfunction classes for the logged-in user and keeps it for a view that offers
 * single or multiple choice. A load goes from the view's login observable into
 * FulDataManager.GetFulTagListObservable, replaces the stored list on success and tells the view
 * which kind of list arrived. Single choice stores one bean. Multiple choice keeps a set of ids,
 * seeded from a comma string and written back in list order. detachView cancels the latest load.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulClassTagListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 执修分类列表（GetMalfunctionClass：1 修缮类别，4 LongItem）：可单选（selectFulClassTag），也可多选（switchClassCheck）
 */
public class FulClassTagListPresenter extends BasePresenter<FulClassTagListView> {

    /**
     * Type codes sent with the request; they also pick which view callback shows the result.
     */
    private static final int TYPE_1_DEFECT_CLASS = 1;
    private static final int TYPE_4_LONG_ITEM = 4;

    /**
     * Each load overwrites this field; detachView cancels whichever load it holds.
     */
    private Subscription mSubscription;
    /**
     * Starts empty, so size and name calls work before the first load; each successful load
     * replaces it whole.
     */
    private List<FulTagBean> mFulTagBeanList = new ArrayList<>();
    /**
     * Not reset by a reload, so it can still point to a bean from an earlier list.
     */
    private FulTagBean mSelectedFulTagBean;
    /**
     * Ids are matched as strings against getMalfunctionClassId. The set is kept across reloads, so
     * checks survive a refresh while the ids stay the same.
     */
    private final Set<String> mCheckedIdSet = new HashSet<>();

    public void updateFulClassTagList4DefectClass() {
        updateFulClassTagList(TYPE_1_DEFECT_CLASS);
    }

    public void updateFulClassTagList4LongItem() {
        updateFulClassTagList(TYPE_4_LONG_ITEM);
    }

    private void updateFulClassTagList(final int type) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingFulClassTagListUi();
        // The request is built only after the login observable emits a user, since it needs that
        // user's id and token.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<FulTagBean>>>() {
                    @Override
                    public Observable<ArrayList<FulTagBean>> call(UserInterface user) {
                        return FulDataManager.GetFulTagListObservable(user, type);
                    }
                })
                .subscribe(new Action1<ArrayList<FulTagBean>>() {
                    @Override
                    public void call(ArrayList<FulTagBean> list) {
                        // If the view went away during the request, the result is dropped and the
                        // stored list stays as it was.
                        if (!isViewAttached()) {
                            return;
                        }
                        mFulTagBeanList = list;
                        // Any type other than 4 uses the defect-class callback, so type 1 lands
                        // here.
                        if (type == TYPE_4_LONG_ITEM) {
                            getView().showFulClassTagListUi4LongItem();
                        } else {
                            getView().showFulClassTagListUi4DefectClass();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Order matters. Errors the shared utility handles come first and end with
                        // the fail UI. A NoSuchElementException means no data and shows the empty
                        // UI. Anything else shows the fail UI plus a message.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailFulClassTagListUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyFulClassTagListUi();
                            return;
                        }
                        getView().showFailFulClassTagListUi();
                        // A server error code shows the server's own message; other errors show a
                        // generic text and print the stack trace.
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    public List<FulTagBean> getFulTagBeanList() {
        return mFulTagBeanList;
    }

    public FulTagBean getFulTagBean8Position(int position) {
        // There is no bounds check here: an index outside the list throws
        // IndexOutOfBoundsException.
        return mFulTagBeanList.get(position);
    }

    public int getFulClassTagListSize() {
        return mFulTagBeanList.size();
    }

    /**
     * @return 各分类的名称，供单选对话框
     */
    public String[] getFulTagStrItems() {
        // The names keep list order, so the index a dialog returns can be passed straight to
        // selectFulClassTag.
        String[] items = new String[mFulTagBeanList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = mFulTagBeanList.get(i).getName();
        }
        return items;
    }

    /**
     * 单选一个分类；超出范围的位置不选
     */
    public void selectFulClassTag(int position) {
        if (position < 0 || position >= mFulTagBeanList.size()) {
            return;
        }
        // The choice is stored even with no view attached; only the view update needs one.
        mSelectedFulTagBean = mFulTagBeanList.get(position);
        if (isViewAttached()) {
            getView().showSelectedFulClassTagUiAction(mSelectedFulTagBean);
        }
    }

    /**
     * @return 单选的分类；还没选时为 null
     */
    public FulTagBean getSelectedFulTagBean8Position() {
        return mSelectedFulTagBean;
    }

    /**
     * @param idList 默认勾选的分类 id，以英文逗号隔开
     */
    public void setDefaultCheckedIdList(String idList) {
        // Clearing first means each call replaces the earlier defaults rather than adding to them.
        mCheckedIdSet.clear();
        if (!TextUtils.isEmpty(idList)) {
            // The string is split on commas with no trimming. For example, "3,7" gives {"3","7"},
            // but "3, 7" gives " 7", which matches no id. Trailing empty parts are dropped by
            // split.
            mCheckedIdSet.addAll(Arrays.asList(idList.split(",")));
        }
    }

    public boolean isClassCheck(FulTagBean bean) {
        return mCheckedIdSet.contains(bean.getMalfunctionClassId());
    }

    public void switchClassCheck(FulTagBean bean) {
        // This is a toggle: remove returns false when the id was not checked, and only then is the
        // id added. Beans that share an id share one check.
        if (!mCheckedIdSet.remove(bean.getMalfunctionClassId())) {
            mCheckedIdSet.add(bean.getMalfunctionClassId());
        }
    }

    /**
     * @return 勾选的分类 id（按列表次序），以英文逗号隔开；没有时为 ""
     */
    public String getMalfunctionClassIdList() {
        StringBuilder builder = new StringBuilder();
        // The loop walks the list rather than the set, so the order follows the list and checked
        // ids missing from the current list are left out. For example, list ids 5, 2, 9 with
        // checked {9, 5, 8} give "5,9".
        for (FulTagBean bean : mFulTagBeanList) {
            if (mCheckedIdSet.contains(bean.getMalfunctionClassId())) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(bean.getMalfunctionClassId());
            }
        }
        return builder.toString();
    }

    @Override
    public void detachView(boolean retainInstance) {
        // After the base detach, the pending load is cancelled so its callbacks no longer run.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
