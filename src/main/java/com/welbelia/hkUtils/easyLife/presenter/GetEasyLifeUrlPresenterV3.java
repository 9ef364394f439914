/*
 * Requests the easy-life web URL for a given type and drives a GetEasyLifeUrlViewV3, with a
 * loading dialog around the request. Its request and callback flow match the V2 presenter. The
 * difference is that server error codes go to its own dealErrorCodeNeedView. That method maps a
 * few state codes to kick-out, identity, permission or success actions on the view, and tells
 * getWebUrl whether to skip the default toast.
 */
package com.welbelia.hkUtils.easyLife.presenter;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.easyLife.model.EasyLifeUrlDataManager;
import com.welbelia.hkUtils.easyLife.model.EasyLifeUrlInterfaces;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.hkUtils.easyLife.view.inter.GetEasyLifeUrlViewV3;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class GetEasyLifeUrlPresenterV3 extends BasePresenter<GetEasyLifeUrlViewV3> {

    private Subscription mSubscription;
    private OnSampleDetailListener mListener;
    private EasyLifeUrlBean mWebUrlString;

    public GetEasyLifeUrlPresenterV3() {
    }

    /**
     * 指定 url格式
     *
     * @param urlType {@link EasyLifeUrlInterfaces.GetWebUrlArg#URL_TYPE_1_easyLiving}
     */
    public void getWebUrl(final long urlType) {
        if (!isViewAttached()) {
            return;
        }
        //开始加载
        getView().showLoadingGetWebUrlUi();
        int languageType;
        String appMerchantId;
        String appEstateId;

        HkUtilsModule hkUtilsModule = HkUtilsModule.getInstance();
        languageType = hkUtilsModule.getLanguageType();

        ServerOption serverOption = ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());

        appMerchantId = hkUtilsModule.getAppMerchantId();
        appEstateId = hkUtilsModule.getEstate().getAppEstateId();

        final String masterSecret = serverOption.getMasterSecret();

        EasyLifeUrlInterfaces.GetWebUrlArg arg = new EasyLifeUrlInterfaces.
                GetWebUrlArg(masterSecret, languageType, appMerchantId, appEstateId, urlType);
        showLoadingDialog();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = EasyLifeUrlDataManager.getWebUrlObservable(
                serverOption,
                arg
        ).subscribe(new Action1<EasyLifeUrlBean>() {
            @Override
            public void call(EasyLifeUrlBean bean) {
                dismissLoadingDialog();
                if (mListener != null) {
                    mListener.onGetSampleDetailSucc(bean);
                }
                if (!isViewAttached()) {
                    return;
                }
                //赋值
                mWebUrlString = bean;
                // The success UI gets the requested urlType; the error path can also call it, with
                // 1006, from dealErrorCodeNeedView.
                getView().showGetWebUrlSuccUi(urlType);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoadingDialog();
                if (mListener != null) mListener.onGetSampleDetailFail(throwable);

                if (!isViewAttached()) {
                    return;
                }
                //1全局Model层异常指定处理
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    getView().showFailGetWebUrlUi();
                    return;
                }
                //2没有此数据
                if (throwable instanceof NoSuchElementException) {
                    getView().showEmptyGetWebUrlUi();
                } else {
                    // Shown before the state-code check, so for a code such as 1006 the view gets
                    // the fail call and then a success call.
                    getView().showFailGetWebUrlUi();
                    //3 Model 层返回错误码
                    if (throwable instanceof ErrorCodeException) {
                        ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                        RequestStatus requestStatus = errorCodeException.getRequestStatus();

                        // The view must implement UserBadAuthorityView, otherwise this cast
                        // throws.
                        UserBadAuthorityView tempView = (UserBadAuthorityView) getView();
                        // True means the code was handled by a specific view action, so the server
                        // message toast below is skipped.
                        if (dealErrorCodeNeedView(tempView, requestStatus)) {
                            return;
                        }

                        int code = requestStatus.getStateCode();
                        String info = requestStatus.getStateMsg();
                        showInfo(info);
                    }
                    //其他异常
                    else {
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 处理是否需要提示状态
     *
     * @return true 停止, false, 继续执行
     */
    public boolean dealErrorCodeNeedView(UserBadAuthorityView userBadAuthorityView, RequestStatus requestStatus) {
        // Returns true for the five codes handled below and false for any other, which leaves
        // getWebUrl to show the server message. For example, a stateCode of 1005 with message m
        // calls showPermissionRejectUiAction(m) and returns true.
        int stateCode = requestStatus.getStateCode();
        switch (stateCode) {
            // 40004 and 1004 both lead to the kick-out action, each with its own resource text;
            // the server message is not shown.
            case 40004: {
                String codeStr = String.valueOf(requestStatus.getStateCode());
                userBadAuthorityView.showKickOutUiAction(userBadAuthorityView.getResourceString(R.string.utils_User_tips_40004));
                return true;
            }
            // Uses the resource text rather than the server's state message.
            case 40002: {
                String info = requestStatus.getStateMsg();
                userBadAuthorityView.showIdentityInvalidationUiAction(userBadAuthorityView.getResourceString(R.string.utils_User_tips_40002));
                return true;
            }
            case 1004: {
                String detailInfo = requestStatus.getStateMsg();
                userBadAuthorityView.showKickOutUiAction(userBadAuthorityView.getResourceString(R.string.utils_User_tips_1004));
                return true;
            }
            // Only this case passes the server's message through to the view.
            case 1005: {
                String detailInfo = requestStatus.getStateMsg();
                userBadAuthorityView.showPermissionRejectUiAction(detailInfo);
                return true;
            }
            // Uses the presenter's own view, not the one passed in, and reports a success with
            // 1006 as the type; mWebUrlString is not updated.
            case 1006:
                getView().showGetWebUrlSuccUi(1006);
                return true;
            default: {
                break;
            }
        }
        return false;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling after detach means no late callback calls the listener or dismisses the
        // dialog.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * Last bean received while a view was attached; null before that.
     */
    public EasyLifeUrlBean getWebUrlString() {
        return mWebUrlString;
    }

    //set/get

    public GetEasyLifeUrlPresenterV3 setListener(OnSampleDetailListener listener) {
        // Returns this for chaining; a null listener is allowed.
        mListener = listener;
        return this;
    }

    /**
     * 观察者数据变动
     */
    public interface OnSampleDetailListener {
        /**
         * Called on each success before the view check, so also after detach.
         */
        void onGetSampleDetailSucc(EasyLifeUrlBean bean);

        void onGetSampleDetailFail(Throwable e);
    }
}
