/*
 * Contract for the activity that hosts the point pages. It combines the base container,
 * bad-authority and date-picker views, exposes the title bar, records the current page, can leave
 * the module or go back a number of pages, and opens the list and detail pages as Observables that
 * emit the target fragment's activity Result.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.R;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 标点页面所在的 Activity：标题栏、当前页面、用户与页面跳转
 */
public interface PrehandoverPointContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {

    /*定义容器fragment id的常量*/
    int mContainerResID = R.id.containerFl_prehandoverpoint_activity_main;

    PrehandoverPointTitleBarView getPrehandoverPointToolBarView();

    void setCurrentFragment(PrehandoverPointBaseView fragment);

    void exitPrehandoverPointModule();

    void goBackPage(int pageCount);

    <T extends Fragment> Observable<Result<T>> showPrehandoverPointListPage(Context context, T targetFragment);

    <T extends Fragment> Observable<Result<T>> showPrehandoverPointDetailPage(Context context, T targetFragment, String prehandoverPointId);
}
