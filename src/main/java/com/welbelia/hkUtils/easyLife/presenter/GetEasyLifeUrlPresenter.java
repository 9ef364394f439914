/*
 * Asks the server for the easy-life web URL and drives a GetEasyLifeUrlView through loading,
 * success, empty and failure states. Both getWebUrl overloads take language, merchant and estate
 * from HkUtilsModule and the master secret from a ServerOption, build a GetWebUrlArg, and
 * subscribe to EasyLifeUrlDataManager's observable. The single subscription is held in
 * mSubscription and is cancelled by the next request or by detachView. An optional listener hears
 * every result even after the view detaches, while the fetched bean is kept for getWebUrlString
 * only while a view is attached.
 */
package com.welbelia.hkUtils.easyLife.presenter;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.easyLife.model.EasyLifeUrlDataManager;
import com.welbelia.hkUtils.easyLife.model.EasyLifeUrlInterfaces;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.hkUtils.easyLife.view.inter.GetEasyLifeUrlView;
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

public class GetEasyLifeUrlPresenter extends BasePresenter<GetEasyLifeUrlView> {

    private Subscription mSubscription;
    private OnSampleDetailListener mListener;
    /**
     * Last bean delivered while a view was attached; it stays null until then and is not cleared
     * on failure.
     */
    private EasyLifeUrlBean mWebUrlString;

    public GetEasyLifeUrlPresenter() {
    }

    /**
     * Behaves like getWebUrl(1): it always requests UrlType 1, the value of URL_TYPE_1_easyLiving.
     */
    public void getWebUrl() {
        // With no view attached nothing happens: no loading UI is shown and no request is made.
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

        // The server option is chosen by the stored build type and also supplies the master secret
        // sent in the body.
        ServerOption serverOption = ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());

        appMerchantId = hkUtilsModule.getAppMerchantId();
        // getEstate() must return an estate here; a null throws before the request starts, after
        // the loading UI has already been shown.
        appEstateId = hkUtilsModule.getEstate().getAppEstateId();

        final String masterSecret = serverOption.getMasterSecret();
        // Only the latest subscription is kept. A second call before the first finishes cancels
        // the first, so detachView has only the latest one to cancel.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = EasyLifeUrlDataManager.getWebUrlObservable(
                serverOption
                , new EasyLifeUrlInterfaces.
                        GetWebUrlArg(masterSecret, languageType, appMerchantId, appEstateId, 1)
        ).subscribe(new Action1<EasyLifeUrlBean>() {
            @Override
            public void call(EasyLifeUrlBean bean) {
                // The listener is told before the view check, so it still receives results after
                // the view has detached.
                if (mListener != null) mListener.onGetSampleDetailSucc(bean);

                // The bean is stored only past this check, so a result arriving after detach
                // leaves getWebUrlString unchanged.
                if (!isViewAttached()) {
                    return;
                }
                //赋值
                mWebUrlString = bean;
                getView().showGetWebUrlSuccUi();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mListener != null) mListener.onGetSampleDetailFail(throwable);

                if (!isViewAttached()) {
                    return;
                }
                //1全局Model层异常指定处理
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    // Once the common handler has dealt with the error, only the fail UI is shown
                    // and no toast follows.
                    getView().showFailGetWebUrlUi();
                    return;
                }
                //2没有此数据
                if (throwable instanceof NoSuchElementException) {
                    // A NoSuchElementException means there is no data, so the empty UI is shown
                    // with no toast. Any other error shows the fail UI and then a toast: the
                    // server's state message for an ErrorCodeException, or a generic string
                    // otherwise.
                    getView().showEmptyGetWebUrlUi();
                } else {
                    getView().showFailGetWebUrlUi();
                    //3 Model 层返回错误码
                    if (throwable instanceof ErrorCodeException) {
                        ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                        RequestStatus requestStatus = errorCodeException.getRequestStatus();
                        int code = requestStatus.getStateCode();
                        String info = requestStatus.getStateMsg();
                        // For example, an ErrorCodeException whose RequestStatus carries a message
                        // shows that message as given, whatever its state code.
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
     * 指定 url格式
     *
     * @param urlType {@link EasyLifeUrlInterfaces.GetWebUrlArg#URL_TYPE_1_easyLiving}
     */
    public void getWebUrl(long urlType) {
        // Same flow as getWebUrl(), except that the caller's urlType is sent as UrlType.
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
        // Cancels the previous request so that only the latest result reaches the view and the
        // listener.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = EasyLifeUrlDataManager.getWebUrlObservable(
                serverOption
                , new EasyLifeUrlInterfaces.
                        GetWebUrlArg(masterSecret, languageType, appMerchantId, appEstateId, urlType)
        ).subscribe(new Action1<EasyLifeUrlBean>() {
            @Override
            public void call(EasyLifeUrlBean bean) {
                if (mListener != null) mListener.onGetSampleDetailSucc(bean);

                if (!isViewAttached()) {
                    return;
                }
                //赋值
                mWebUrlString = bean;
                getView().showGetWebUrlSuccUi();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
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
                    getView().showFailGetWebUrlUi();
                    //3 Model 层返回错误码
                    if (throwable instanceof ErrorCodeException) {
                        ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                        RequestStatus requestStatus = errorCodeException.getRequestStatus();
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
        // Cancelling after super.detachView stops any pending result from reaching the listener,
        // which has no view check of its own.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * Returns the last bean received while a view was attached, or null if none has arrived yet.
     */
    public EasyLifeUrlBean getWebUrlString() {
        return mWebUrlString;
    }

    //set/get

    public GetEasyLifeUrlPresenter setListener(OnSampleDetailListener listener) {
        // Returns this for chaining; null removes the listener, since each callback checks for it.
        mListener = listener;
        return this;
    }

    /**
     * 观察者数据变动
     */
    public interface OnSampleDetailListener {
        /**
         * Called with each successful bean, whether or not a view is attached.
         */
        void onGetSampleDetailSucc(EasyLifeUrlBean bean);

        /**
         * Called with each failure before any view handling.
         */
        void onGetSampleDetailFail(Throwable e);
    }
}
