package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import rx.Observable;

import rx_activity_result.Result;

/**
 * <p>
 * 启动预约选择模块页面的方法
 * <p>
 */

public interface FuaPageStarterView {


    /**
     * 从一个已有的fragment中启动预约选择界面，并返回结果
     * @param fragment 要启动预约界面的页面
     * @param reserveId 可以预约的预约id，可以为空
     * @return obs onNext返回的是选择的结果
     */
    <T extends Fragment> Observable<Result<T>> showFoaSelection4Reserve(Context mContext,T fragment, String reserveId);

    /**
     * 展示预约选择页面
     * @param context 该activity需要继承自FragmentActivity
     * @param reserveId 可以预约的预约id, 可以为空
     */
    void showFoaSelection(Context context,String reserveId);

    /**
     * 返回并启动预约选择页面
     * @param activity 该activity需要继承自FragmentActivity
     * @param reserveId 可以预约的预约id, 可以为空
     */
    void backAndStartFoaSelection(FragmentActivity activity, String reserveId);
}
