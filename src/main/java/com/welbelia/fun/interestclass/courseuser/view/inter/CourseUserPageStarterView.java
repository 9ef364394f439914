/*
 * Declares the page navigation the course-user module needs: leaving the module, going back, and
 * opening the editor, user-list and manager-list pages. The Fragment-typed overloads return an
 * Observable of the activity Result, so the requesting fragment can receive what the opened page
 * sets as its result.
 */
package com.welbelia.fun.interestclass.courseuser.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.interestclass.courseuser.model.bean.CourseUserBean;

import rx.Observable;

import rx_activity_result.Result;

public interface CourseUserPageStarterView extends AppPageStarterView {
    void exitCourseUserModule();

    void goBackPage(int requestCode);

    void pageBack();

    <T extends Fragment> Observable<Result<T>> showCourseUserEditorPage(Context context, T requestFragment, String courseUserId, CourseUserBean courseUserBean);

    <T extends Fragment> Observable<Result<T>> showCourseUserListPage(Context context, T requestFragment);


    //尝试进入用户管理页面
    void startCourseUserMamagerListPage(Context context);

    <T extends Fragment>Observable<Result<T>> startCourseUserMamagerListPage(Context activity, T requestFragment);
}
