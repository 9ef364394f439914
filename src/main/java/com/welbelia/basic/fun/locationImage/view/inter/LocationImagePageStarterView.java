package com.welbelia.basic.fun.locationImage.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

/**
 * <br> ClassName:   LocationImagePageStarterView
 * <br> Description: Location page之间的跳转
 */
public interface LocationImagePageStarterView extends AppPageStarterView {

    // 跳转到LocationImage列表页面
    <T extends Fragment> Observable<Result<T>> showLocationImageListPage(Context context, T lowerLevelFragment);

    // 跳转到LocationImage详细界面
    <T extends Fragment> Observable<Result<T>> showLocationImageDetailPage(Context context,
                                                                           T lowerLevelFragment,
                                                                           String locationImageId);

    // 退出location模块
    void exitLocationImageModule();

    /**
     * 关闭若干个Page
     *
     * @param pageCount page数量
     */
    void goBackPage(int pageCount);

    /**
     * 返回上一页
     */
    void pageBack();
}
