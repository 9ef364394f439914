/*
 * Requests the server time from OtherDataModel.GetServiceTime and passes the returned string to
 * the view's success method. Every failure reaches showGetServiceTimeFailUi(true), whether the
 * common handler consumed it or not. Only errors the common handler does not consume are also
 * printed. detachView cancels the stored subscription.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.presenter;

import com.welbelia.ecommerce.function.e_commerce.pay.other.model.OtherDataModel;
import com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter.GetServiceTimeView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Subscription;
import rx.functions.Action1;

public class GetServiceTimePresenter extends BasePresenter<GetServiceTimeView> {
    /**
     * Only the latest request's subscription is held; detachView cancels that one if it is still
     * active.
     */
    private Subscription mSubscription;

    public void GetServiceTime() {
        //捕获已经销毁View的异步任务后续处理
        if (!isViewAttached()) {
            return;
        }

        //开启异步任务
        mSubscription = OtherDataModel.GetServiceTime()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        //释放正在加载的UI
                        dismissLoadingDialog();

                        //捕获已经销毁View的异步任务后续处理
                        if (!isViewAttached()) {
                            return;
                        }
                        //显示数据信息UI，s表示请求后的数据
                        getView().showGetServiceTimeSuccUi(s);
                    }
                }, new Action1<Throwable>() {
                    // Both failure branches pass true to the fail UI, so the view cannot tell a
                    // case the common handler consumed from any other error, and no server error
                    // code is inspected here.
                    @Override
                    public void call(Throwable throwable) {
                        //释放正在加载的UI
                        dismissLoadingDialog();

                        //捕获已经销毁View的异步任务后续处理
                        if (!isViewAttached()) {
                            return;
                        }

                        //用于处理框架级的异常
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            //框架异常导致的结束，或者无权限
                            getView().showGetServiceTimeFailUi(true);
                            return;
                        }

                        //针对其他异常的客户端处理
                        getView().showGetServiceTimeFailUi(true);

                        //系统内部记录
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        //釋放資源
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    };
}
