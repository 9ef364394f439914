/*
 * Contract for the activity that hosts the subject-screen fragments. It combines the base
 * container, page-starter, bad-authority, both date-time-picker and app-page container views. It
 * also fixes the layout id that child fragments are placed into, and it lets a fragment fetch the
 * title bar and register itself as the current one.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;
import com.welbelia.hongkong.wheelock.utils.R;

/**
 * 专题容器view，用于各个专题界面的fragment的嵌入，依托于FragmentActivity
 */
public interface SubjectContainerView extends CaBaseContainerView,
        SubjectPageStarterView,
        UserBadAuthorityView<UserInterface>,
        DateTimePickerView,
        DateTimePickerView1,
        AppPageContainerView {

    /* 界面容器ID(每一个下属fragment都会被嵌入于此) */
    int mContainerResID = R.id.containerFl_subject_activity_main;

    /**
     * Message stating that the host activity must extend FragmentActivity and implement this
     * interface; as an interface field it is implicitly public, static and final.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现SubjectContainerView接口";

    /**
     * 获取该fragment对应的titleBarView
     */
    SubjectTitleBarView getSubjectToolBarView();

    /**
     * 作为当前界面的fragment
     */
    void setCurrentFragment(SubjectBaseView currentFragmentView);
}
