/*
 * Contract a follow-up class list is driven through: loading, empty or failed states, one of three
 * content states by class kind, then the picked FulTagBean or closing the page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;

/**
 * 执修分类列表（修缮类别、事项位置或 LongItem），取得分类需要登录用户
 */
public interface FulClassTagListView extends UserBadAuthorityView<UserInterface> {

    void showLoadingFulClassTagListUi();

    void showEmptyFulClassTagListUi();

    void showFailFulClassTagListUi();

    /**
     * One content method per class kind lets each kind be laid out on its own.
     */
    void showFulClassTagListUi4DefectClass();

    void showFulClassTagListUi4PositionClass();

    void showFulClassTagListUi4LongItem();

    void showSelectedFulClassTagUiAction(FulTagBean bean);

    void closePage();
}
