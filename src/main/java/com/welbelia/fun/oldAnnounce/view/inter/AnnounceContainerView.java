/*
 * Declares what the announce host offers its pages: the shared title bar, the current page, going
 * back a number of pages, opening list, detail and QR-code pages, and leaving the module. The
 * page-opening methods return an Observable of the activity result tied to the given fragment.
 */
package com.welbelia.fun.oldAnnounce.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

import java.util.ArrayList;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 公告页的容器（Activity）：标题栏、当前页面，及打开其它公告页面
 */
public interface AnnounceContainerView extends CaBaseContainerView, GoogleAnalyticsView, UserBadAuthorityView<UserInterface> {

    AnnounceTitleBarView getAnnounceToolBarView();

    void setCurrentFragment(AnnounceBaseFragment fragment);

    /**
     * pageCountToGoBack is how many pages to remove in one step.
     */
    void goBackPage(int pageCountToGoBack);

    <T extends Fragment> Observable<Result<T>> showAnnounceListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showAnnounceDetailPage(Context context, T fragment, String cardClassName, long noticeId, int position);

    /**
     * 只有一个二维码时直接显示，否则先让用户选择
     */
    void showAnnounceQrCodePage(Context context, ArrayList<AnnounceClassListBean> announceQrCodeListBean);

    void exitAnnounceModule();
}
