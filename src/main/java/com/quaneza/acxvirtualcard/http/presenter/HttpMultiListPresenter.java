/*
 * Drives a paged list view: it requests pages through HttpDataModel, turns each result or error
 * into calls on HttpMultiListView, and exposes the model's page cache to the view by position.
 * checkRefresh, reLoadFirstPage and loadNextPage all end in getHttpList8Page, which stores the
 * running request in mSubscription. While that subscription is live, every entry point returns
 * without doing anything, so only one page request runs at a time. detachView cancels the live
 * request, which also reopens the guard. The status id given to the constructor is sent with every
 * page request.
 */
package com.quaneza.acxvirtualcard.http.presenter;

import com.quaneza.acxvirtualcard.R;
import com.quaneza.acxvirtualcard.http.model.HttpDataModel;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface;
import com.quaneza.acxvirtualcard.http.model.bean.HttpBean;
import com.quaneza.acxvirtualcard.http.view.inter.HttpMultiListView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * http多页数据获取表演器
 *
 */
public class HttpMultiListPresenter extends BasePresenter<HttpMultiListView> {
    /**
     * Passed into every GetHttpMultiListArg, so all pages are fetched for the same status.
     */
    private String mHttpStatusId;           //状态id
    /**
     * Non-null and not unsubscribed means a page request is running; the methods below use this as
     * their busy flag.
     */
    private Subscription mSubscription;
    private HttpDataModel mHttpDataModel;

    /**
     * 构造方法
     * @param httpStatusId             状态id
     */
    public HttpMultiListPresenter(String httpStatusId) {
        mHttpStatusId = httpStatusId;
        mHttpDataModel = new HttpDataModel();
    }

    /**
     * 检测是否需要刷新
     */
    public void checkRefresh() {
        // Skips while a request runs; otherwise it loads page 1 only if nothing is cached yet, so
        // calling this on every resume does not refetch a filled list.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        if (getHttpDataModel().getHttpMultiPageCache().isEmpty()) {

            reLoadFirstPage();
        }
    }

    /**
     * 重新加载首页
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // Clears the cached pages before fetching, so the view shows no stale rows and page
        // numbering restarts at 1.
        getHttpDataModel().destroyBuzObjMultiCache();
        getView().showHttpListUi();
        loadFirstPage();
    }

    /*########################数据获取和本地数据缓存相关##############################################*/

    private HttpDataModel getHttpDataModel() {
        return mHttpDataModel;
    }

    private void loadFirstPage() {
        getHttpList8Page(1);
    }

    public void loadNextPage() {
        HttpDataModel.HttpMultiPageBuzObjCache httpMultiPageCache = getHttpDataModel().getHttpMultiPageCache();
        // Once the cache has reached the last page, further load-more triggers do nothing;
        // otherwise the cache supplies the page number after the ones already loaded.
        if (httpMultiPageCache.isReachEnd()) {
            return;
        }
        getHttpList8Page(httpMultiPageCache.getNextPagination());
    }

    public void getHttpList8Page(int pageNumber) {
        if (!isViewAttached()) {
            return;
        }

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            //如果注册了,说明还是在请求，那么，就什么都不操作。
            return;
        }

        // The loading call's first flag is true only when no rows are cached, letting the view
        // tell a first load from a load-more.
        boolean isEmptyData = getHttpDataModel().getHttpMultiPageCache().isEmpty();
        getView().showLoadingHttpListUi(isEmptyData, true, false);
        HttpServerInterface.GetHttpMultiListArg arg = new HttpServerInterface.GetHttpMultiListArg(mHttpStatusId);
        mSubscription = getHttpDataModel().getBuzObjMultiListObservable(pageNumber, arg)
                .setDefaultCreator(new Func1<MutiPageRequester, Observable<List<HttpBean>>>() {
                    @Override
                    public Observable<List<HttpBean>> call(MutiPageRequester requester) {
                        List<HttpBean> cardList = new ArrayList<>();
                        for (int i = 0; i < 20; i++) {
                            cardList.add(new HttpBean(i + "", "Http " + i));
                        }
                        return Observable.just(cardList);
                    }
                }, new Func1<List<HttpBean>, String>() {
                    @Override
                    public String call(List<HttpBean> data) {
                        return new Gson().toJson(data);
                    }
                })
                .setMode(5)
                .Observable()
                .subscribe(new Action1<List<HttpBean>>() {
                    @Override
                    public void call(List<HttpBean> httpBeanList) {
                        //HttpDataModel中使用了缓存机制
                        if (!isViewAttached()) {
                            return;
                        }

                        // Only the page size is used here; rows are read through the cache
                        // accessors at the end of this class. A page shorter than 10 marks the
                        // end: 7 items give isReachEnd true, while the 20 generated items give
                        // false.
                        int pageCount = httpBeanList.size();
                        //目前还有数据模拟，后续需要修改
                        final int PAGE_DATA_COUNT_IN_PAGE = 10;
                        boolean isReachEnd = pageCount < PAGE_DATA_COUNT_IN_PAGE;

                        getView().showLoadingHttpListUi(false, false, isReachEnd);
                        getView().showHttpListUi();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }

                        //网络问题
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingHttpListUi(false, false, false);
                            getView().showFailHttpListUi();
                            return;
                        }

                        HttpDataModel.HttpMultiPageBuzObjCache httpMultiPageCache = getHttpDataModel().getHttpMultiPageCache();
                        // NoSuchElementException is treated as running out of data: loading ends
                        // with the reach-end flag set, and the empty state appears only if no page
                        // was ever cached.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showLoadingHttpListUi(false, false, true);

                            if (httpMultiPageCache.isEmpty()) {
                                getView().showEmptyHttpListUi();
                            }
                        } else if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException exception = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = exception.getRequestStatus();

                            // The view must also implement UserBadAuthorityView, or this cast
                            // throws ClassCastException; if the authority helper returns true, it
                            // has taken over and nothing else is shown.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                return;
                            }

                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            // State codes 2002 and 2003 are handled exactly like
                            // NoSuchElementException above; any other code shows the failure state
                            // and the server's state message.
                            if (stateCode == 2002 || stateCode == 2003) {
                                getView().showLoadingHttpListUi(false, false, true);

                                if (httpMultiPageCache.isEmpty()) {
                                    getView().showEmptyHttpListUi();
                                }
                            } else {
                                getView().showLoadingHttpListUi(false, false, false);
                                getView().showFailHttpListUi();
                                showInfo(stateMsg);
                            }
                        } else {
                            // Any other error shows the failure state with a generic toast and
                            // prints the stack trace.
                            getView().showLoadingHttpListUi(false, false, false);
                            getView().showFailHttpListUi();
                            showInfo(R.string.util_toast_failed_get_data);

                            throwable.printStackTrace();

                        }

                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Cancelling here keeps the request's callbacks from running later and leaves
        // mSubscription unsubscribed, so a later attach can request again.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<HttpBean> getHttpBeanList() {
        return getHttpDataModel().getHttpMultiPageCache().getPageBuzObjList();
    }

    /**
     * Delegates to the page cache; selectHttp ignores a null result.
     */
    public HttpBean getHttpBean8Position(int position) {
        return getHttpDataModel().getHttpMultiPageCache().getPageBuzObj8Position(position);
    }

    public void selectHttp(int position) {
        HttpBean httpBean = getHttpBean8Position(position);
        if (httpBean == null) {
            return;
        }

        //UI表现
        getView().showSelectedHttpUiAction(httpBean);
    }

    public int getHttpListSize() {
        return getHttpDataModel().getHttpMultiPageCache().getPageBuzObjListSize();
    }

    /**
     * Empties the page cache without fetching; if no request is running, the next checkRefresh
     * will reload page 1.
     */
    public void clearCache() {
        getHttpDataModel().destroyBuzObjMultiCache();
    }
}
