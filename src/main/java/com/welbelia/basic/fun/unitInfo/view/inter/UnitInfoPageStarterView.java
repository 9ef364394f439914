package com.welbelia.basic.fun.unitInfo.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import rx.Observable;

import rx_activity_result.Result;

/**
 * 跳转到UnitInfo相关显示的界面控件
 */

public interface UnitInfoPageStarterView {

    /**
     * 跳转到列表
     */
    <T extends Fragment> Observable<Result<T>> showUnitInfoListPage(Context context, T SuccPage);

    /**
     * 跳转到UnitInfo明细信息
     *
     * @param unitId 于数据库中的ID
     */
    <T extends Fragment> Observable<Result<T>> showUnitInfoDetailPage(Context context, T SuccPage, String unitId);

    /**
     * 跳转到该Fragment父节点容器的上一个Fragment，即返回上一页。
     */
    void pageBack();

    /**
     * 返回上一页，并携带结果结果
     *
     * @param resultCode 返回结果码
     */
    void goBackPage(int resultCode);

    /**
     * 退出应用
     */
    void exitOtModule();
}
