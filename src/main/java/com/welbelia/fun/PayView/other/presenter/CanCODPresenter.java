/*
 * Presenter that runs one of two requests for an order and reports the outcome to CanCODView as a
 * string. The PayType given at construction picks the path: 2 sends CanCOD into PayOffLine, which
 * looks up pay codes for OrdersCode and chains them into the cash-payment request, while any other
 * value posts BodyMsg through OtherDataModel.CanCOD. Both paths show the loading dialog, hide it
 * first in every callback and drop the result if the view has detached. Errors pass through the
 * same chain: the common network handler, then the authority-code handler, then a generic failure
 * toast. Only the latest request is held in mSubscription, which detachView cancels.
 */
package com.welbelia.fun.PayView.other.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.PayView.PayOffLine.other.model.bean.PayOffLineBean;
import com.welbelia.fun.PayView.R;
import com.welbelia.fun.PayView.other.model.OtherDataModel;
import com.welbelia.fun.PayView.other.view.inter.CanCODView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CanCODPresenter extends BasePresenter<CanCODView> {

    /**
     * Fixed at construction; the value 2 makes CanCOD ignore BodyMsg and run PayOffLine instead.
     */
    int PayType;
    /**
     * Used only by PayOffLine, as the key for looking up the order's pay codes.
     */
    String OrdersCode;

    public CanCODPresenter(int PayType,String OrdersCode){
        this.PayType = PayType;
        this.OrdersCode = OrdersCode;
    }

    /**
     * BodyMsg is sent as given; the view receives the server's raw string and has to interpret it
     * itself.
     */
    public void CanCOD(String BodyMsg) {
        if (!isViewAttached()) {
            return;
        }

        // This is checked before the loading dialog is shown because PayOffLine shows its own
        // dialog; returning here avoids showing it twice.
        if(PayType == 2) {
            PayOffLine();
            return;
        }

        showLoadingDialog();
        // Assigning here replaces any earlier subscription without cancelling it, so detachView
        // can only cancel the most recent request.
        mSubscription = OtherDataModel.CanCOD(BodyMsg)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String resultBean) {
                        // 必须首先隐藏加载提示
                        dismissLoadingDialog();

                        if (!isViewAttached()) { // 如果view调用了detach操作,将不再接收回调
                            return;
                        }

                        // A successful response is passed through unchanged, with no parsing in
                        // the presenter.
                        getView().showCanCODViewSuccUi(resultBean);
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
                        // Every error not consumed above ends here, including an
                        // ErrorCodeException whose code is not an authority error; the state code
                        // and message read just above are not shown to the user.
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });
    }

    //现金支付
    public void PayOffLine(){
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        mSubscription = OtherDataModel.GetPayCodeInfo(OrdersCode)
                .flatMap(new Func1<List<String>, Observable<PayOffLineBean>>() {
                    @Override
                    public Observable<PayOffLineBean> call(List<String> PayCode) {
                        // The class name is written in full because a different OtherDataModel,
                        // from this file's own package, is already imported.
                        return com.welbelia.fun.PayView.PayOffLine.other.model.OtherDataModel.PayOffLineObservable(PayCode);
                    }
                })
                .subscribe(new Action1<PayOffLineBean>() {
                    @Override
                    public void call(PayOffLineBean payOffLineBean) {
                        // 必须首先隐藏加载提示
                        dismissLoadingDialog();

                        if (!isViewAttached()) { // 如果view调用了detach操作,将不再接收回调
                            return;
                        }

                        // The result is turned into the same string callback that CanCOD uses:
                        // ResultType 1 becomes "1", and any other value, such as 0, becomes "".
                        if(payOffLineBean.getResultType() == 1)
                            getView().showCanCODViewSuccUi("1");
                        else
                            getView().showCanCODViewSuccUi("");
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
     * The base detach runs first; the pending request is then unsubscribed so that late responses
     * reach neither callback.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
