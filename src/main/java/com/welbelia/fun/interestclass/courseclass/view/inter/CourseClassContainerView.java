/*
 * Contract for the activity that hosts course class pages. It exposes the fragment container id,
 * current-page registration, title bar, app page starter, leaving the module and going back. It
 * also opens list, detail and registration pages, where the list and detail calls return an
 * rx_activity_result Observable of Result so the calling fragment can react to the started page.
 */
package com.welbelia.fun.interestclass.courseclass.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.interestclass.R;

import rx.Observable;

import rx_activity_result.Result;

/**
 * 承载课程类别页面的 Activity
 */
public interface CourseClassContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1 {

    /**
     * Interface field, implicitly static final; CourseClassBaseFragmentBuilder places every course
     * class page here.
     */
    int mContainerResID = R.id.containerFl_courseclass_activity_main;

    void setCurrentFragment(CourseClassBaseView fragment);

    CourseClassTitleBarView getCourseClassToolBarView();

    AppPageStarterPresenter getAppPageStarterPresenter();

    void exitCourseClassModule();

    /**
     * Goes back according to the given page index.
     */
    void goBackPage(int pageIndex);

    <T extends Fragment> Observable<Result<T>> showCourseClassListPage(Context context, T fragment);

    /**
     * 课程类别下的课程列表
     */
    <T extends Fragment> Observable<Result<T>> showCourseClassDetailPage(Context context, T fragment, String courseClassId);

    <T extends Fragment> Observable<Result<T>> showCourseClassDetailPage(Context context, T fragment, String courseClassId, String courseClassName);

    /**
     * Same signatures as InterestClassCommonView, although this interface does not extend it.
     */
    void showRegisterRecordCreator(Context context, String courseId);

    void showRegisterRecordListPage(Context context);
}
