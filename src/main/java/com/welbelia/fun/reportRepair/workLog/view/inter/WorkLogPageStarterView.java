package com.welbelia.fun.reportRepair.workLog.view.inter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import rx.Observable;

import rx_activity_result.Result;

/**
 * <b>功能描述：</b> 工作日志模块内部的页面切换事件接口
 */
public interface WorkLogPageStarterView {


    /**
     * 显示工作日志列表界面
     *
     * @param activity 上下文
     * @param lastFragment 上一个页面的fragment
     * @param workLogListId 工作日志列表Id
     * @param MerchantId 商户Id
     * @param <T> 上一个页面的fragment类
     */
    <T extends Fragment> Observable<Result<T>> showWorkLogListPage(Context activity, T lastFragment, String workLogListId, String MerchantId);


    /**
     * 显示工作日志详情界面
     *
     * @param activity 上下文
     * @param lastFragment 上一个页面的fragment
     * @param workLogDetailId 工作日志详情Id
     * @param MerchantId 商户Id
     * @param <T> 上一个页面的fragment类
     */
    <T extends Fragment> Observable<Result<T>> showWorkLogDetailPage(Context activity, T lastFragment, String workLogDetailId, String MerchantId);

    /**
     * 返回页面
     *
     * @param count 退回页数
     */
    void goBackPage(int count);

    /**
     * 返回上一个页面
     */
    void pageBack();

    /**
     * 退出模块
     */
    void exitOtModule();
}
