/*
 * Runs a paged list of the user's course registration records for one status filter. Each page
 * load waits for a logged-in user from the view, puts that user into a fresh request argument, and
 * asks this presenter's own data model for the page. The rows then sit in the model's page cache,
 * and the view reads them by position. One subscription field marks a running load: reload,
 * refresh and next-page calls are ignored while it runs, and detaching the view cancels it.
 * Failures are sorted into common errors, end of data, authority errors and others, each ending
 * the loading state differently.
 */
package com.welbelia.fun.interestclass.registerrecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordDataModel;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 我的报名记录（GetRegCourseList，分页）。每个 presenter 有自己的 RegisterRecordDataModel，页面数据从其分页缓存读取
 */
public class RegisterRecordMultiListPresenter extends BasePresenter<RegisterRecordMultiListView> {
    /**
     * Status filter sent with every page request; fixed for the presenter's life.
     */
    private final String mRegisterRecordStatusId;
    /**
     * Private to this presenter, so lists for different statuses keep separate page caches.
     */
    private final RegisterRecordDataModel mRegisterRecordDataModel;
    /**
     * Non-null and still subscribed only while a page load is running.
     */
    private Subscription mSubscription;

    public RegisterRecordMultiListPresenter(String registerRecordStatusId) {
        mRegisterRecordStatusId = registerRecordStatusId;
        mRegisterRecordDataModel = new RegisterRecordDataModel();
    }

    private boolean isLoading() {
        return mSubscription != null && !mSubscription.isUnsubscribed();
    }

    /**
     * 没有缓存的页时重新加载
     */
    public void checkRefresh() {
        // A running load will fill the cache itself, so nothing more is started.
        if (isLoading()) return;
        // Only an empty cache triggers a reload; cached pages are kept as they are.
        if (mRegisterRecordDataModel.getRegisterRecordMultiPageCache().isEmpty()) reLoadFirstPage();
    }

    public void reLoadFirstPage() {
        if (isLoading()) return;
        // Clearing first makes the load below see an empty cache, so it is treated as the first
        // page.
        mRegisterRecordDataModel.destroyBuzObjMultiCache();
        getView().showRegisterRecordListUi();
        getRegisterRecordList8Page(1);
    }

    public void loadNextPage() {
        RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache cache = mRegisterRecordDataModel.getRegisterRecordMultiPageCache();
        // Stops once the cache reports the end; otherwise asks for the page number the cache says
        // comes next, and the loading guard is applied in the called method.
        if (cache.isReachEnd()) return;
        getRegisterRecordList8Page(cache.getNextPagination());
    }

    /**
     * Does nothing without an attached view or while another load runs. On success the list passed
     * to the callback is not read; the view gets its rows from the model's cache.
     */
    private void getRegisterRecordList8Page(final int page) {
        if (!isViewAttached()) return;
        if (isLoading()) return;
        // An empty cache means this is the first page, which the view shows with its waiting
        // screen.
        boolean isFirstPage = mRegisterRecordDataModel.getRegisterRecordMultiPageCache().isEmpty();
        getView().showLoadingRegisterRecordListUi(isFirstPage, true, false);
        // Built before login resolves; the user is filled in inside flatMap.
        final RegisterRecordServerInterface.GetRegisterRecordMultiListArg arg =
                new RegisterRecordServerInterface.GetRegisterRecordMultiListArg(mRegisterRecordStatusId);
        // Keeping the subscription lets isLoading and detachView see this load.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<RegisterRecordBean>>>() {
                    @Override
                    public Observable<List<RegisterRecordBean>> call(UserInterface user) {
                        arg.setUser(user);
                        return mRegisterRecordDataModel.getBuzObjMultiListObservable(page, arg).Observable();
                    }
                })
                .subscribe(new Action1<List<RegisterRecordBean>>() {
                    @Override
                    public void call(List<RegisterRecordBean> registerRecordBeans) {
                        // Callbacks can arrive after the view has detached, so each one checks
                        // first.
                        if (!isViewAttached()) return;
                        getView().showLoadingRegisterRecordListUi(false, false, false);
                        getView().showRegisterRecordListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // Errors the shared helper already handled with the view only end loading
                        // and show the failure state.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingRegisterRecordListUi(false, false, false);
                            getView().showFailRegisterRecordListUi();
                            return;
                        }
                        RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache cache = mRegisterRecordDataModel.getRegisterRecordMultiPageCache();
                        // NoSuchElementException means no more data. Loading ends with the no-more
                        // flag set, and the empty state appears only when no page is cached. For
                        // example, an empty page 3 keeps pages 1 and 2 on screen.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showLoadingRegisterRecordListUi(false, false, true);
                            if (cache.isEmpty()) getView().showEmptyRegisterRecordListUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // Authority codes the helper handled end as a plain failure without a
                            // message.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                getView().showLoadingRegisterRecordListUi(false, false, false);
                                getView().showFailRegisterRecordListUi();
                                return;
                            }
                            // State code 2003 is treated like NoSuchElementException: end of data,
                            // and the empty state only when the cache is empty.
                            if (requestStatus.getStateCode() == 2003) {
                                getView().showLoadingRegisterRecordListUi(false, false, true);
                                if (cache.isEmpty()) getView().showEmptyRegisterRecordListUi();
                            } else {
                                // Any other code shows the server's message beside the failure
                                // state.
                                getView().showLoadingRegisterRecordListUi(false, false, false);
                                getView().showFailRegisterRecordListUi();
                                showInfo(requestStatus.getStateMsg());
                            }
                        } else {
                            // Non-code errors show the generic failed-to-get-data text and print
                            // the stack trace.
                            getView().showLoadingRegisterRecordListUi(false, false, false);
                            getView().showFailRegisterRecordListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a running load so its callbacks stop after detach. The field still points to the
        // unsubscribed subscription, which isLoading then reads as idle.
        if (isLoading()) {
            mSubscription.unsubscribe();
        }
    }

    public RegisterRecordBean getRegisterRecordBean8Position(int position) {
        // Both accessors read the model's page cache, which reLoadFirstPage clears.
        return mRegisterRecordDataModel.getRegisterRecordMultiPageCache().getPageBuzObj8Position(position);
    }

    public int getRegisterRecordListSize() {
        return mRegisterRecordDataModel.getRegisterRecordMultiPageCache().getPageBuzObjListSize();
    }
}
