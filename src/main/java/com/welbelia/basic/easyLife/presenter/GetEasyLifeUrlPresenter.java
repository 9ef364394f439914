/*
 * Fetches the easy-life web URL for the current estate and reports loading, success, empty or
 * failure to the attached view, keeping the last result for getWebUrlString. Request values come
 * from HkUtilsModule, but the server option is built separately from the GoShopBackground
 * constants and the build type stored in MMKV. A new call or detachView cancels the previous
 * subscription, so at most one request is live.
 */
package com.welbelia.basic.easyLife.presenter;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.R;
import com.welbelia.basic.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.basic.easyLife.view.inter.GetEasyLifeUrlView;
import com.welbelia.hkUtils.easyLife.model.EasyLifeUrlInterfaces;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取得易生活（UrlType 1）的网址
 */
public class GetEasyLifeUrlPresenter extends BasePresenter<GetEasyLifeUrlView> {

    /**
     * Current request, kept so a repeat call or detachView can cancel it.
     */
    private Subscription mSubscription;
    /**
     * Holds the whole bean despite the name; set only when a success arrives while the view is
     * attached.
     */
    private EasyLifeUrlBean mWebUrlString;

    public void getWebUrl() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingGetWebUrlUi();
        HkUtilsModule module = HkUtilsModule.getInstance();
        // The master secret and endpoint come from this option, not from the module's background
        // option.
        ServerOption serverOption = ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());
        EasyLifeUrlInterfaces.GetWebUrlArg arg = new EasyLifeUrlInterfaces.GetWebUrlArg(serverOption.getMasterSecret(),
                module.getLanguageType(), module.getAppMerchantId(), module.getEstate().getAppEstateId(),
                EasyLifeUrlInterfaces.GetWebUrlArg.URL_TYPE_1_easyLiving);
        // Cancelling the earlier request keeps a slow older response from overwriting the newer
        // result or driving the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = new ModelSource<EasyLifeUrlBean>(module.getContext(), serverOption,
                EasyLifeUrlInterfaces.GetWebUrl.getInstance(arg),
                new Func1<String, EasyLifeUrlBean>() {
                    @Override
                    public EasyLifeUrlBean call(String resultData) {
                        return new Gson().fromJson(resultData, EasyLifeUrlBean.class);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<EasyLifeUrlBean>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable()
                .subscribe(new Action1<EasyLifeUrlBean>() {
                    @Override
                    public void call(EasyLifeUrlBean bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        mWebUrlString = bean;
                        getView().showGetWebUrlSuccUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The shared helper handles common exceptions first; when it returns true
                        // the view only switches to the failure state.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailGetWebUrlUi();
                            return;
                        }
                        // An empty result is shown as the empty state rather than as a failure.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyGetWebUrlUi();
                            return;
                        }
                        getView().showFailGetWebUrlUi();
                        // Server error codes show the server's own message; anything else falls
                        // back to the generic failed-to-get-data text.
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                        }
                    }
                });
    }

    /**
     * @return 最近一次取得的网址；未取得时为 null
     */
    public EasyLifeUrlBean getWebUrlString() {
        return mWebUrlString;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Same cancellation as for a repeat request, so no callback reaches the view after it
        // detaches.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
