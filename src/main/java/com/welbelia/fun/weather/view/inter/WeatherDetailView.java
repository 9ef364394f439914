/*
 * Page callbacks that WeatherDetailPresenter calls: loading before its requests, one success call
 * per request, and a shared failure call. Bad-authority callbacks come from UserBadAuthorityView.
 */
package com.welbelia.fun.weather.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 现时天气及天气警告
 */
public interface WeatherDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingWeatherDetailUi();

    void showCurrentWeatherUi();

    void showWeatherWarningUi();

    /**
     * @param tip 没有天气资料的原因
     */
    void showEmptyWeatherDetailUi(String tip);

    void showFailWeatherDetailUi();
}
