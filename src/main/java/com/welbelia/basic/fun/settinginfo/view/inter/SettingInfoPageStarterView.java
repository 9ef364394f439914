package com.welbelia.basic.fun.settinginfo.view.inter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

/**
 * 提供信息设置点的对外界面启动服务
 *
 */
public interface SettingInfoPageStarterView extends AppPageStarterView {

    /**
     * 显示信息设置列表界面
     *
     * @param context
     */
    <T extends Fragment> Observable<Result<T>> showSettingInfoListPage(Context context, T activity);

    /**
     * 显示信息设置明细界面
     *
     * @param context
     * @param item    具体信息对象
     */
    <T extends Fragment> Observable<Result<T>> showSettingInfoDetailPage(Context context, T activity, String item);

    /**
     * 信息设置模块出口
     */
    void exitSettingInfoModule();

    /**
     * 信息设置模块页面back
     */
    void pageBack();

    /**
     * 返回上n层
     * @param exceptionalFragmentCount
     */
    void goBackPage(int exceptionalFragmentCount);
}
