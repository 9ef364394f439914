/*
 * Loads the position class tags (type 2) for the logged-in user through HandoverV2DataManager and
 * keeps the list and a selected index for the view. Each update cancels any earlier request, so
 * the newest response wins, and each successful load resets the selection to the first tag. The
 * loading UI is shown only before the first list arrives, so later refreshes replace the data with
 * no loading state. Errors go to common handling first, then empty, then failure with a message.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverTagBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverClassTagListView;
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
 * 事项的位置类别（GetMalfunctionClass Type 2）列表与所选的一项
 */
public class PrehandoverClassTagListPresenter extends BasePresenter<PrehandoverClassTagListView> {

    /**
     * GetMalfunctionClass 的 Type：2 事项位置
     */
    private static final int TAG_TYPE_POSITION = 2;

    /**
     * Null until the first successful load; each later load replaces it as a whole.
     */
    private List<PrehandoverTagBean> mPrehandoverTagBeanList;
    /**
     * An index into the list. Each load resets it to 0, and selectPrehandoverClassTag sets it with
     * no check against the list size.
     */
    private int mSelectedPosition;
    private Subscription mSubscription;

    public void updatePrehandoverClassTagList4Position() {
        if (!isViewAttached()) {
            return;
        }
        // Show loading only when there is nothing to display yet.
        if (mPrehandoverTagBeanList == null) {
            getView().showLoadingPrehandoverClassTagListUi();
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            // Cancels a pending request so an older response cannot overwrite a newer one.
            mSubscription.unsubscribe();
        }
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<PrehandoverTagBean>>>() {
                    @Override
                    public Observable<ArrayList<PrehandoverTagBean>> call(UserInterface user) {
                        return HandoverV2DataManager.GetPrehandoverTagListObservable(user, TAG_TYPE_POSITION);
                    }
                })
                .subscribe(new Action1<ArrayList<PrehandoverTagBean>>() {
                    @Override
                    public void call(ArrayList<PrehandoverTagBean> list) {
                        if (!isViewAttached()) {
                            return;
                        }
                        mPrehandoverTagBeanList = list;
                        // A new list may differ from the old one, so the old index is dropped and
                        // the first tag is selected.
                        mSelectedPosition = 0;
                        getView().showPrehandoverClassTagListUi4PositionClass();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the common handler takes the error, only the failure UI is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailPrehandoverClassTagListUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            // No tags came back, so the list shows as empty, not as failed.
                            getView().showEmptyPrehandoverClassTagListUi();
                            return;
                        }
                        getView().showFailPrehandoverClassTagListUi();
                        // Server errors show their state message; anything else shows the generic
                        // toast and prints its stack trace.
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
     * @return 位置类别；还没有取得时为 null
     */
    public List<PrehandoverTagBean> getPrehandoverTagBeanList() {
        return mPrehandoverTagBeanList;
    }

    public void selectPrehandoverClassTag(int position) {
        // The index is stored even before any list exists, but the view is told only once a list
        // has loaded. An index outside the list throws from List.get.
        mSelectedPosition = position;
        if (isViewAttached() && mPrehandoverTagBeanList != null) {
            getView().showSelectedPrehandoverClassTagUiAction(mPrehandoverTagBeanList.get(position));
        }
    }

    /**
     * @return 所选的位置类别（未选时为第一项）
     */
    public PrehandoverTagBean getSelectedPrehandoverTagBean8Position() {
        // Requires a loaded, non-empty list; for example, after a load of three tags with no
        // selection, it returns the first tag.
        return mPrehandoverTagBeanList.get(mSelectedPosition);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops a pending tag request when the view goes away.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
