/*
 * updateWeatherDetail starts two independent requests, one for current weather and one for
 * warnings. Each request keeps its result and a success flag in fields that the view reads through
 * the getters when called back. Both requests go through ModelSource with the background server
 * option and a Gson parser, and their subscriptions are collected so that detachView can cancel
 * them. Nothing orders the two callbacks, and a failure of either one calls
 * showFailWeatherDetailUi even if the other succeeded.
 */
package com.welbelia.fun.weather.presenter;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.fun.weather.WeatherModule;
import com.welbelia.fun.weather.model.WeatherServerInterface;
import com.welbelia.fun.weather.model.bean.WeatherBean;
import com.welbelia.fun.weather.view.inter.WeatherDetailView;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * 现时天气及天气警告：两者分别取得，各自成功或失败后通知页面（页面由 presenter 的状态重画）
 */
public class WeatherDetailPresenter extends BasePresenter<WeatherDetailView> {

    /**
     * Null both before the first response and after a response whose item list is empty, while
     * mIsCurrentWeatherSucc is still set to true in that case.
     */
    private WeatherBean mCurrentWeatherBean;
    /**
     * Stored as received, even when its item list is empty.
     */
    private WeatherBean mWeatherWarningBean;
    /**
     * Not reset by updateWeatherDetail, so the flags keep their previous values until the new
     * callbacks arrive.
     */
    private boolean mIsCurrentWeatherSucc;
    private boolean mIsGetWeatherWarningSucc;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public WeatherBean getCurrentWeatherBean() {
        return mCurrentWeatherBean;
    }

    public WeatherBean getWeatherWarningBean() {
        return mWeatherWarningBean;
    }

    public boolean isCurrentWeatherSucc() {
        return mIsCurrentWeatherSucc;
    }

    public boolean isGetWeatherWarningSucc() {
        return mIsGetWeatherWarningSucc;
    }

    public void updateWeatherDetail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingWeatherDetailUi();
        WeatherModule module = WeatherModule.getInstance();
        AppMerchantEstateInterface estate = module.getEstate();
        // A missing estate sends an empty estate id rather than skipping the requests.
        String appEstateId = estate == null ? "" : estate.getAppEstateId();

        mSubscriptions.add(request(new WeatherServerInterface.GetCurrentWeather(appEstateId, module.getLanguageMode()))
                .subscribe(new Action1<WeatherBean>() {
                    @Override
                    public void call(WeatherBean weatherBean) {
                        mIsCurrentWeatherSucc = true;
                        mCurrentWeatherBean = weatherBean.getItem().isEmpty() ? null : weatherBean;
                        // The view may detach while a request is in flight, so each callback
                        // checks again before calling it.
                        if (isViewAttached()) {
                            getView().showCurrentWeatherUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mIsCurrentWeatherSucc = false;
                        if (isViewAttached()) {
                            getView().showFailWeatherDetailUi();
                        }
                    }
                }));
        mSubscriptions.add(request(new WeatherServerInterface.GetWeatherWarning(appEstateId, module.getLanguageMode()))
                .subscribe(new Action1<WeatherBean>() {
                    @Override
                    public void call(WeatherBean weatherBean) {
                        mIsGetWeatherWarningSucc = true;
                        mWeatherWarningBean = weatherBean;
                        if (isViewAttached()) {
                            getView().showWeatherWarningUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mIsGetWeatherWarningSucc = false;
                        if (isViewAttached()) {
                            getView().showFailWeatherDetailUi();
                        }
                    }
                }));
    }

    /**
     * A null Gson result, as for an empty body, becomes an empty bean, so subscribers never
     * receive null.
     */
    private Observable<WeatherBean> request(HttpRequestable request) {
        return new ModelSource<>(WeatherModule.getInstance().getContext(), MMKVHelper.getBgServerOption(), request,
                new Func1<String, WeatherBean>() {
                    @Override
                    public WeatherBean call(String result) {
                        WeatherBean bean = new Gson().fromJson(result, WeatherBean.class);
                        return bean == null ? new WeatherBean() : bean;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<WeatherBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels in-flight requests so that no callback runs after detaching. A
        // CompositeSubscription stays unsubscribed and would cancel anything added later at once,
        // so a fresh one is created for the next attach.
        mSubscriptions.unsubscribe();
        mSubscriptions = new CompositeSubscription();
    }
}
