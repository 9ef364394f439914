/*
 * Defines what the property-module activity offers its fragments. It supplies a fixed container
 * view id, a slot for the current page, the toolbar, and back navigation by a page count. It also
 * supports leaving the module and opening list and detail pages whose results come back as an
 * Observable of Result. Through inheritance it adds the bad-authority user contract and the
 * date-time picker contract.
 */
package com.welbelia.basic.fun.myproperty.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.countrygarden.altissimo.R;

import rx.Observable;

import rx_activity_result.Result;

/**
 * 我的物业模块的容器Activity：页面导航、标题栏、登录与日期选择都由它提供
 */
public interface MyPropertyContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {

    // 该fragment所在的activity必须继承自FragmentActivity，且实现MyPropertyContainerView接口
    int mContainerResID = R.id.containerFl_myproperty_activity_main;

    // 设置当前页面
    void setCurrentFragment(MyPropertyBaseView fragment);

    // 获取ToolBar
    MyPropertyTitleBarView getMyPropertyToolBarView();

    void goBackPage(int countPage);

    void exitMyPropertyModule();

    <T extends Fragment> Observable<Result<T>> showMyPropertyListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showMyPropertyDetailPage(Context context, T fragment, String propertyId);
}
