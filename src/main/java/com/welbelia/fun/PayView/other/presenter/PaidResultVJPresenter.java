/*
 * Sends a paid-result message for the pay type chosen at construction and reports the server's
 * reply to PaidResultVJView. For pay type 2 the reply string is parsed with Gson into a
 * ResultsBean, and the view gets the bean, or the raw string if parsing fails. Other pay types
 * always receive the raw string. Loading-dialog handling, detach checks and the error chain
 * (common network error, then authority code, then failure toast) match the other payment
 * presenters.
 */
package com.welbelia.fun.PayView.other.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.PayView.R;
import com.welbelia.fun.PayView.other.model.OtherDataModel;
import com.welbelia.fun.PayView.other.model.bean.ResultsBean;
import com.welbelia.fun.PayView.other.view.inter.PaidResultVJView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import rx.Subscription;
import rx.functions.Action1;

public class PaidResultVJPresenter extends BasePresenter<PaidResultVJView> {

    /**
     * Fixed at construction; it is sent with every request and also decides whether the reply is
     * parsed.
     */
    int PayType;

    public PaidResultVJPresenter(int PayType){
        this.PayType = PayType;
    }

    /**
     * BodyMsg and PayType are forwarded together, and each call replaces the stored subscription.
     */
    public void paidResultVJ(String BodyMsg) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        mSubscription = OtherDataModel.paidResultVJ(BodyMsg,PayType)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String resultBean) {
                        // 必须首先隐藏加载提示
                        dismissLoadingDialog();

                        if (!isViewAttached()) { // 如果view调用了detach操作,将不再接收回调
                            return;
                        }
                        // Only pay type 2 replies are expected to be JSON that matches
                        // ResultsBean, so only they are parsed.
                        if(PayType == 2){
                            ResultsBean resultsBean = null;
                            try{
                                // A new Gson is created for each reply; the parse is wrapped so
                                // that malformed JSON is caught and does not reach the error
                                // callback.
                                Gson gson = new Gson();
                                // Example: {"ResultType":1,"ResultMessage":"ok"} becomes a bean
                                // with type 1 and message "ok"; fields missing from the JSON keep
                                // their defaults, so the message reads back as "".
                                resultsBean = gson.fromJson(resultBean,ResultsBean.class);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            // The view has overloads for a ResultsBean and for a String; if
                            // parsing threw or returned null, the unparsed reply is sent instead,
                            // so the view always receives something.
                            if(resultsBean != null)
                                getView().showPaidResultVJSuccUi(resultsBean);
                            else
                                getView().showPaidResultVJSuccUi(resultBean);
                        } else{
                            // Other pay types get the reply string exactly as the server returned
                            // it.
                            getView().showPaidResultVJSuccUi(resultBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 必须首先隐藏加载提示
                        dismissLoadingDialog();

                        if (!isViewAttached()) { // 如果view调用了detach操作,将不再接收回调
                            return;
                        }

                        // 如果属于通用的网络异常, 则不需要后续的处理
                        if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }

                        // 如果用户的错误码, 执行处理
                        if(throwable instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();

                            // 判断并处理用户权限错误码
                            if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), status)) {
                                return;
                            }

                            // 获取错误码对应的错误信息
                            int errorCode = status.getStateCode();
                            String errorDes = status.getStateMsg();
                        }
                        // All errors not consumed above end with the generic failure toast and a
                        // stack trace; the view gets no failure callback.
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 必须实现销毁接口, 防止内存泄露并取消之前没完成的订阅
     * 不管显示什么错误,还是正常显示, 只要调用过 getView(), 都一定要调用这个.
     * @param retainInstance true表示不需要被内存回收
     */
    private Subscription mSubscription;
    /**
     * The base detach runs first, then the pending request is unsubscribed so that no parsing or
     * view update happens after detach.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}
