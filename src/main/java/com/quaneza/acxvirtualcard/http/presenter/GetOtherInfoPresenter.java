/*
 * Fetches an info item by numeric type through HttpDataManager and hands the result to the
 * attached GetOtherInfoView2. The returned content is kept as html for later reads. A call shows a
 * loading dialog and subscribes; on either outcome it dismisses the dialog before checking that
 * the view is still attached. Failures go through a chain: common intercept handling, then
 * bad-authority error codes, then a server message toast, and last a generic failure toast.
 * detachView cancels the pending subscription.
 */
package com.quaneza.acxvirtualcard.http.presenter;

import android.text.TextUtils;

import com.quaneza.acxvirtualcard.R;
import com.quaneza.acxvirtualcard.http.model.HttpDataManager;
import com.quaneza.acxvirtualcard.http.model.bean.ResultBean;
import com.quaneza.acxvirtualcard.http.utils.ModelSourceExceptionUtils3;
import com.quaneza.acxvirtualcard.http.view.inter.GetOtherInfoView2;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import rx.Subscription;
import rx.functions.Action1;

public class GetOtherInfoPresenter extends BasePresenter<GetOtherInfoView2> {
    private Subscription       mSubscription;
    /**
     * Starts empty and is replaced on each successful response, so getHtml returns the last loaded
     * content.
     */
    private String html ="";

    public String getHtml() {
        return TextUtils.isEmpty(html)?"": html;
    }

    @Override public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops callbacks from reaching the view after it detaches.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
    public void GetOtherInfo(final long type){
        if (!isViewAttached()) return;
        showLoadingDialog();
        // The type is final so the success callback can pass it back to the view together with the
        // result.
        mSubscription = HttpDataManager.sHttpDataModel.GetOtherInfoObservable(type)
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // The dialog is dismissed before the attach check, so it closes even if
                        // the view detached while the request ran.
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        html = resultBean.getContent();
                        getView().showGetOtherInfoSuccUi(resultBean,type);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        // Each handler in the chain returns true once it has consumed the error,
                        // and handling stops there.
                        if(ModelSourceExceptionUtils3.getInstance().dealCommonInterceptException(throwable,getView())) return;
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException)throwable).getRequestStatus();
                            //检查error code 或进入相应页面
                            if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(),
                                    requestStatus)) return;
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            // State code 1001 ends handling silently, with no toast.
                            if (stateCode == 1001){
                                return;
                            } else if (SysRes.isNotNAstring(stateMsg)){
                                showInfo(stateMsg);
                                return;
                            }
                        }
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();

                    }
                });

    }
}
