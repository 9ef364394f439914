/*
 * Loads one web page's details for the attached view and routes the outcome to the view and an
 * optional listener. updateWebUrlDetail asks the view for the logged-in user, turns that user plus
 * the fixed page type into a server request, and subscribes. On success it caches the bean and
 * shows it. On error it picks an empty, failed or message UI by exception type. The single stored
 * subscription is cancelled before each new request and on detach.
 */
package com.welbelia.basic.fun.webUrl.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.webUrl.bean.WebUrlBean;
import com.welbelia.basic.fun.webUrl.model.WebUrlDataManager;
import com.welbelia.basic.fun.webUrl.model.WebUrlServerInterface;
import com.welbelia.basic.fun.webUrl.view.inter.WebUrlView;
import com.welbelia.do_visit.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 网页的数据处理
 */

public class WebUrlPresenter extends BasePresenter<WebUrlView> {

    /**
     * The in-flight request; cancelling it at the start of each update and on detach keeps
     * callbacks from at most one request alive.
     */
    private Subscription mSubscription;
    /**
     * Last successful result, null until the first success; exposed through getWebUrlBean.
     */
    private WebUrlBean mWebUrlBean;

    /**
     * 网页类型
     */
    private int mUrlType;
    /**
     * Optional outcome callback; it is called even when no view is attached.
     */
    private WebUrlPresenter.OnSampleDetailListener mListener;

    /**
     * The page type is fixed for this presenter's life and sent with every request.
     */
    public WebUrlPresenter(int urlType) {
        mUrlType = urlType;

    }


    /**
     * 更新网页的详细信息
     */

    public void updateWebUrlDetail() {
        // Without a view there is no login source to start from, so nothing is requested.
        if (!isViewAttached()) {
            return;
        }

        // Drops a still-running earlier request so its late result cannot overwrite this one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        getView().showLoadingDialog(true);
        //获取需要访问服务器的参数
        mSubscription = getView()
                .showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<WebUrlBean>>() {
                    @Override
                    public Observable<WebUrlBean> call(UserInterface ui) {
                        // The request argument pairs the logged-in user with the page type chosen
                        // in the constructor.
                        WebUrlServerInterface.GetWebUrlArg userTokenArg = new WebUrlServerInterface.GetWebUrlArg(ui, mUrlType);

                        //发出服务器请求,并返回 Observable<WebUrlBean>
                        return WebUrlDataManager.sWebUrlDataModel
                                .getWebUrlObservable(userTokenArg);
                    }
                }).subscribe(new Action1<WebUrlBean>() {
                    @Override
                    public void call(WebUrlBean bean) {
                        // The listener is notified before the attachment check, so it receives
                        // results after the view is gone.
                        if (mListener != null) {
                            mListener.onGetSampleDetailSucc(bean);
                        }

                        if (!isViewAttached()) {
                            return;
                        }

                        //获取网页详情成功
                        mWebUrlBean = bean;
                        getView().showWebUrlDetailUi(bean);
                        dismissLoadingDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {

                        // The dialog is dismissed before the attachment check, unlike the success
                        // path.
                        dismissLoadingDialog();
                        if (mListener != null) {
                            mListener.onGetSampleDetailFail(e);
                        }

                        if (!isViewAttached()) {
                            return;
                        }


                        //判断数据源具体异常的类型是否是需要单独处理
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailWebUrlDetailUi();
                            return;
                        }

                        //数据缺省
                        if (e instanceof NoSuchElementException) {
                            getView().showEmptyWebUrlDetailUi();
                            return;
                        }

                        // Every remaining error shows the failed UI first, then a message chosen
                        // below.
                        getView().showFailWebUrlDetailUi();

                        //请求服务器相应异常
                        if (e instanceof ErrorCodeException) {
                            // For a server error code, the server's own message text is shown.
                            ErrorCodeException ece = (ErrorCodeException) e;
                            RequestStatus status = ece.getRequestStatus();

                            //服务器错误码
                            int stateCode = status.getStateCode();
                            String stateMsg = status.getStateMsg();

                            //TODO 需要根据具体的错误码和错误信息来进行界面的展示
                            showInfo(stateMsg);
                            return;
                        }

                        //请求响应异常
                        showInfo(R.string.util_toast_failed_get_data);
                        e.printStackTrace();
                    }
                });
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Cancelling after detach stops callbacks from touching a view that is no longer attached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public WebUrlBean getWebUrlBean() {
        return mWebUrlBean;
    }


    /**
     * Returns this so the listener can be set while constructing the presenter.
     */
    public WebUrlPresenter setListener(OnSampleDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 网页数据获取结果的回调
     */
    public interface OnSampleDetailListener {
        void onGetSampleDetailSucc(WebUrlBean bean);

        void onGetSampleDetailFail(Throwable thr);
    }
}
