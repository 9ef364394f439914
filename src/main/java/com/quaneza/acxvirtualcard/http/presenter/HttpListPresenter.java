/*
 * Loads a list of items through HttpDataManager and moves HttpListView through loading, list,
 * empty and failure states. The latest list is kept for lookups by position. updateHttpList
 * cancels any earlier request and configures the list observable with a fallback creator, a JSON
 * converter and a mode value before subscribing. The position, size and selection methods read the
 * stored list, so they rely on a successful load having happened first. detachView cancels the
 * active request.
 */
package com.quaneza.acxvirtualcard.http.presenter;

import com.quaneza.acxvirtualcard.R;
import com.quaneza.acxvirtualcard.http.model.HttpDataManager;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface;
import com.quaneza.acxvirtualcard.http.model.bean.HttpBean;
import com.quaneza.acxvirtualcard.http.view.inter.HttpListView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class HttpListPresenter extends BasePresenter<HttpListView> {
    private Subscription       mSubscription;
    /**
     * One argument object is reused for every refresh.
     */
    private HttpServerInterface.GetHttpListArg mGetBuzObjListArg = new HttpServerInterface.GetHttpListArg();
    /**
     * Null until the first success. The size, position and selection methods dereference it
     * directly.
     */
    List<HttpBean> mHttpBeanList;

    /**
     *更新后台服务器数据至本地
     */
    public void updateHttpList(){
        if (!isViewAttached()) return;
        // The loading state appears only before the first list arrives, so a refresh over existing
        // data keeps the list on screen.
        if (mHttpBeanList == null){
            getView().showLoadingHttpListUi();
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        mSubscription = HttpDataManager.sHttpDataModel
                .getBuzObjListObservable(mGetBuzObjListArg)
                .setDefaultCreator(new Func1<HttpRequestable, Observable<List<HttpBean>>>() {
                    //服务器刷新不成功时使用的默认数据
                    @Override
                    public Observable<List<HttpBean>> call(HttpRequestable httpRequestable) {
                        // Builds 20 beans whose ids run from "0" to "19" and whose names run from
                        // "Http 0" to "Http 19". For example, index 3 gives id "3" and name "Http
                        // 3".
                        List<HttpBean> httpBeanList = new ArrayList<>();
                        for (int i = 0; i < 20; i++) {
                            httpBeanList.add(new HttpBean("" +i,"Http " + i));
                        }
                        return Observable.just(httpBeanList);
                    }
                }, new Func1<List<HttpBean>, String>() {
                    //此处将结果转化成JSON
                    @Override
                    public String call(List<HttpBean> httpBeen) {
                        // Serializes the list with Gson into a JSON string that is returned to the
                        // data model.
                        return new Gson().toJson(httpBeen);
                    }
                })
                .setMode(5)

                .Observable().subscribe(new Action1<List<HttpBean>>() {
                    @Override
                    public void call(List<HttpBean> mailBoxBeanList) {
                        if (!isViewAttached()) return;
                        // Each success replaces the stored list as a whole.
                        mHttpBeanList = mailBoxBeanList;
                        getView().showHttpListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // Errors consumed by the common utility still switch the view into its
                        // failure state.
                        if(ModelSourceExceptionUtils.dealCommonException(throwable,getView())) {
                            getView().showFailHttpListUi();
                            return;
                        }
                        // NoSuchElementException counts as an empty result, not a failure.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyHttpListUi();
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException)throwable).getRequestStatus();
                            //检查error code 或进入相应页面
                            if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(),
                                    requestStatus)) return;
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            // Error codes 2002 and 2003 are shown as an empty list rather than a
                            // failure.
                            if (stateCode == 2002
                                    || stateCode == 2003){
                                getView().showEmptyHttpListUi();
                                return;
                            }
                            // Other error codes toast the server message and then show the failure
                            // state.
                            showInfo(stateMsg);
                            getView().showFailHttpListUi();
                            return;
                        }
                        // Errors that are not ErrorCodeException get the generic toast, the
                        // failure state and a printed stack trace.
                        showInfo(R.string.util_toast_failed_get_data);
                        getView().showFailHttpListUi();
                        throwable.printStackTrace();
                    }
                });
    }

    @Override public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public List<HttpBean> getHttpBeanList(){
        return mHttpBeanList;
    }

    /**
     * There is no bounds check. A position outside 0 to size-1 throws IndexOutOfBoundsException,
     * and a call before the first load throws NullPointerException.
     */
    public HttpBean getHttpBean8Position(int position){
        return mHttpBeanList.get(position);
    }

    /**
     * Looks up the bean at the position and passes it to the view. This needs a loaded list and an
     * attached view.
     */
    public void selectHttp(int position){
        HttpBean HttpBean = getHttpBean8Position(position);
        getView().showSelectedHttpUiAction(HttpBean);
    }

    /**
     * Throws NullPointerException before the first successful load.
     */
    public int getHttpListSize() {
        return mHttpBeanList.size();
    }
}
