/*
 * Declares what a host activity must offer the repair to-do pages: a title bar that may be absent,
 * registration of the current page, and going back or leaving. It also has methods that open the
 * state list, message notification, detail and record list pages, each returning the opened page's
 * result as an Observable. It carries the user and authority callbacks that the base fragment
 * forwards to the host.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 执修待办页面所在的 Activity：须是 FragmentActivity，页面放在 mContainerResID
 */
public interface MalfunctionToDoBookContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface> {

    /**
     * Layout id of the frame that holds the pages; the builder base returns it as its container.
     */
    @IdRes
    int mContainerResID = R.id.container_fl_main;

    /**
     * @return 标题栏，可为 null
     */
    MalfunctionToDoBookTitleBarView getMalfunctionToDoBookToolBarView();

    /**
     * 登记当前显示的页面，返回键与 onActivityResult 先交给它
     */
    void setCurrentFragment(MalfunctionToDoBookBaseFragment fragment);

    /**
     * 离开执修待办，回到主页
     */
    void exitOtModule();

    void goBackPage(int backPageCount);

    <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookStateListPage(Context context, T fragment,
                                                                                    String callMalfunctionDelayBack,
                                                                                    String STaskId,
                                                                                    String state);

    <T extends Fragment> Observable<Result<T>> showMsgNotificationListPage(Context context, T fragment, String pageTag,
                                                                           String repairGuid, String eventGuid);

    /**
     * @param msg 工单编号
     */
    <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookDetailPage(Context context, T fragment, String msg);

    <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookRecordListPage(Context context, T fragment);
}
