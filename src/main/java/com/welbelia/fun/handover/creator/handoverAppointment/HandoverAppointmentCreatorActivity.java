/*
 * Owner-side entry points for the handover appointment. One opens the tips step for a fragment
 * with the given start date and returns its result as an Observable. The other builds an in-app
 * page URI and asks the presenter to open it. The URI is the presenter's base builder with the
 * module name and then the page name appended.
 */
package com.welbelia.fun.handover.creator.handoverAppointment;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.handover.HoaFulAppPage;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 业主的收楼预约：页面（选择时段、填写业主资料、预约结果）由 HandoverAppointmentActivity4Reserve 显示；
 * 这里是业主侧的入口（startHoaSelection(Activity, String) 继承自其父类）
 */
public class HandoverAppointmentCreatorActivity extends HandoverAppointmentActivity4Reserve {

    /**
     * 在 Fragment 中打开预约时段的选择，结果交回该 Fragment
     *
     * @param signedDate 开始预约的时间（ISO-8601）
     */
    public static <T extends Fragment> Observable<Result<T>> startHoaSelection(Context context, T fragment, String signedDate) {
        return startHoaTips(context, fragment, signedDate);
    }

    /**
     * 以 App 页面地址打开收楼预约首页（/cardappHandoverAppointment/appointmentHome），由其检查预约的条件
     */
    public static void startHandoverHomePage(AppPageStarterPresenter pageStarterPresenter) {
        // Path order matters: the module name is appended first and the page name second, on top
        // of the presenter's base URI.
        Uri uri = pageStarterPresenter.getAppUriBuilder()
                .appendPath(HoaFulAppPage.HoaCreatorAppPage.MODULE_NAME)
                .appendPath(HoaFulAppPage.HoaCreatorAppPage.AppointmentHome.PAGE_NAME)
                .build();
        pageStarterPresenter.startAppPage(uri, "appLocal");
    }
}
