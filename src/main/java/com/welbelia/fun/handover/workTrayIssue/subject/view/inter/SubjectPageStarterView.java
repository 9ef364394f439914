/*
 * Navigation contract, built on the app-page starter, for switching between the subject list and
 * subject detail pages. Each show method takes the current activity context and a Fragment-typed
 * payload, and returns an Observable of rx_activity_result.Result carrying that fragment type,
 * through which the caller receives the page's outcome. Back navigation is offered by step count,
 * by a single step, or by leaving the module.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

/**
 * 专题界面切换view[两个独立界面(专题列表/专题详情)切换]
 */
public interface SubjectPageStarterView extends AppPageStarterView {
    /**
     * 显示专题列表Fragment页
     *
     * @param currActivityContext 当前activity
     * @param selectBuzObj        额外数据
     * @return 返回用于回调结果选择的observable
     */
    <E extends Fragment> Observable<rx_activity_result.Result<E>> showSubjectListPage(Context currActivityContext,
                                                                                      E selectBuzObj);

    /**
     * 显示出专题详情的fragment
     *
     * @param subjectIdStr        专题的唯一标志
     */
    <E extends Fragment> Observable<rx_activity_result.Result<E>> showSubjectDetailPage(Context currActivityContext,
                                                                                        E selectBuzObj,
                                                                                        String subjectIdStr);

    /**
     * 后退
     */
    void goBackPage(int delta);

    /**
     * Single-step back, unlike goBackPage which takes a step count.
     */
    void pageBack();

    void exitSubjectModule();
}
