/*
 * Loads the list of ad images and hands it to GetLimitBuyAdListVJView. A successful list is logged
 * by its size and shown as it is. Server codes 2002 and 2003 are treated as "no ads" and shown as
 * an empty list. Other server codes give a "System Error" toast. Common network errors are left to
 * the shared handler, and unlike the payment presenters there is no authority-code check.
 */
package com.welbelia.fun.PayView.other.presenter;

import com.welbelia.fun.PayView.other.model.OtherDataModel;
import com.welbelia.fun.PayView.other.model.bean.AdsImageBean;
import com.welbelia.fun.PayView.other.view.inter.GetLimitBuyAdListVJView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class GetLimitBuyAdListVJPresenter extends BasePresenter<GetLimitBuyAdListVJView> {

    public void GetAdsObjList() {
        if (!isViewAttached()) {
            return;
        }

        mSubscription = OtherDataModel.GetAdsObjListObservable()
                .subscribe(new Action1<List<AdsImageBean>>() {
                    @Override
                    public void call(List<AdsImageBean> resultBean) {
                        // 必须首先隐藏加载提示
                        dismissLoadingDialog();

                        if (!isViewAttached()) { // 如果view调用了detach操作,将不再接收回调
                            return;
                        }


                        // The log records how many ads arrived, for example "resultBean:3" for
                        // three images.
                        L.e("--->", "resultBean:"+resultBean.size(), new Object[]{});

                        // The model's list is passed straight to the view without copying or
                        // filtering.
                        getView().showGetLimitBuyAdListVJUi(resultBean);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Logs -1 as the failure marker before any other handling, even if the
                        // view has already detached.
                        L.e("--->", "resultBean:"+-1, new Object[]{});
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


                            // 获取错误码
                            int errorCode = status.getStateCode();
                            // Example: a state code of 2003 makes the view show an empty
                            // ArrayList, and the method returns with no toast and no stack trace.
                            if(errorCode == 2002 || errorCode == 2003){
                                getView().showGetLimitBuyAdListVJUi(new ArrayList<AdsImageBean>());
                                return;
                            } else {
                                // Example: a state code of 5000 shows "System Error (5000)" and
                                // then continues to the stack trace below.
                                showInfo("System Error (" + errorCode + ")");
                            }
                        }
                        // Failures that are neither common network errors nor server codes reach
                        // only this trace; the view gets no callback and the user sees no message.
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
     * Cancels a load that is still running so that neither callback touches a detached view.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
