/*
 * View contract for the calendar presenter: account picking, a preferences store for the chosen
 * account, a Play Services error dialog, and loading, success and failure states.
 */
package com.welbelia.utils.calendar.view.inter;

import android.content.Intent;
import android.content.SharedPreferences;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Google 日曆編輯視圖
 */
public interface CalendarEditionView extends MvpView {

    /**
     * 打開選擇 Google 帳戶的頁面, 結果交回 CalendarEditionPresenter.dealActivityResult
     */
    void showChooseAccountUi(Intent intent, int requestCode);

    /**
     * 保存所選帳戶的設定
     */
    SharedPreferences getPreferences(int mode);

    void showGooglePlayServicesAvailabilityErrorDialog(int connectionStatusCode);

    void showOperationLoadingView();

    void dismissOperationLoadingView();

    void showOperationSuccView();

    /**
     * CalendarEditionPresenter passes 0 here on every failure.
     */
    void showOperationFailView(int errorMsgId);
}
