/*
 * Adds subject-module navigation to the app page starter: leaving the module, going back, and
 * opening the list or detail page, each opener returning an Observable of that page's result typed
 * to the given fragment.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

/**
 * 项目页面starter
 */

public interface SubjectPageStarterView extends AppPageStarterView
{


    /**
     * 退出项目模块
     */
    void exitSubjectModule();

    void pageBack();

    void goBackPage(int backPageNum);

    <T extends Fragment> Observable<Result<T>> showSubjectListPage(Context context, T view);

    <T extends Fragment>Observable<Result<T>> showSubjectDetailPage(Context context,
                   T view, String subjectId);
}
