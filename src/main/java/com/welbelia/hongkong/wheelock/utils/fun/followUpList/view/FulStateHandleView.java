/*
 * View contract for switching the matter list among three modes (browse and submit, browse only,
 * closed) and for closing the page. Through FulUserView it also loads and saves the user.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 按用户的执修状态决定事项列表可以做什么：浏览并提交、只浏览、或关闭
 */
public interface FulStateHandleView extends BaseView, FulUserView {

    void showUiAction4BrowsableAndSubmittableState();

    void showUiAction4BrowsableButUnSubmittableState();

    void showUiAction4CloseState();

    void closePage();
}
