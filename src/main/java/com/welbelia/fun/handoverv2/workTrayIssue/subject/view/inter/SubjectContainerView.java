/*
 * Sets out what the screen hosting the subject module must provide. It merges the container,
 * page-starter, bad-authority, two date-time picker and app-page container contracts, and adds the
 * module title bar and the call that switches the shown fragment.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;
import com.welbelia.fun.handoverv2.R;

/**
 * 项目容器View
 */

public interface SubjectContainerView extends CaBaseContainerView,
        SubjectPageStarterView,
        UserBadAuthorityView<UserInterface>,
        DateTimePickerView,
        DateTimePickerView1,
        AppPageContainerView
{
    /**
     * Id of the layout that holds fragments; as an interface field it is implicitly public static
     * final.
     */
    int mContainerResID = R.id.containerFl_subject_activity_main;
     /**
      * Warning text for a fragment whose host activity does not extend FragmentActivity or does
      * not implement this interface.
      */
     String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现SubjectContainerView接口";


    /**
     * 获取Module内部-标题栏
     * @return
     */
    SubjectTitleBarView getSubjectToolBarView();


    /**
     * 设置当前所显示的Fragment
     * @param toShowFragment
     */
    void setCurrentFragment(SubjectBaseView toShowFragment);


}
