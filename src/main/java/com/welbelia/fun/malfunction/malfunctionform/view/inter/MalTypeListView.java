package com.welbelia.fun.malfunction.malfunctionform.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 报修类型与分类的选择；数据由 MalTypeListPresenter 的 getter 取得
 */
public interface MalTypeListView extends UserBadAuthorityView<UserInterface> {

    /**
     * @param typePosition 类型的位置（0 类别，1 位置，2 类型）
     */
    void showMalTypeListUi(int typePosition);

    void showLoadingMalTypeListUi();

    void showEmptyMalTypeListUi();

    void showFailMalTypeListUi();
}
