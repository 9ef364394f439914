/*
 * Requests the easy-life web URL for a caller-chosen type and reports the outcome to a
 * GetEasyLifeUrlViewV2. It follows the same request and error path as the first presenter, with
 * three differences. A loading dialog is shown around the request. The success UI receives the
 * urlType that was asked for. Server error codes first go to CommonBadAuthorityErrorCodeViewUtils,
 * which may take over the UI instead of the usual toast.
 */
package com.welbelia.hkUtils.easyLife.presenter;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.easyLife.model.EasyLifeUrlDataManager;
import com.welbelia.hkUtils.easyLife.model.EasyLifeUrlInterfaces;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.hkUtils.easyLife.view.inter.GetEasyLifeUrlViewV2;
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

public class GetEasyLifeUrlPresenterV2 extends BasePresenter<GetEasyLifeUrlViewV2> {

    private Subscription mSubscription;
    private OnSampleDetailListener mListener;
    private EasyLifeUrlBean mWebUrlString;

    public GetEasyLifeUrlPresenterV2() {
    }

    /**
     * 指定 url格式
     *
     * @param urlType {@link EasyLifeUrlInterfaces.GetWebUrlArg#URL_TYPE_1_easyLiving}
     */
    public void getWebUrl(final long urlType) {
        // urlType is final because the success callback passes it back to the view. With no view
        // attached nothing is loaded or requested.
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
        // Shown after the arg is built and dismissed first thing in either callback, before the
        // view check, so it is closed even when the view has detached.
        showLoadingDialog();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            // Cancelling here drops the previous request's callbacks, including its
            // dismissLoadingDialog; the new request's callbacks dismiss the dialog instead.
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
                // Passing urlType lets one view tell apart the results of requests for different
                // URL types.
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
                    // The fail UI is shown before the error-code check, so it appears even when
                    // the bad-authority handler then takes over.
                    getView().showFailGetWebUrlUi();
                    //3 Model 层返回错误码
                    if (throwable instanceof ErrorCodeException) {
                        ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                        RequestStatus requestStatus = errorCodeException.getRequestStatus();

                        // The view must also implement UserBadAuthorityView, or this cast throws.
                        // When the handler returns true it has shown its own UI, and the toast
                        // with the server message is skipped.
                        if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(((UserBadAuthorityView) getView()), requestStatus)) {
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

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops pending callbacks, so neither the listener nor dismissLoadingDialog runs for a
        // request cancelled this way.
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

    public GetEasyLifeUrlPresenterV2 setListener(OnSampleDetailListener listener) {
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
