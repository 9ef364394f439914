/*
 * Declares what an e-card host must offer its pages: the shared container id, the title bar,
 * registration of the current page, back navigation, leaving the module, and opening detail or
 * list pages that report back as an rx_activity_result Result. It also inherits the login,
 * authority, date picker and web-opening contracts, which pages can forward to it.
 */
package com.welbelia.fun.ecard.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.inter.WebOpenView;
import com.welbelia.fun.ecard.impl.R;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 电子卡页面的容器（ECardActivity）
 */
public interface ECardContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView1, WebOpenView {

    /** 页面所在的容器 */
    int mContainerResID = R.id.container_fragment;

    ECardTitleBarView getECardToolBarView();

    void setCurrentFragment(ECardBaseView fragment);

    void goBackPage(int requestCode);

    void exitECardModule();

    <T extends Fragment> Observable<Result<T>> showECardDetailPage(Context context, T fragment, String url);

    <T extends Fragment> Observable<Result<T>> showECardListPage(Context context, T fragment);
}
