/*
 * Loads the payment ways a merchant offers: it subscribes to
 * OtherDataModel.MerchantPayWayObservable with the given string and gives the resulting list of
 * MerchantPayWayBean to the view. The error handler tells three outcomes apart. A case the common
 * handler consumes ends in the fail UI with true. Server error code 2003 counts as success with a
 * null list. Any other error ends in the fail UI with false, preceded by a System Error toast with
 * the code when the error carries one. The view must therefore accept a null list in
 * showMerchantPayWaySuccUi.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.presenter;

import com.welbelia.ecommerce.function.e_commerce.pay.other.model.OtherDataModel;
import com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean.MerchantPayWayBean;
import com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter.MerchantPayWayView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MerchantPayWayPresenter extends BasePresenter<MerchantPayWayView> {
    /**
     * Holds the subscription of the latest call only; detachView cancels that one if it is still
     * running.
     */
    private Subscription mSubscription;

    public void MerchantPayWay(String data) {
        //捕获已经销毁View的异步任务后续处理
        if (!isViewAttached()) {
            return;
        }

        //开启异步任务
        mSubscription = OtherDataModel.MerchantPayWayObservable(data)
                .subscribe(new Action1<List<MerchantPayWayBean>>() {
                    // The list goes to the view exactly as received, so handling of an empty list
                    // is left to the view.
                    @Override
                    public void call(List<MerchantPayWayBean> s) {
                        //释放正在加载的UI
                        dismissLoadingDialog();

                        //捕获已经销毁View的异步任务后续处理
                        if (!isViewAttached()) {
                            return;
                        }
                        //显示数据信息UI，s表示请求后的数据
                        getView().showMerchantPayWaySuccUi(s);
                    }
                }, new Action1<Throwable>() {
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
                            getView().showMerchantPayWayFailUi(true);
                            return;
                        }

                        //针对异常导致的结束的客户端处理
                        if (throwable instanceof ErrorCodeException) {
                            // For example, state code 2003 returns after calling the success UI
                            // with null, while 500 shows the toast System Error (500) and then
                            // falls through to showMerchantPayWayFailUi(false) and the stack trace
                            // below.
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            //状态码2003按成功处理，数据为null
                            if (stateCode == 2003) {
                                getView().showMerchantPayWaySuccUi(null);
                                return;
                            }
                            showInfo("System Error (" + stateCode + ")");
                        }

                        //针对其他异常的客户端处理
                        getView().showMerchantPayWayFailUi(false);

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
