/*
 * Presenter that looks up a web URL for a URL type and reports it to GetWebUrlView. On failure,
 * the state code of an ErrorCodeException is first offered to dealErrorCodeNeedView, which can
 * turn session and permission codes into dedicated view actions. Any other failure gets a generic
 * toast plus the view's failure callback. The subscription is cancelled in detachView.
 */
package com.welbelia.fun.LocalReload.other.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.do_visit.R;
import com.welbelia.fun.LocalReload.other.model.OtherDataModel;
import com.welbelia.fun.LocalReload.other.model.bean.GetJumpUrlResultBean;
import com.welbelia.fun.LocalReload.other.view.inter.GetWebUrlView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;

import rx.Subscription;
import rx.functions.Action1;

public class GetWebUrlPresenter extends BasePresenter<GetWebUrlView> {
    private Subscription mSubscription;

    /**
     * 根据url type获取url
     * @param UrlType url 类型
     */
    public void GetWebUrl(final int UrlType){
        if (!isViewAttached()) {
            return;
        }
        mSubscription = OtherDataModel.GetWebUrlObservable(UrlType)
                .subscribe(new Action1<GetJumpUrlResultBean>() {
                               @Override
                               public void call(GetJumpUrlResultBean getJumpUrlResultBean) {
                                   dismissLoadingDialog();
                                   if (!isViewAttached()) {
                                       return;
                                   }
                                   getView().showGetJumpUrlUi(UrlType,getJumpUrlResultBean);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoadingDialog();
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Only ErrorCodeException carries a RequestStatus; any other
                                // throwable goes straight to the generic failure path.
                                if (throwable instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                    // A true result means the code was already handled, so the
                                    // toast and the failure UI are skipped; for example, state
                                    // code 40004 shows the kick-out message and stops here.
                                    if (dealErrorCodeNeedView(getView(), requestStatus)) {
                                        return;
                                    }
                                }
                                showInfo(R.string.util_toast_failed_get_data);
                                getView().showGetJumpUrlFailUi();
                                throwable.printStackTrace();
                            }
                        });
    }


    /**
     * Maps a server state code to a view action and returns true when it handled the code, false
     * for any other code. Codes 40004 and 1004 both trigger the kick-out action, each with its own
     * tip string, while 1005 shows the server's own message.
     */
    public boolean dealErrorCodeNeedView(UserBadAuthorityView view, RequestStatus requestStatus) {
        int stateCode = requestStatus.getStateCode();
        switch (stateCode) {
            case 40002: {//登录失效
                view.showIdentityInvalidationUiAction(view.getResourceString(com.welbelia.pay.R.string.utils_User_tips_40002));
                return true;
            }
            case 40004:{//被迫下线
                view.showKickOutUiAction(view.getResourceString(com.welbelia.pay.R.string.utils_User_tips_40004));
                return true;
            }
            case 1005: {//无权限
                view.showPermissionRejectUiAction(requestStatus.getStateMsg());
                return true;
            }
            case 1004: {
                view.showKickOutUiAction(view.getResourceString(com.welbelia.pay.R.string.utils_User_tips_1004));
                return true;
            }


            case 1006:
                // Uses the presenter's view rather than the parameter, reporting the code itself
                // as the URL type with an empty result bean.
                getView().showGetJumpUrlUi(1006L, new GetJumpUrlResultBean());
                return true;
            default:
                return false;
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
