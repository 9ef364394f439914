/*
 * Contract for opening visit appointment pages. Two methods are abstract and two have defaults
 * that do nothing, so hosts without those pages need not override them.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.visitAppointment.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 预约上门（执修）各页面的开启，由宿主 Activity 实现。
 * 带默认实现的页面只有职员端的宿主提供；没有该页面的宿主不开启任何页面。
 */
public interface VaPageStarterView {

    void showVaSelection(Context context, String visitAppointmentId);

    <T extends Fragment> Observable<Result<T>> showVaSelection4Reserve(Context context, T fragment, String reserveId);

    default void backAndStartVaSelection(FragmentActivity activity, String visitAppointmentId) {
    }

    /**
     * Observable.empty completes without emitting, so a subscriber gets onCompleted but never a
     * Result.
     */
    default <T extends Fragment> Observable<Result<T>> showVaSelection(Context context, T fragment, String requestCode, DefectBean defectBean) {
        return Observable.empty();
    }
}
