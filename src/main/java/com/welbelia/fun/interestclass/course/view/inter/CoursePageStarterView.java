/*
 * Navigation contract for the course pages, combining AppPageStarterView and
 * InterestClassCommonView and adding methods that open the course detail and list pages, close the
 * course page, leave the module or jump to a given page.
 */
package com.welbelia.fun.interestclass.course.view.inter;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

/**
 * The page starters are generic in the fragment passed in, and each returns an Observable of
 * rx_activity_result Result typed to that same fragment.
 */
public interface CoursePageStarterView extends AppPageStarterView, InterestClassCommonView {
    //进行页面的跳转
    //进入学习模块的高兴趣课程列表界面
    //进入课程详情页,courseClassId为高兴趣课程的ID
    <T extends Fragment> Observable<Result<T>> showCourseDetailPage(Context context, T fragment,String courseClassId);

    <T extends Fragment> Observable<Result<T>> showCourseListPage(Context context, T fragment);

    void pageBack();//关闭高兴趣课程界面

    void exitCourseModule();//退出学习模块

    void goBackPage(int page);//跳转到你需要的页面
}
