/*
 * Activity-side contract that hosts the interest-class registration pages. Pages use it for the
 * title bar, the app-page starter, date pickers, authority errors and moving between pages. The
 * overloads that take a fragment return an observable of the activity result sent back to that
 * fragment.
 */
package com.welbelia.fun.interestclass.registerrecord.view.inter;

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
 * 承载兴趣班报名（报名表、确认、我的报名记录、详情）页面的 Activity
 */
public interface RegisterRecordContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1 {

    /**
     * Layout id of the fragment container that RegisterRecordBaseFragmentBuilder places pages in.
     */
    int mContainerResID = R.id.containerFl_registerrecord_activity_main;

    /**
     * Registers the page that should receive forwarded back presses and activity results.
     */
    void setCurrentFragment(RegisterRecordBaseView fragment);

    RegisterRecordTitleBarView getRegisterRecordToolBarView();

    AppPageStarterPresenter getAppPageStarterPresenter();

    void exitRegisterRecordModule();

    void goBackPage(int chainLevel);

    <T extends Fragment> Observable<Result<T>> showRegisterRecordListPage(Context context, T fragment);

    /**
     * This overload opens the detail page without returning a result stream.
     */
    void showRegisterRecordDetailPage(Context context, String registerRecordId);

    <T extends Fragment> Observable<Result<T>> showRegisterRecordDetailPage(Context context, T fragment, String registerRecordId);

    /**
     * 报名记录的课程及报名人资料
     */
    void showRegisterCourseInfo(Context context, String courseBookId);

    void showCourseDescriptionPage(Context context, String courseId);

    /**
     * 选择常用报名人，结果 Intent 的 "EXTRA_CourseUser" 为所选的 CourseUserBean
     */
    <T extends Fragment> Observable<Result<T>> showCourseUserListChoosePage(Context context, T fragment);

    /**
     * Opens the registration declaration page for the given course.
     */
    void showCourseRegisterDeclarationFragmentPage(Context context, String courseId);

    void showCoursePayDescriptionFragmentPage(Context context);

    void showCourseRegisterSuccessPage(Context context, String courseId, double coursePrice);
}
