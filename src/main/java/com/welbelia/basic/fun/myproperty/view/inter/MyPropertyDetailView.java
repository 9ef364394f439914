/*
 * The four state callbacks take no data, so the view must read the loaded detail from its data
 * source once the loaded state is shown.
 */
package com.welbelia.basic.fun.myproperty.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 单位详情的四种状态：空、失败、已加载、加载中
 */
public interface MyPropertyDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showEmptyMyPropertyDetailUi();

    void showFailMyPropertyDetailUi();

    void showMyPropertyDetailUi();

    void showLoadingMyPropertyDetailUi();
}
