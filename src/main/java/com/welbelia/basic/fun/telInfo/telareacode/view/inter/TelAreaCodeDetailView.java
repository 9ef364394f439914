/*
 * The four state callbacks take no data, so once the loaded state is shown the view reads the bean
 * from its data source.
 */
package com.welbelia.basic.fun.telInfo.telareacode.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 一个电话区号的四种状态：加载中、已加载、空、失败
 */
public interface TelAreaCodeDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingTelAreaCodeDetailUi();

    void showTelAreaCodeDetailUi();

    void showEmptyTelAreaCodeDetailUi();

    void showFailTelAreaCodeDetailUi();
}
