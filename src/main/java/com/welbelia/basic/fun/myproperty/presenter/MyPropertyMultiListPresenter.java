/*
 * Loads the signed-in user's units page by page into MyPropertyDataModel's shared paged cache and
 * tells the view which state to show. reLoadFirstPage cancels any running request, empties the
 * cache and asks for page 1. loadNextPage asks the cache for the next page number unless the cache
 * has reached the end. Each request first waits for the view's login observable, puts that user
 * into a new list argument, then subscribes to the model's page observable. Only one request runs
 * at a time, held in mSubscription, and detachView cancels it.
 */
package com.welbelia.basic.fun.myproperty.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.myproperty.model.MyPropertyDataManager;
import com.welbelia.basic.fun.myproperty.model.MyPropertyDataModel;
import com.welbelia.basic.fun.myproperty.model.MyPropertyServerInterface;
import com.welbelia.basic.fun.myproperty.model.bean.MyPropertyBean;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 分页获取登录用户名下的单位
 */
public class MyPropertyMultiListPresenter extends BasePresenter<MyPropertyMultiListView> {

    private Subscription mSubscription;

    private String mMyPropertyStatusId;

    public MyPropertyMultiListPresenter(String myPropertyStatusId) {
        mMyPropertyStatusId = myPropertyStatusId;
    }

    /**
     * 重新获取首页：先销毁缓存
     */
    public void reLoadFirstPage() {
        // Cancel first; otherwise getMyPropertyList8Page would find a running subscription and
        // skip the reload.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        MyPropertyDataManager.sMyPropertyDataModel.destroyBuzObjMultiCache();
        // The view redraws the now-empty list before page 1 arrives.
        getView().showMyPropertyListUi();
        getMyPropertyList8Page(1);
    }

    /**
     * 加载下一页，已到尽头则不加载
     */
    public void loadNextPage() {
        // Read on every call, because a reload replaces the cache with a new object.
        MyPropertyDataModel.MyPropertyMultiPageBuzObjCache cache = MyPropertyDataManager.sMyPropertyDataModel.getMyPropertyMultiPageCache();
        if (cache.isReachEnd()) {
            return;
        }
        getMyPropertyList8Page(cache.getNextPagination());
    }

    private void getMyPropertyList8Page(final int pagination) {
        if (!isViewAttached()) {
            return;
        }
        // 还在执行中，不重复请求
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // An empty cache marks the first page, which the view shows with a different loading
        // state; right after reLoadFirstPage, for example, this is true. The third flag is true
        // only on the two end-of-list paths below.
        final boolean isFirstPage = MyPropertyDataManager.sMyPropertyDataModel.getMyPropertyMultiPageCache().isEmpty();
        getView().showLoadingMyPropertyListUi(isFirstPage, true, false);

        // A new argument per request. The model stores it on the shared cache, so the user set
        // here is also used if the cache later builds its first-page request.
        final MyPropertyServerInterface.GetMyPropertyMultiListArg arg = new MyPropertyServerInterface.GetMyPropertyMultiListArg();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<MyPropertyBean>>>() {
                    @Override
                    public Observable<List<MyPropertyBean>> call(UserInterface userInterface) {
                        // The user must be set before the model call, because the request body is
                        // built from this user.
                        arg.setUser(userInterface);
                        return MyPropertyDataManager.sMyPropertyDataModel
                                .getBuzObjMultiListObservable(pagination, arg)
                                .Observable();
                    }
                })
                .subscribe(new Action1<List<MyPropertyBean>>() {
                    @Override
                    public void call(List<MyPropertyBean> myPropertyBeans) {
                        // The view may be gone by the time the request finishes; in that case
                        // nothing is shown.
                        if (!isViewAttached()) {
                            return;
                        }
                        // The loaded list is not passed to the view; the success handler only
                        // clears loading and asks for a redraw.
                        getView().showLoadingMyPropertyListUi(false, false, false);
                        getView().showMyPropertyListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors handled by the common helper still reset the loading state and
                        // show the failure view.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingMyPropertyListUi(false, false, false);
                            getView().showFailMyPropertyListUi();
                            return;
                        }
                        // Read once so both end cases can choose between the end marker and the
                        // empty view; a user with no units, for example, leaves the cache empty
                        // and gets the empty view.
                        boolean isEmpty = MyPropertyDataManager.sMyPropertyDataModel.getMyPropertyMultiPageCache().isEmpty();
                        // 没有下一页了：有数据则显示尽头，没有则显示空列表
                        if (throwable instanceof NoSuchElementException) {
                            getView().showLoadingMyPropertyListUi(false, false, true);
                            if (isEmpty) {
                                getView().showEmptyMyPropertyListUi();
                            }
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            //统一控制无权限和安全错误
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                // When the helper has handled an authority error, the loading
                                // state is left unchanged.
                                return;
                            }
                            // Server code 2003 is handled exactly like NoSuchElementException: the
                            // list is treated as ended.
                            if (requestStatus.getStateCode() == 2003) {
                                getView().showLoadingMyPropertyListUi(false, false, true);
                                if (isEmpty) {
                                    getView().showEmptyMyPropertyListUi();
                                }
                                return;
                            }
                            // Other server codes show the failure view with the server's own
                            // message.
                            getView().showLoadingMyPropertyListUi(false, false, false);
                            getView().showFailMyPropertyListUi();
                            showInfo(requestStatus.getStateMsg());
                            return;
                        }
                        // Any other throwable gets the generic message and is logged.
                        getView().showLoadingMyPropertyListUi(false, false, false);
                        getView().showFailMyPropertyListUi();
                        showInfo(com.welbelia.basic.fun.R.string.util_toast_failed_get_data);
                        L.e(throwable);
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops pending callbacks; they also check isViewAttached in case one is
        // already running.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
