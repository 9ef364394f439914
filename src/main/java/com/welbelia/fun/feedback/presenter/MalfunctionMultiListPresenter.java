/*
 * Drives the list of the user's feedback records. It empties the shared multi-page cache, waits
 * for the view to supply a logged-in user, asks the data manager for page 1, and then tells the
 * view to show the list, an empty state or a failure. The records stay in the static
 * FeedbackDataManager held by MalfunctionMainManager, so the adapter reads them through the
 * position and count getters rather than from the emitted list. One subscription is kept so that a
 * reload or a detach can cancel the request in flight.
 */
package com.welbelia.fun.feedback.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.feedback.R;
import com.welbelia.fun.feedback.model.FeedbackDataManager;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.MalfunctionServerInterface;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.view.inter.MalfunctionMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 用户的意见反馈记录：后台的第一页（列表存在共用的 FeedbackDataManager 中）
 */
public class MalfunctionMultiListPresenter extends BasePresenter<MalfunctionMultiListView> {
    /**
     * Holds only the latest first-page request; it is cancelled before a new load starts and again
     * on detach.
     */
    private Subscription mSubscription;

    /**
     * Every call reaches the same static manager, so the cache is shared with the rest of the
     * feature and outlives this presenter.
     */
    private static FeedbackDataManager getDataManager() {
        return MalfunctionMainManager.sFeedbackDataManager;
    }

    /**
     * 清除已取得的记录后重新取第一页
     */
    public void reLoadFirstPage() {
        if (!isViewAttached()) {
            return;
        }
        // Cancelling first keeps a late result from an earlier load from touching the view after
        // the cache has been cleared.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Because the cache is emptied before the request, the count getter returns 0 while
        // loading and the list renders empty under the loading UI.
        getDataManager().destroyBuzObjMultiCache();
        getView().showMalfunctionListUi();
        getView().showLoadingMalfunctionListUi(true, true, false);
        // The chain starts only once the view emits a logged-in user, and that user is built into
        // the page-1 request argument.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<MalfunctionBean>>>() {
                    @Override
                    public Observable<List<MalfunctionBean>> call(UserInterface user) {
                        MalfunctionServerInterface.GetMalfunctionMultiListArg arg = new MalfunctionServerInterface.GetMalfunctionMultiListArg(user);
                        return getDataManager().getBuzObjMultiListObservable(1, arg).Observable();
                    }
                })
                .subscribe(new Action1<List<MalfunctionBean>>() {
                    @Override
                    public void call(List<MalfunctionBean> malfunctionBeans) {
                        // Results can arrive after the fragment has detached, so each callback
                        // checks the view first.
                        if (!isViewAttached()) {
                            return;
                        }
                        // The emitted list is ignored here; the view redraws from the cache
                        // through getMalfunctionBeanListCount and getMalfunctionBean8Position.
                        getView().showLoadingMalfunctionListUi(false, false, false);
                        getView().showMalfunctionListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showLoadingMalfunctionListUi(false, false, true);
                        // Errors are tried in order: common model-source errors, then
                        // NoSuchElementException as an empty result, then server error codes, then
                        // anything else as a generic failure with a toast.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailMalfunctionListUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyMalfunctionListUi();
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // Authority errors are handed to the view's own handlers, which end
                            // the handling here.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                return;
                            }
                            // Server state 2003 is shown as an empty list instead of a failure;
                            // any other code shows a failure with the server's message.
                            if (requestStatus.getStateCode() == 2003) {
                                getView().showEmptyMalfunctionListUi();
                            } else {
                                getView().showFailMalfunctionListUi();
                                showInfo(requestStatus.getStateMsg());
                            }
                            return;
                        }
                        getView().showFailMalfunctionListUi();
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * @return 该位置没有记录时为 null
     */
    public MalfunctionBean getMalfunctionBean8Position(int position) {
        // Checking against the cached size turns an out-of-range adapter position, such as -1 or
        // the count itself, into null instead of a lookup into the cache.
        if (position < 0 || position >= getMalfunctionBeanListCount()) {
            return null;
        }
        return getDataManager().getFeedbackMultiPageCache().getPageBuzObj8Position(position);
    }

    public int getMalfunctionBeanListCount() {
        return getDataManager().getFeedbackMultiPageCache().getPageBuzObjListSize();
    }

    /**
     * A position with no record is ignored without any UI change.
     */
    public void selectMalfunction(int position) {
        MalfunctionBean malfunctionBean = getMalfunctionBean8Position(position);
        if (malfunctionBean != null) {
            getView().showSelectedMalfunctionUiAction(malfunctionBean);
        }
    }

    /**
     * 离开列表：下次进入时重新取
     */
    public void clearCache() {
        // Sets the shared first-entry flag so that the next entry into the list loads again.
        MalfunctionMainManager.sIsFirstIn = true;
        getDataManager().destroyBuzObjMultiCache();
    }

    public String getTitleStr4List(MalfunctionBean malfunctionBean) {
        return malfunctionBean.getTitle();
    }

    public String formatTimeStr(String time) {
        // Joda parses the string as ISO 8601 and prints it to minute precision; a string it cannot
        // parse throws IllegalArgumentException.
        return new DateTime(time).toString("yyyy-MM-dd HH:mm");
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The base detach runs first, and unsubscribing then stops any callback still pending.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
