/*
 * Declares the navigation that register-record screens ask of their page starter: opening the
 * record, document, reject-info and visitor pages, stepping back, and leaving the module. Each
 * page opener takes a Context and the launching fragment and returns an Observable of an
 * rx_activity_result Result typed to that fragment, so the caller can handle the opened page's
 * outcome against its own fragment.
 */
package com.welbelia.fun.visitorregister.registerrecord.view.inter;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;

import rx.Observable;

import rx_activity_result.Result;

/**
 * Extends AppPageStarterView, so an implementation also supplies whatever page starting that
 * interface declares.
 */
public interface RegisterRecordPageStarterView extends AppPageStarterView {

    void pageBack();

    /**
     * Unlike pageBack, which takes no argument, this takes stepCount, the number of pages to
     * unwind; nothing declared here limits its range.
     */
    void goBackPage(int stepCount);

    <T extends Fragment> Observable<Result<T>> showRegisterRecordCreatorPage(Context context, T contextFragment, String Page);

    void showVisitorDisclaimerDialog(String title, String content);

    <T extends Fragment> Observable<Result<T>> showRegisterRecordDetailPage(Context context, T contextFragment, String id);

    <T extends Fragment> Observable<Result<T>> showRegisterRecordDetailPage(Context context, T contextFragment, String id,boolean fromMyRecord);

    <T extends Fragment> Observable<Result<T>> showRegisterRecordEditFragment(Context context, T contextFragment, RegisterRecordBean.VisitorItem visitorItem);

    <T extends Fragment> Observable<Result<T>> showRegisterDocumentFragment(Context context, T contextFragment, int selectedDoumentTypeIndex, String selectedDocumentType);

    <T extends Fragment> Observable<Result<T>> showRegisterRecordRejectInfoFragment(Context context, T contextFragment, RegisterRecordBean.VisitorItem rejectInfo);



    <T extends Fragment> Observable<Result<T>> showRegisterRecordListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showVisitorSelectMultiListFragmentPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showVisitorManagementListPage(Context context, T fragment);

    void exitRegisterRecordModule();
}
