/*
 * Opens and leaves the handover pages. Each show method starts a page from the given fragment and
 * returns an Observable of that page's result, typed to the fragment. The other two methods step
 * back a number of pages or leave the whole module.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 收楼预约各页面的开启
 */
public interface HoaPageStarterView {

    void exitHoaModule();

    /**
     * countOfBack is the number of pages to step back.
     */
    void goBackPage(int countOfBack);

    <T extends Fragment> Observable<Result<T>> showHoaSelection(Context context, T t);

    <T extends Fragment> Observable<Result<T>> showHoaSelection4Reserve(Context context, T t, HandoverAppointmentRecord handoverAppointmentRecord);

    <T extends Fragment> Observable<Result<T>> showHoaTipsPage(Context context, T t, String appointmentDate, String tip);

    <T extends Fragment> Observable<Result<T>> showHoaStateList(Context context, T t, String appRoleType);

    <T extends Fragment> Observable<Result<T>> showHoaRecordDetail(Context context, T t, String handoverHouseRecordId);
}
