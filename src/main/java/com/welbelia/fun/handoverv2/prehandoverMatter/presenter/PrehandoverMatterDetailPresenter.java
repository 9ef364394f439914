/*
 * Loads one matter, meaning a malfunction at one location, for the detail page and keeps it for
 * the page's item list. updateMatterUI waits for the view's login observable to supply a user and
 * fetches the MalfunctionClassBean through HandoverV2DataManager. It stores the bean, then pushes
 * the info fields and the item list to the view. The count and item getters read that stored bean.
 * A new call or detachView cancels any fetch still running, so at most one runs at a time.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverMatterDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 缺陷某位置的事项详情（GetMalfunctionMatterDetails）
 */
public class PrehandoverMatterDetailPresenter<V extends PrehandoverMatterDetailView> extends BasePresenter<V> {

    private final String mMalfunctionId;
    private final String mMalfunctionClassId;
    /**
     * Null until the first successful fetch; a failed reload does not clear it, so the getters
     * keep serving the last good result.
     */
    private MalfunctionClassBean mMalfunctionClassBean;
    /**
     * Handle of the running fetch, kept so that a reload or a detach can cancel it.
     */
    private Subscription mSubscription;

    /**
     * @param malfunctionId      缺陷（修繕單）id；"0" 为本地未提交的事项
     * @param malfunctionClassId 位置 id
     */
    public PrehandoverMatterDetailPresenter(String malfunctionId, String malfunctionClassId) {
        mMalfunctionId = malfunctionId;
        mMalfunctionClassId = malfunctionClassId;
    }

    public void updateMatterUI() {
        if (!isViewAttached()) {
            return;
        }
        // Cancelling an unfinished earlier fetch keeps an older response from arriving late and
        // overwriting a newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingMatterDetailUi();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<MalfunctionClassBean>>() {
                    @Override
                    public Observable<MalfunctionClassBean> call(UserInterface user) {
                        // Runs once for each user the login observable emits; the user and both
                        // ids go to the data manager together.
                        return HandoverV2DataManager.getMatterDetailObservable(user, mMalfunctionId, mMalfunctionClassId);
                    }
                })
                .subscribe(new Action1<MalfunctionClassBean>() {
                    @Override
                    public void call(MalfunctionClassBean bean) {
                        // The bean is stored before the attach check, so the data is kept even
                        // when no view is there to show it.
                        mMalfunctionClassBean = bean;
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().updateMatterInfoUi(bean.getSubmitTime(), bean.getMatterPlaceName(), bean.getOwnerPhone());
                        // The list's loading state is shown and then replaced at once by the list
                        // built from the same bean.
                        getView().showLoadingMatterItemListUi();
                        getView().updateMatterItemListUi(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the shared handler reports that it dealt with the error, only the
                        // fail state is shown and no extra message is added here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailMatterDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyMatterDetailUI();
                        } else {
                            getView().showFailMatterDetailUi();
                            // Server errors carry their own status message; any other error gets
                            // the generic toast plus a stack trace.
                            if (throwable instanceof ErrorCodeException) {
                                showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Returns null until a fetch has succeeded.
     */
    public MalfunctionClassBean getMalfunctionClass() {
        return mMalfunctionClassBean;
    }

    /**
     * @return 事项的项数；还没有取得时为 0
     */
    public int getMatterListCount() {
        // A missing bean and a null item list both count as zero, so the list can ask for its size
        // before loading finishes.
        if (mMalfunctionClassBean == null || mMalfunctionClassBean.getPrehandoverItems() == null) {
            return 0;
        }
        return mMalfunctionClassBean.getPrehandoverItems().size();
    }

    /**
     * The position must be below getMatterListCount(), and the bean with its item list must
     * already be loaded.
     */
    public PrehandoverItemBean getPrehandoverMatterItem8position(int position) {
        return mMalfunctionClassBean.getPrehandoverItems().get(position);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the fetch so that no callback runs for a page that is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
